/*
 * Answers only the media scan that runs before a camera intent leaves the app. For each file path
 * it returns a stable content URI under external images, and every other provider call returns
 * null or 0.
 */
package com.obdeno.jcons;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/**
 * 替身：手机的媒体库 provider（authority "media"）。Robolectric 没有它；清单的 targetSdk 低于 30 时，
 * 拍照 Intent 离开应用前，系统经 MediaStore.scanFile 请它把 EXTRA_OUTPUT 的 file:// 换成内容地址。
 * 它只答这一扫描：像手机一样给文件一个编号，答 content://media/external/images/media/编号，同一文件同一编号。
 */
public class MediaProvider extends ContentProvider {
	// 扫描过的文件路径，编号为下标加一
	private final List<String> files = new ArrayList<>();

	@Override
	public Bundle call(String method, String arg, Bundle extras) {
		// Every method other than scan_file returns null.
		if (!"scan_file".equals(method)) {
			return null;
		}
		// A file that was scanned before keeps its place in the list, so it gets the same id
		// again.
		if (!files.contains(arg)) {
			files.add(arg);
		}
		Bundle out = new Bundle();
		// The id is the list index plus one, so the first file scanned maps to .../images/media/1.
		out.putParcelable(Intent.EXTRA_STREAM, ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, files.indexOf(arg) + 1));
		return out;
	}

	@Override
	public boolean onCreate() {
		// Nothing needs setting up; returning true marks the provider as loaded.
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// The remaining operations are not used for the scan and return null or 0.
		return null;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
