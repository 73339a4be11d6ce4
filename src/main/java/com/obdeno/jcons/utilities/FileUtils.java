/*
 * Builds paths under the app folder on external storage and deletes folders recursively.
 * FOLDER_BASE is computed once, when the class loads.
 */
package com.obdeno.jcons.utilities;

import android.os.Environment;

import java.io.File;

public class FileUtils {
	// SD卡上的应用目录
	public static final String FOLDER_BASE = Environment.getExternalStorageDirectory().getPath() + File.separator + "jcons";

	public static boolean isSDCardAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * 图片缓存目录
	 */
	public static String getCacheFolder() {
		File cache = new File(FOLDER_BASE, "cache");
		cache.mkdirs();
		return cache.getPath();
	}

	/**
	 * 删除目录及其中所有文件
	 */
	public static void delFolder(String path) {
		File folder = new File(path);
		File[] files = folder.listFiles();
		if (files != null) {
			for (File f : files) {
				// Subfolders are emptied first because File.delete fails on a non-empty directory.
				if (f.isDirectory()) {
					delFolder(f.getPath());
				} else {
					f.delete();
				}
			}
		}
		// listFiles returns null for a plain file or a missing path, so a file path is deleted
		// directly here.
		folder.delete();
	}
}
