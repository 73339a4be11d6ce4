/*
 * Builds a title bar with a left button area, a title, and a right area holding an image and a
 * text. Setters change the text, backgrounds and visibility of the inflated children. Clicks on
 * the left or right area go to one OnBtnClickListener, which receives that area's LinearLayout and
 * can tell the two apart by getId. Nothing is hidden by default, so unneeded parts are turned off
 * with isShowTitle, isHideRightView or isShowTopView.
 */
package com.obdeno.jcons.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdeno.jcons.R;

public class TopView extends LinearLayout implements View.OnClickListener{
	
	private RelativeLayout topViewRe;
	private Context context;
	private LinearLayout topViewRightLv,topViewLeftLv;
	private TextView topViewTitleTv,topViewRightTv;
	private ImageView topViewRightIv,topViewLeftImageView;
	private OnBtnClickListener onBtnClickListener;

	public TopView(Context context) {
		super(context);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.top_view, this);
		initView();
	}
	
	public TopView(Context context, AttributeSet attrs){
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.top_view, this);
		initView();
	}
	
	private void initView() {
		topViewRe = (RelativeLayout) findViewById(R.id.topViewRe);
		topViewTitleTv = (TextView) findViewById(R.id.topViewTitleTv);
		topViewRightLv = (LinearLayout) findViewById(R.id.topViewRightLv);
		// Only the two LinearLayout areas are wired to onClick; the inner image and text views get
		// no handler here.
		topViewRightLv.setOnClickListener(this);
		topViewRightIv = (ImageView) findViewById(R.id.topViewRightIv);
		topViewRightTv = (TextView) findViewById(R.id.topViewRightTv);
		topViewLeftLv = (LinearLayout) findViewById(R.id.topViewLeftLv);
		topViewLeftLv.setOnClickListener(this);
		topViewLeftImageView = (ImageView) findViewById(R.id.topViewLeftImageView);
	}
	
	/**
	 * set title text
	 */
	public void setTopViewTitle(String text) {
		topViewTitleTv.setText(text);
	}
	
	/**
	 * set title text
	 */
	public void setTopViewTitle(int id) {
		topViewTitleTv.setText(id);
	}
	
	/**
	 * set right txt
	 */
	public void setRightTvString(String text) {
		topViewRightTv.setText(text);
	}
	
	/**
	 * set right tv
	 */
	public void setRightTvString(int id) {
		topViewRightTv.setText(id);
	}
	
	/**
	 * set left img btn
	 */
	public void setLeftBtnImg(int resId) {
		// Sets the image as a background, so it stretches to the ImageView's bounds rather than
		// being set as its src.
		topViewLeftImageView.setBackgroundResource(resId);
	}
	
	/**
	 * set right img btn
	 */
	public void setRightBtnImg(int resId) {
		topViewRightIv.setBackgroundResource(resId);
	}
	
	/**
	 * is show title
	 */
	public void isShowTitle(boolean isShow) {
		if(isShow) {
			topViewTitleTv.setVisibility(View.VISIBLE);
		} else {
			topViewTitleTv.setVisibility(View.GONE);
		}
	}
	
	/**
	 * is hide right view display
	 */
	public void isHideRightView(int Id) {
		// Takes a view id, not a flag: it hides the whole right area, just its image or just its
		// text, and any other id does nothing. No method in this class makes these views visible
		// again.
		switch (Id) {
		case R.id.topViewRightLv:
			topViewRightLv.setVisibility(View.GONE);
			break;
		case R.id.topViewRightIv:
			topViewRightIv.setVisibility(View.GONE);
			break;
		case R.id.topViewRightTv:
			topViewRightTv.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
	
	/**
	 * is show topview
	 */
	public void isShowTopView(boolean isShow) {
		if(isShow) {
			this.setVisibility(View.VISIBLE);
		} else {
			this.setVisibility(View.GONE);
		}
	}
	
	public void setOnBtnClickListener(OnBtnClickListener onBtnClickListener) {
		this.onBtnClickListener = onBtnClickListener;
	}
	
	public interface OnBtnClickListener {
		public void OnClick(View view);
	}

	@Override
	public void onClick(View v) {
		// The listener gets the container field rather than v, which is the same view since only
		// these two areas are registered.
		switch (v.getId()) {
		case R.id.topViewLeftLv:
			if(onBtnClickListener != null) {
				onBtnClickListener.OnClick(topViewLeftLv);
			}
			break;
		case R.id.topViewRightLv:
			if(onBtnClickListener != null) {
				onBtnClickListener.OnClick(topViewRightLv);
			}
			break;

		default:
			break;
		}
	}
}
