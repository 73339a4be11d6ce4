/*
 * Adds up file sizes under a path recursively and formats the total with a 1024-based unit.
 */
package com.obdeno.jcons.utilities;

import java.io.File;
import java.text.DecimalFormat;

public class MyCacheManager {

	/**
	 * 目录大小, 如 1.2MB
	 */
	public static String getPathSize(String path) {
		double size = getSize(new File(path));
		String[] units = { "B", "KB", "MB", "GB" };
		int i = 0;
		// 1258291 bytes divides to 1228.8 and then 1.2, giving 1.2MB. GB is the largest unit.
		while (size >= 1024 && i < units.length - 1) {
			size /= 1024;
			i++;
		}
		return new DecimalFormat("0.#").format(size) + units[i];
	}

	private static long getSize(File file) {
		File[] files = file.listFiles();
		if (files == null) {
			// A plain file contributes its length, and a missing path gives 0.
			return file.length();
		}
		long size = 0;
		for (File f : files) {
			size += getSize(f);
		}
		return size;
	}
}
