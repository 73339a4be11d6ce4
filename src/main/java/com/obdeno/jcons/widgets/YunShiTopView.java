/*
 * Builds a horizontal title bar in code: a fixed 120 px left area, a centred title that takes the
 * remaining width, and a fixed 120 px right area. Both side areas use this view as their click
 * listener. onClick forwards the tapped area to the listener set through setOnBtnClickListener,
 * and does nothing if none is set.
 */
package com.obdeno.jcons.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdeno.jcons.R;

/**
 * 运势页的顶栏: 左边菜单区(yunshiTopViewLeftLv)、标题、右边区; 点击通过 OnBtnClickListener 回调
 */
public class YunShiTopView extends LinearLayout implements View.OnClickListener {

	private LinearLayout yunshiTopViewLeftLv, yunshiTopViewRightLv;
	private OnBtnClickListener onBtnClickListener;

	public YunShiTopView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER_VERTICAL);
		setBackgroundResource(R.drawable.top_bg);
		yunshiTopViewLeftLv = newArea(context, "菜单");
		// Only the left area gets an id, so a listener can tell it apart from the right area by
		// v.getId().
		yunshiTopViewLeftLv.setId(R.id.yunshiTopViewLeftLv);
		yunshiTopViewRightLv = newArea(context, "");
		TextView title = newText(context, "运势");
		title.setTextSize(18);
		addView(yunshiTopViewLeftLv, new LayoutParams(120, LayoutParams.MATCH_PARENT));
		addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		addView(yunshiTopViewRightLv, new LayoutParams(120, LayoutParams.MATCH_PARENT));
	}

	private TextView newText(Context context, String text) {
		TextView tv = new TextView(context);
		tv.setText(text);
		tv.setTextColor(Color.WHITE);
		tv.setGravity(Gravity.CENTER);
		tv.setPadding(0, 20, 0, 20);
		return tv;
	}

	private LinearLayout newArea(Context context, String text) {
		LinearLayout lv = new LinearLayout(context);
		lv.setGravity(Gravity.CENTER);
		lv.addView(newText(context, text));
		lv.setOnClickListener(this);
		return lv;
	}

	public void isShowRightLv(boolean isShow) {
		// INVISIBLE keeps the right area's 120 px, so the title stays centred while that area is
		// hidden.
		yunshiTopViewRightLv.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
	}

	public void setOnBtnClickListener(OnBtnClickListener onBtnClickListener) {
		this.onBtnClickListener = onBtnClickListener;
	}

	@Override
	public void onClick(View v) {
		if (onBtnClickListener != null) {
			// v is the tapped area's LinearLayout, not the TextView inside it.
			onBtnClickListener.OnClick(v);
		}
	}

	public interface OnBtnClickListener {
		public void OnClick(View v);
	}
}
