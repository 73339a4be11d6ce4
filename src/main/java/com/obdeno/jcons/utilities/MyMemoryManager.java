/*
 * Reads the device's available RAM through ActivityManager's MemoryInfo and returns it either as a
 * formatted size string or as a raw byte count. Each call queries the system afresh.
 */
package com.obdeno.jcons.utilities;

import android.app.ActivityManager;
import android.content.Context;
import android.text.format.Formatter;

public class MyMemoryManager
{

	/**
	 * 获取剩余RAM
	 */
	public static String getAvailMemory(Context context) {// 获取android当前可用内存大小  
		
		ActivityManager am = (ActivityManager) context.getSystemService(
				Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(outInfo);
		return Formatter.formatFileSize(context, outInfo.availMem);
	} 
	
	public static long getAvailMemoryLong(Context context) {
		
		ActivityManager am = (ActivityManager) context.getSystemService(
				Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(outInfo);
		// Returns raw bytes, so callers can compare or sum values in a way the formatted string
		// does not allow.
		return outInfo.availMem;
	} 

}
