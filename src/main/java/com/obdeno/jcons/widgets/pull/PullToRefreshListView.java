/*
 * Supplies a plain ListView as the refreshable child and tells the base class when the list sits
 * at its top or bottom edge.
 */
package com.obdeno.jcons.widgets.pull;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 可拉动刷新的列表
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context) {
		return new ListView(context);
	}

	@Override
	protected boolean isReadyForPullDown() {
		ListView lv = mRefreshableView;
		// Ready when the list is empty, or when adapter item 0 is shown with its top not scrolled
		// above the list.
		return lv.getChildCount() == 0 || lv.getFirstVisiblePosition() == 0 && lv.getChildAt(0).getTop() >= 0;
	}

	@Override
	protected boolean isReadyForPullUp() {
		ListView lv = mRefreshableView;
		int n = lv.getChildCount();
		// Ready when the list is empty, or when the last adapter item is shown with its bottom
		// within the list height.
		return n == 0 || lv.getLastVisiblePosition() == lv.getCount() - 1 && lv.getChildAt(n - 1).getBottom() <= lv.getHeight();
	}
}
