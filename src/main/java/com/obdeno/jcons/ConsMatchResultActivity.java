/*
 * Shows the love-match result for a male and a female constellation chosen elsewhere. It reads
 * their list positions from the intent, loads the matching record, and fills two star ratings, two
 * texts and a title. Page pause and resume are reported to Baidu mobile statistics.
 */
package com.obdeno.jcons;

import android.content.Intent;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.obdeno.jcons.db.controller.ConsMatchEntityController;
import com.obdeno.jcons.entities.ConsMatchEntity;
import com.obdeno.jcons.widgets.ColoredRatingBar;

/**
 * 配对结果
 */
public class ConsMatchResultActivity extends BaseActivity {

	private String title;
	private int maleId, femaleId;
	private ConsMatchEntity cons=new ConsMatchEntity();
	
	private ColoredRatingBar consMatchLongerStar;
	private ColoredRatingBar consMatchTwoLoveStar;
	private TextView consMatchContent;
	private TextView consMatchPrototype;
	
	private TextView consMatchTitle;
	
	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_cons_match);
	}

	@Override
	protected void initializeData() {
		setTitleTv(R.string.title_love_match_result);
		Intent intent = getIntent();
		if (intent != null) {
			maleId = intent.getIntExtra("maleId", 0);
			femaleId = intent.getIntExtra("femaleId", 0);
			// The extras are zero-based listCons positions, but the query takes one-based ids, so
			// maleId 0 and femaleId 11 look up (1, 12); a missing extra defaults to 0, the first
			// constellation.
			cons = ConsMatchEntityController.queryById(maleId + 1, femaleId + 1);
			consMatchTwoLoveStar.setRating(cons.getTwo_love());
			consMatchLongerStar.setRating(cons.getLonger_star());
			consMatchContent.setText(cons.getContent());
			consMatchPrototype.setText(cons.getPrototype());
			// Built as the male name, then 男VS, then the female name, then 女.
			title = MyApplication.listCons.get(maleId).getName()+"男VS"+MyApplication.listCons.get(femaleId).getName()+"女";
			consMatchTitle.setText(title);
		}
	}

	@Override
	protected void initializeView() {
		topView.setLeftBtnImg(R.drawable.topview_back_selector);
		topView.isHideRightView(R.id.topViewRightLv);

		consMatchLongerStar = (ColoredRatingBar)findViewById(R.id.consMatchLongerStar);
		consMatchTwoLoveStar = (ColoredRatingBar)findViewById(R.id.consMatchTwoLoveStar);
		consMatchContent = (TextView)findViewById(R.id.consMatchContent);
		consMatchPrototype = (TextView)findViewById(R.id.consMatchPrototype);
		consMatchTitle = (TextView)findViewById(R.id.consMatchTitle);

	}
	
	 /**
	  * Paired with the StatService call in onResume, so time spent on this page is tracked.
	  */
	 public void onPause() {
		 super.onPause();
		 StatService.onPause(this);
	 }

	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

}
