/*
 * Base FragmentActivity that, on every create, records network state and stores the screen's pixel
 * width and height in static fields shared across screens.
 */
package com.obdeno.jcons;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;

/**
 * FragmentActivity基类: 记下屏幕宽高
 */
public class BaseFragmentActivity extends FragmentActivity {
	public static int screenW;
	public static int screenH;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseActivity.checkNetwork(this);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenW = dm.widthPixels;
		screenH = dm.heightPixels;
	}
}
