/*
 * Dialog helpers: a system share chooser that sends plain text, and a version prompt whose update
 * button starts MyService to download. The prompt reads MyApplication.newVersion, so that must be
 * set before it is shown.
 */
package com.obdeno.jcons.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.obdeno.jcons.MyApplication;
import com.obdeno.jcons.R;
import com.obdeno.jcons.services.MyService;

public class DialogTool {

	/**
	 * 系统分享; 图片地址没有对应的分享字段, 不传
	 */
	public static void openShareDialog(Activity activity, String title, String text, String url, String imageUrl) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		// The title goes as the subject; text and url are joined with a space into one body.
		intent.putExtra(Intent.EXTRA_TEXT, text + " " + url);
		activity.startActivity(Intent.createChooser(intent, "分享到"));
	}

	/**
	 * 新版本提示框, 确定后启动下载服务
	 */
	public static void showDialogNewVersion(final Activity activity) {
		new AlertDialog.Builder(activity)
				.setTitle("版本更新")
				.setIcon(R.drawable.logo)
				.setMessage("发现新版本" + MyApplication.newVersion.getVersionName() + "，是否更新？")
				.setPositiveButton("更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The download itself runs in MyService; the dialog only starts it.
						activity.startService(new Intent(activity, MyService.class));
						dialog.dismiss();
					}
				})
				.setNegativeButton("以后再说", null).create().show();
	}
}
