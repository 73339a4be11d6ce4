/*
 * Converts dp to whole pixels with screen density, rounding half up.
 */
package com.jf.xp.common;

import android.content.Context;

public class DensityUtil {
	// dp 转 px
	public static int dip2px(Context context, float dpValue) {
		return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
