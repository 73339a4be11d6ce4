/*
 * Opened from the download notification: if the app_name_apk file exists in FileUtils.FOLDER_BASE,
 * it is handed to ApkUtils.openFile, and the activity finishes either way without a layout.
 */
package com.obdeno.jcons;

import android.app.Activity;
import android.os.Bundle;

import com.obdeno.jcons.utilities.ApkUtils;
import com.obdeno.jcons.utilities.FileUtils;

import java.io.File;

/**
 * 点击下载通知: 安装MyService下载好的APK
 */
public class NotificationActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 与MyService下载的文件相同
		File file = new File(FileUtils.FOLDER_BASE + File.separator + getString(R.string.app_name_apk));
		if (file.exists()) {
			ApkUtils.openFile(this, file);
		}
		finish();
	}
}
