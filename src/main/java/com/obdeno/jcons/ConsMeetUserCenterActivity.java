/*
 * Menu page with two rows, one opening MyPublishActivity and the other MyJoinActivity; the top bar
 * shows a back button and hides its right-hand view.
 */
package com.obdeno.jcons;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * 星座会
 */
public class ConsMeetUserCenterActivity extends BaseActivity implements View.OnClickListener {

	private String TAG = "SetActivity";
	/**我发布的**/
	private RelativeLayout myPublish;
	/**我参与的**/
	private RelativeLayout myJoin;
	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_cons_meet_user);
	}

	@Override
	protected void initializeData() {
		setTitleTv(R.string.title_cons_meet_user);
	}

	@Override
	protected void initializeView() {
		topView.setLeftBtnImg(R.drawable.topview_back_selector);
		topView.isHideRightView(R.id.topViewRightLv);
		myPublish = (RelativeLayout)findViewById(R.id.myConsMeetPublish);
		myJoin = (RelativeLayout)findViewById(R.id.myConsMeetJoin);
		myJoin.setOnClickListener(this);
		myPublish.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.myConsMeetPublish:
				startActivity(new Intent(ConsMeetUserCenterActivity.this, MyPublishActivity.class));
				break;
			case R.id.myConsMeetJoin:
				startActivity(new Intent(ConsMeetUserCenterActivity.this, MyJoinActivity.class));
				break;
		}
	}
	

}
