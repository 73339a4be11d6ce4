/*
 * Draws a row of good, bad and share buttons with counters. Clicks go through onClick. An
 * unselected good or bad button plays a short pop-up animation and is passed to the registered
 * listener, while an already selected one only shows a toast and is not passed on. Share is always
 * passed on. The view never changes selection or counts itself, so callers update them through
 * setSelectGood, setSelectBad, setGoodNum and setBadNum.
 */
package com.obdeno.jcons.widgets;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdeno.jcons.R;

public class TestBottomView extends LinearLayout implements View.OnClickListener{
	
	private LinearLayout testBottomGood,testBottomBad,testBottomShare;
	private TextView testBottomGoodNum,testBottomBadNum;
	private TextView testBottomGoodAnimation,testBottomBadAnimation;
	private Animation animation;
	private BottomOnClickListener bottomOnClickListener;

	public TestBottomView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.test_bottom_item, this);
		initView(context);
	}
	
	public TestBottomView(Context context, AttributeSet attrs){
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.test_bottom_item, this);
		initView(context);
	}
	
	@Override
	public Object getTag(int key) {
		testBottomGood.setTag(key);
		testBottomBad.setTag(key);
		testBottomShare.setTag(key);
		return super.getTag(key);
	}
	
	public void setSelectGood(boolean b){
		testBottomGood.setSelected(b);
	}
	
	public void setSelectBad(boolean b){
		testBottomBad.setSelected(b);
	}

	public void setBadNum(String numStr){
		testBottomBadNum.setText(numStr);
	}
	
	public void setGoodNum(String numStr){
		testBottomGoodNum.setText(numStr);
	}
	
	public void setBottomOnClickListener(BottomOnClickListener bottomOnClickListener){
		this.bottomOnClickListener = bottomOnClickListener;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.testBottomGood:
			// Selection is read from the clicked button, so a click counts as new only until the
			// caller marks that button selected.
			if(!v.isSelected()){
				showAddAnim(testBottomGoodAnimation,animation);
			}else{
				Toast.makeText(getContext(), "您已经赞过了", Toast.LENGTH_SHORT).show();
				return;
			}
			break;
		case R.id.testBottomBad:
			if(!v.isSelected()){
				showAddAnim(testBottomBadAnimation,animation);
			}else{
				Toast.makeText(getContext(), "您已经批评过了", Toast.LENGTH_SHORT).show();
				return;
			}
			break;
		default:
			break;
		}
		// Reached for share and for new good or bad clicks; with no listener set, the click is
		// dropped after the animation.
		if(null != bottomOnClickListener){
			bottomOnClickListener.onClick(v);
		}
	}
	
	public interface BottomOnClickListener{
		public void onClick(View v);
	}

	private void initView(Context context) {
		// One Animation instance serves both the good and the bad pop-up labels.
		animation = AnimationUtils.loadAnimation(context, R.anim.applaud_animation);
		testBottomGood = (LinearLayout) findViewById(R.id.testBottomGood);
		testBottomBad = (LinearLayout) findViewById(R.id.testBottomBad);
		testBottomShare = (LinearLayout) findViewById(R.id.testBottomShare);
		testBottomGoodAnimation = (TextView) findViewById(R.id.testBottomGoodAnimation);
		testBottomBadAnimation = (TextView) findViewById(R.id.testBottomBadAnimation);
		testBottomBadNum = (TextView) findViewById(R.id.testBottomBadNum);
		testBottomGoodNum = (TextView) findViewById(R.id.testBottomGoodNum);
		testBottomGood.setOnClickListener(this);
		testBottomBad.setOnClickListener(this);
		testBottomShare.setOnClickListener(this);
	}
	
	private void showAddAnim(final View view,Animation animation){
		view.setVisibility(View.VISIBLE);
		view.startAnimation(animation);
		// The Handler binds to the calling thread's looper, which is the UI thread for clicks.
		// After 1000 ms the label is hidden again, whether or not the animation has ended.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				view.setVisibility(View.GONE);
			}
		}, 1000);
	}

}
