/*
 * Reads and writes ints in the private preferences file named jcons.
 */
package com.obdeno.jcons.utilities;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 存取整数值(如 login_uid)
 */
public class SPUtils {
	private static final String FILE_NAME = "jcons";

	public static void setParam(Context context, String key, Object object) {
		SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
		// object must be an Integer, or the cast throws ClassCastException. commit writes
		// synchronously.
		editor.putInt(key, (Integer) object);
		editor.commit();
	}

	public static Object getParam(Context context, String key, Object defaultObject) {
		// defaultObject must be a non-null Integer, and the result comes back boxed as an Integer.
		return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getInt(key, (Integer) defaultObject);
	}
}
