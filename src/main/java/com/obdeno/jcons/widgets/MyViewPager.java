/*
 * A ViewPager subclass that adds no behaviour; its constructor passes the context and XML
 * attributes straight to ViewPager.
 */
package com.obdeno.jcons.widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 运势各页(今天/明天/本周/本月/今年)的 ViewPager
 */
public class MyViewPager extends ViewPager {

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
