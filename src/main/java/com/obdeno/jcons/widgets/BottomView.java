/*
 * Bottom action bar with like, comment and share items inflated from a layout. Each item click
 * reaches onClick. An unselected like item plays a short animation; an already-selected one shows
 * a toast and stops there. Otherwise the click is passed to the registered BottomOnClickListener.
 * Callers drive the selected states and the count texts through the setters.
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

public class BottomView extends LinearLayout implements View.OnClickListener {

	private LinearLayout bottomItemGood;
	private LinearLayout bottomItemComment;
	private LinearLayout bottomItemShare;
	private BottomOnClickListener bottomOnClickListener;
	private Animation animation;
	private TextView bottomItemAnimation;
	private TextView bottomItemCommentNum;
	private TextView bottomItemGoodNum;

	public BottomView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.bottom_item, this);
		initView(context);
	}

	public BottomView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.bottom_item, this);
		initView(context);
	}

	@Override
	public Object getTag(int key) {
		// Each lookup stores the requested key itself as the tag of all three items, so a listener
		// reading view.getTag() gets the last key asked for. The return value is this view's own
		// tag for that key.
		bottomItemGood.setTag(key);
		bottomItemComment.setTag(key);
		bottomItemShare.setTag(key);
		return super.getTag(key);
	}

	public void setSelectGood(boolean b) {

		bottomItemGood.setSelected(b);
	}

	public void setSelectComment(boolean b) {

		bottomItemComment.setSelected(b);
	}

	public void setCommentNum(String str) {
		bottomItemCommentNum.setText(str);
	}

	public void setGoodNum(String str) {
		bottomItemGoodNum.setText(str);
	}

	public void setBottomOnClickListener(BottomOnClickListener bottomOnClickListener) {
		this.bottomOnClickListener = bottomOnClickListener;
	}

	public interface BottomOnClickListener {
		void onClick(View view);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.bottomItemGood:
			// Selection marks an item as already liked. It comes only from setSelectGood, since
			// nothing here selects the item after a click.
			if (!view.isSelected()) {
				showAnim();
			} else {
				Toast.makeText(getContext(), "您已经赞过了", Toast.LENGTH_SHORT).show();
				// Returning here keeps the outside listener from seeing a repeated like.
				return;
			}

			break;

		default:
			break;
		}

		// Comment and share clicks fall through the default case and reach the listener unchanged.
		// A null listener just drops them.
		if (bottomOnClickListener != null) {
			bottomOnClickListener.onClick(view);
		}
	}

	private void initView(Context context) {
		// Loaded once and reused for every like.
		animation = AnimationUtils.loadAnimation(context, R.anim.applaud_animation);
		bottomItemGood = (LinearLayout) findViewById(R.id.bottomItemGood);
		bottomItemComment = (LinearLayout) findViewById(R.id.bottomItemComment);
		bottomItemShare = (LinearLayout) findViewById(R.id.bottomItemShare);
		bottomItemAnimation = (TextView) findViewById(R.id.bottomItemAnimation);
		bottomItemCommentNum = (TextView) findViewById(R.id.bottomItemCommentNum);
		bottomItemGoodNum = (TextView) findViewById(R.id.bottomItemGoodNum);
		bottomItemGood.setOnClickListener(this);
		bottomItemComment.setOnClickListener(this);
		bottomItemShare.setOnClickListener(this);

	}

	private void showAnim() {

		bottomItemAnimation.setVisibility(View.VISIBLE);
		bottomItemAnimation.startAnimation(animation);
		// A Handler created here posts to the calling thread's looper, normally the UI thread. It
		// hides the label one second after the animation starts.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				bottomItemAnimation.setVisibility(View.GONE);
			}
		}, 1000);
	}
}
