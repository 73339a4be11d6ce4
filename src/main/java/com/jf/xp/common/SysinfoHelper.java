/*
 * Holds one lazily created shared helper, behind a synchronized getter, that answers a platform
 * capability check.
 */
package com.jf.xp.common;

public class SysinfoHelper {

	private static SysinfoHelper instance = null;
	public synchronized static SysinfoHelper getInstance() {
		if(instance == null){
			instance = new SysinfoHelper();
		}
		return instance;
	}
	
	//判断系统是否支持硬件加速
	public boolean supportHardwareAccelerated(){
		boolean result = false;
		// Honeycomb or any later API level yields true; earlier levels keep false.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {  
			result = true;
		}  
		return result;
	}
}
