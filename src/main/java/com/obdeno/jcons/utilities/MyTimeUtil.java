/*
 * Formats today or tomorrow as yyyy-MM-dd in the default time zone; adding a day rolls over month
 * and year ends.
 */
package com.obdeno.jcons.utilities;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class MyTimeUtil {

	// 今天 yyyy-MM-dd
	public static String getCurDay() {
		return format(Calendar.getInstance());
	}

	// 明天 yyyy-MM-dd
	public static String getTomoData() {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, 1);
		return format(c);
	}

	private static String format(Calendar c) {
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}
}
