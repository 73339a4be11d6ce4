/*
 * Throttles refreshes per string key through one shared instance. The first request for a key is
 * allowed and timestamped. Later requests are allowed only once five minutes have passed since the
 * last allowed one, which then resets the stamp.
 */
package com.obdeno.jcons.utilities;

import java.util.HashMap;

public class RefreshManager {

	private static RefreshManager mInstance;
	
	private HashMap<String,Long> mRefreshCachedMap = null;

	private static final long REFRESH_TIME_GAP = 1000 * 60 * 5;

	private RefreshManager() {

		mRefreshCachedMap = new HashMap<String,Long>();
	}

	public static RefreshManager getInstance() {

		if (null == mInstance) {
			mInstance = new RefreshManager();
		}

		return mInstance;
	}

	/**
	 * 缓存固定5分钟的更新时间间隔
	 */
	public boolean canBeRefresh(String key) {
		boolean isCanRefresh = false;

		if (mRefreshCachedMap.containsKey(key)) {

			// Example: with a stamp of 0 ms, a call at 299999 ms returns false and keeps the
			// stamp, while a call at 300000 ms returns true and restamps.
			if (System.currentTimeMillis() - mRefreshCachedMap.get(key) >= REFRESH_TIME_GAP) {
				isCanRefresh = true;
				mRefreshCachedMap.put(key, System.currentTimeMillis());
			}

		} else {

			isCanRefresh = true;
			mRefreshCachedMap.put(key, System.currentTimeMillis());
		}

		return isCanRefresh;
	}

	/**
	 * Keys by simple class name, so classes that share a simple name share one timer.
	 */
	public boolean canBeRefresh(Class<?> clz) {

		return canBeRefresh(clz.getSimpleName());
	}
}
