package com.obdeno.jcons.common;

import android.net.Uri;

import com.obdeno.jcons.MyApplication;

/**
 * 拍照、相册、裁剪之间传递的图片地址
 */
public class ActivityForResultUtil {
	// 当前图片
	public static Uri imguri;
	// 没有SD卡时拍照存放的目录
	public static String systemDataPath = MyApplication.mContext.getFilesDir().getPath();
}
