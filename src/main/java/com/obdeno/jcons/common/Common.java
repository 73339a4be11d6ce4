/*
 * Static helpers for MD5 hex digests, seconds-timestamp formatting, sizing a ListView to all its
 * rows and weekday names, plus the city data asset name.
 */
package com.obdeno.jcons.common;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Common {

	public static class DataConfig {
		// assets 中的省市数据
		public static final String CITY_DATA = "city.json";
	}

	/**
	 * MD5 加密, 小写十六进制
	 */
	public static String MD5(String str) {
		try {
			// The UTF-8 bytes are hashed; Java requires MD5 and UTF-8 support, so both checked
			// exceptions become unchecked.
			byte[] bytes = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				// b & 0xff drops the sign, so -1 prints as ff; 16 digest bytes give 32 characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		} catch (java.io.UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * 秒数时间戳转为 yyyy-MM-dd HH:mm
	 */
	public static String formatTimeHHmm(String dateline) {
		// Seconds times 1000 gives milliseconds; a non-numeric string throws
		// NumberFormatException.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong(dateline) * 1000));
	}

	/**
	 * ScrollView 中的 ListView 按所有行设置高度
	 */
	public static void setListViewHeight(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		int height = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			item.measure(0, 0);
			height += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// n rows have n-1 dividers: 3 rows of 50 with divider 2 give 154, and an empty list gives
		// 0.
		params.height = height + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
		listView.setLayoutParams(params);
	}

	private static final String[] WEEK_DAYS = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };

	/**
	 * Time.weekDay(0为周日)转为星期几
	 */
	public static String getCurWeekTimeStr(int weekDay) {
		// weekDay must be 0 to 6.
		return WEEK_DAYS[weekDay];
	}
}
