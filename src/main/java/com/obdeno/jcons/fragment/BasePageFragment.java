/*
 * Delays each page's data load until the page is both visible and has a view, then runs fetchData
 * once per created view. setUserVisibleHint and onActivityCreated both call tryFetch, so whichever
 * runs last triggers the load. isFetched blocks repeats until the view is rebuilt.
 */
package com.obdeno.jcons.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdeno.jcons.BaseActivity;
import com.obdeno.jcons.HomeActivity;
import com.obdeno.jcons.widgets.TopView;

/**
 * 页面Fragment基类: 页面对用户可见且视图已建好时调用一次fetchData
 */
public abstract class BasePageFragment extends Fragment {
	/** HomeActivity共用的TopView, onCreate前已设置 */
	protected TopView topView;
	protected ImageLoader mImageLoader = ImageLoader.getInstance();
	protected DisplayImageOptions options = BaseActivity.FACE_OPTIONS;
	/** 本次视图是否已取过数据 */
	private boolean isFetched;

	public abstract void fetchData();

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Only HomeActivity supplies a TopView; under any other host, topView stays null.
		if (activity instanceof HomeActivity) {
			topView = ((HomeActivity) activity).getTopView();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// 每次新建视图后重新计
		isFetched = false;
		tryFetch();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		tryFetch();
	}

	private void tryFetch() {
		// getView is null until the view exists, so a visibility hint that arrives early is
		// ignored and retried from onActivityCreated.
		if (!isFetched && getUserVisibleHint() && getView() != null) {
			isFetched = true;
			fetchData();
		}
	}
}
