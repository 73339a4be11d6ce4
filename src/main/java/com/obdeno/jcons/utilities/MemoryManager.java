/*
 * Reports the device's currently available RAM as a localized size string, read from
 * ActivityManager's MemoryInfo.
 */
package com.obdeno.jcons.utilities;

import android.app.ActivityManager;
import android.content.Context;
import android.text.format.Formatter;

public class MemoryManager
{

	/**
	 * 获取剩余RAM
	 */
	public static String getAvailMemory(Context context) {// 获取android当前可用内存大小  
		
		ActivityManager am = (ActivityManager) context.getSystemService(
				Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(outInfo);
		// availMem is in bytes; formatFileSize turns it into a unit-scaled, human-readable string.
		return Formatter.formatFileSize(context, outInfo.availMem);
	} 

}
