/*
 * Checks the settings screen. The first test covers the cache size and clearing, the share text,
 * the about page and feedback. The second follows the update path: the version check, the update
 * dialog, and MyService downloading the package while it posts progress notifications. That test
 * ends with the install intent, sent both directly and from the finished notification through
 * NotificationActivity.
 */
package com.obdeno.jcons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.obdeno.jcons.services.MyService;
import com.obdeno.jcons.utilities.FileUtils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

public class SettingsTest extends AppTestBase {

	/** 设置：缓存大小与清除、分享、关于、反馈（空内容提示；feedback.php 200） */
	@Test
	public void shareCacheAboutAndFeedback() throws IOException {
		// The cache starts from a known state: the base folder is emptied, and then one 3072-byte
		// file is written.
		FileUtils.delFolder(FileUtils.FOLDER_BASE);
		File base = new File(FileUtils.FOLDER_BASE);
		base.mkdirs();
		Files.write(new File(base, "c.bin").toPath(), new byte[3072]);
		SetActivity set = Robolectric.setupActivity(SetActivity.class);
		// 3072 bytes / 1024 = 3, shown as 3KB.
		waitFor("cache size", () -> "3KB".equals(text(set, R.id.setCacheTv)));
		set.findViewById(R.id.activitySetClearCachLv).performClick();
		// Clearing shows "0" at once and removes the base folder itself.
		assertEquals("0", text(set, R.id.setCacheTv));
		assertFalse(base.exists());
		set.findViewById(R.id.activitySetShareLv).performClick();
		assertTrue(sharedText(set).endsWith("index.html"));
		set.findViewById(R.id.activitySetAboutLv).performClick();
		assertEquals("十三星座 v1.0.0", text(open(AboutJcons.class, nextStarted(set)), R.id.aboutVersionTv));
		set.findViewById(R.id.activitySetFeedback).performClick();
		FeedbackActivity feedback = open(FeedbackActivity.class, nextStarted(set));
		// Sending with no content shows the fill-in-first prompt and does not post anything.
		tapFor(feedback, R.id.topViewRightLv, "请先填写内容");
		type(feedback, R.id.feedback_content, "希望多些测试题");
		// With content present the post succeeds, and the screen then closes.
		tapFor(feedback, R.id.topViewRightLv, "反馈成功");
		assertTrue(feedback.isFinishing());
	}

	/** 设置：version.php 新版本 -> 更新框 -> MyService 下载、进度通知 -> NotificationActivity 安装 */
	@Test
	public void versionCheckDownloadsAndInstalls() {
		SetActivity set = Robolectric.setupActivity(SetActivity.class);
		// 先清除缓存（删去 FOLDER_BASE），下载仍要成功
		set.findViewById(R.id.activitySetClearCachLv).performClick();
		set.findViewById(R.id.setVersionRv).performClick();
		// The version label ends with the needs-update marker once version.php reports a newer
		// version.
		waitFor("version.php", () -> text(set, R.id.setVersionTv).endsWith("(需要更新)"));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling lets the dialog's click handler run and start the service.
		shadowOf(Looper.getMainLooper()).idle();
		Intent service = shadowOf(set).getNextStartedService();
		assertEquals(MyService.class.getName(), service.getComponent().getClassName());
		// The service is driven by hand: create, then startCommand with flags 0 and start id 1.
		MyService downloader = Robolectric.buildService(MyService.class, service).create().startCommand(0, 1).get();
		File apk = new File(FileUtils.FOLDER_BASE, set.getString(R.string.app_name_apk));
		// Both must hold: the install activity has been started and the file has reached its full
		// expected size.
		waitFor("download", () -> shadowOf(set).peekNextStartedActivity() != null && apk.length() == 65536);
		Intent install = shadowOf(set).getNextStartedActivity();
		// 轮询线程把进度写进通知的 notification_pro 视图
		RemoteViews progress = ReflectionHelpers.getField(downloader, "view");
		assertEquals(R.layout.notification_pro, progress.getLayoutId());
		// apply inflates the RemoteViews so the progress text can be read.
		waitFor("progress", () -> ((TextView) progress.apply(set, null).findViewById(R.id.notice_tv)).getText().toString().startsWith("已下载"));
		assertEquals(Uri.fromFile(apk), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
		Notification done = shadowOf(set.getSystemService(NotificationManager.class)).getNotification(18);
		assertEquals("十三星座 下载成功", done.tickerText.toString());
		// Starting NotificationActivity from the notification's saved intent must send the same
		// install data again.
		Robolectric.buildActivity(NotificationActivity.class, shadowOf(done.contentIntent).getSavedIntent()).create();
		assertEquals(install.getData(), shadowOf(set).getNextStartedActivity().getData());
	}
}
