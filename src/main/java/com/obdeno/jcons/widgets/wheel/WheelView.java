/*
 * A vertical LinearLayout that rebuilds five rows from the adapter around currentItem whenever the
 * selection changes, and highlights the middle row. Drags are turned into whole-row steps passed
 * to setCurrentItem, which clamps the index, rebuilds the rows and notifies the listeners.
 * dispatchDraw paints gradient shadows over the top and bottom rows. setWheelStyle and
 * setViewAdapter must be called before the view is drawn or touched.
 */
package com.obdeno.jcons.widgets.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.obdeno.jcons.widgets.wheel.adapter.ArrayWheelAdapter;

import java.util.ArrayList;

/**
 * 竖直滚轮: 显示当前项及其上下各两项, 上下拖动一行的高度就移动一项并通知监听
 */
public class WheelView extends LinearLayout {

	private static final int VISIBLE_ITEMS = 5;
	private ArrayWheelAdapter<?> adapter;
	private int currentItem;
	private int valueRes;
	private GradientDrawable topShadow, bottomShadow;
	private float lastY;
	private ArrayList<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	/**
	 * @param valueRes 当前项的背景
	 * @param bgRes 滚轮背景
	 * @param shadows 上下两端渐变阴影的颜色
	 */
	public void setWheelStyle(int valueRes, int bgRes, int[] shadows) {
		this.valueRes = valueRes;
		setBackgroundResource(bgRes);
		topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, shadows);
		bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, shadows);
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
		this.adapter = adapter;
		// Resetting to 0 here does not notify the change listeners.
		currentItem = 0;
		fillItems();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		// The index is clamped to the adapter range: with 12 items, 15 becomes 11 and -3 becomes
		// 0.
		index = Math.max(0, Math.min(index, adapter.getItemsCount() - 1));
		if (index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		fillItems();
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, old, index);
		}
	}

	private void fillItems() {
		removeAllViews();
		// i runs from -2 to 2, and indices before 0 or past the end get blank rows from the
		// adapter.
		for (int i = -VISIBLE_ITEMS / 2; i <= VISIBLE_ITEMS / 2; i++) {
			View item = adapter.getItem(currentItem + i, this);
			if (i == 0) {
				item.setBackgroundResource(valueRes);
			}
			addView(item);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			// Stops parent views such as scroll containers from taking over the drag.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			// 手指上移一行, 当前项往后移一项
			int itemHeight = getHeight() / VISIBLE_ITEMS;
			// With a 500 px wheel each row is 100 px. Moving up 250 px gives 2 steps and leaves 50
			// px pending in lastY. The cast truncates toward zero, so moving 150 px down gives -1.
			int steps = (int) ((lastY - event.getY()) / itemHeight);
			if (steps != 0) {
				lastY -= steps * itemHeight;
				setCurrentItem(currentItem + steps);
			}
			break;
		}
		return true;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		int h = getHeight() / VISIBLE_ITEMS;
		// The shadows cover exactly the first and last of the five rows, and they are painted
		// after the children so they sit on top.
		topShadow.setBounds(0, 0, getWidth(), h);
		topShadow.draw(canvas);
		bottomShadow.setBounds(0, getHeight() - h, getWidth(), getHeight());
		bottomShadow.draw(canvas);
	}
}
