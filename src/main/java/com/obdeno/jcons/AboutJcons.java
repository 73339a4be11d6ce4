/*
 * About screen built on BaseActivity's hooks: sets a back-arrow image, titles the screen and
 * prints the app name followed by the local version from MyApplication.
 */
package com.obdeno.jcons;

import android.widget.TextView;

/**
 * 关于
 */
public class AboutJcons extends BaseActivity {

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_about);
	}

	@Override
	protected void initializeView() {
		topView.setLeftBtnImg(R.drawable.topview_back_selector);
		topView.isHideRightView(R.id.topViewRightLv);
	}

	@Override
	protected void initializeData() {
		topView.setTopViewTitle("关于");
		((TextView) findViewById(R.id.aboutVersionTv)).setText(getString(R.string.app_name) + " "
				+ MyApplication.localVersion.getVersionName());
	}
}
