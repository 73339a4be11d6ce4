/*
 * Base for screens that use the shared TopView. onCreate records network state into MyApplication,
 * sets the layout, and wires a default TopView listener whose left button finishes the screen;
 * then it runs the view and data hooks. It also exposes a shared ImageLoader with default avatar
 * options.
 */
package com.obdeno.jcons;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdeno.jcons.widgets.TopView;

/**
 * 界面基类: setContentView -> 查找TopView -> initializeView -> initializeData
 */
public abstract class BaseActivity extends Activity {

	/** 头像图片的显示选项 */
	public static final DisplayImageOptions FACE_OPTIONS = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.login_not_icon).showImageOnFail(R.drawable.login_not_icon)
			.showImageForEmptyUri(R.drawable.login_not_icon).cacheInMemory(true).cacheOnDisk(true).build();

	/** 布局中的TopView(activityBaseTopView), 没有时为null */
	protected TopView topView;
	protected ImageLoader mImageLoader = ImageLoader.getInstance();
	protected DisplayImageOptions options = FACE_OPTIONS;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs first so that the hooks can read MyApplication.NETWORK_ISCONN.
		checkNetwork(this);
		setContentView();
		// Must follow setContentView, since the view tree is empty before it.
		topView = (TopView) findViewById(R.id.activityBaseTopView);
		if (topView != null) {
			// 默认: 左键返回
			topView.setOnBtnClickListener(new TopViewOc());
		}
		initializeView();
		initializeData();
	}

	protected abstract void setContentView();

	protected abstract void initializeView();

	protected abstract void initializeData();

	/** 标题 */
	protected void setTitleTv(int resId) {
		// Requires activityBaseTopView in the layout; otherwise topView is null and this throws.
		topView.setTopViewTitle(resId);
	}

	/** 当前网络是否可用, 记入MyApplication.NETWORK_ISCONN */
	public static void checkNetwork(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// No active network gives null info, which is recorded as false.
		MyApplication.NETWORK_ISCONN = info != null && info.isConnected();
	}

	/** TopView点击事件: 左键关闭界面 */
	protected class TopViewOc implements TopView.OnBtnClickListener {
		@Override
		public void OnClick(View view) {
			// Other TopView buttons are ignored here.
			if (view.getId() == R.id.topViewLeftLv) {
				finish();
			}
		}
	}
}
