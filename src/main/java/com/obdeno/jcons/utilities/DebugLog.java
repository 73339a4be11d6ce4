/*
 * Gates Log.d behind a static switch that starts off, so d prints nothing until
 * setDebugLogging(true) is called.
 */
package com.obdeno.jcons.utilities;

import android.util.Log;

/**
 * 调试日志, 关闭后不输出
 */
public class DebugLog {
	private static boolean debugLogging = false;

	public static void setDebugLogging(boolean enable) {
		debugLogging = enable;
	}

	public static void d(String tag, String msg) {
		if (debugLogging) {
			Log.d(tag, msg);
		}
	}
}
