/*
 * Downloads a new APK when MyApplication.isUpdateVersion is set at start, showing progress in a
 * status-bar notification and then opening the file. onCreate prepares the notification manager,
 * the progress layout and the target file. onStart posts DOWNLOAD_START to the handler, which
 * starts a polling thread and launches the asynchronous HTTP download. The poller reads the file
 * length every 100 ms and posts DOWNLOAD_ING messages with a percentage. The download callbacks
 * clear a shared volatile flag to end polling, then post either success or failure.
 */
package com.obdeno.jcons.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.widget.RemoteViews;

import com.obdeno.jcons.MyApplication;
import com.obdeno.jcons.NotificationActivity;
import com.obdeno.jcons.R;
import com.obdeno.jcons.http.JconsRestClient;
import com.obdeno.jcons.utilities.ApkUtils;
import com.obdeno.jcons.utilities.DebugLog;
import com.obdeno.jcons.utilities.FileUtils;
import com.loopj.android.http.FileAsyncHttpResponseHandler;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;

import org.apache.http.Header;

public class MyService extends Service {
	/**
	 * One id is used for every notification, so each new one replaces the previous one in the
	 * status bar.
	 */
	private static final int NOTIFICATION_ID = 18;
	private NotificationManager mNM;
	/**
	 * setUpNotification replaces this object each time it runs; DOWNLOAD_ING only updates its
	 * content view and reposts it.
	 */
	private Notification mNotification = new Notification();
	private RemoteViews view = null;
	private int icon = android.R.drawable.stat_sys_download;

	/**
	 * This flag stays true while downloading and drives the poll loop. Both download callbacks set
	 * it false, and it is volatile so the poller sees that write.
	 */
	private volatile boolean downing_Falg = true;
	/**
	 * This holds the total size reported by onProgress. It is 0 until the first report, which
	 * keeps the computed percentage at 0.
	 */
	private volatile int fileSize = 0;

	private File file = null;

	private static final int DOWNLOAD_FAIL = 145;
	private static final int DOWNLOAD_SUCCESS = 146;
	private static final int DOWNLOAD_START = 144;
	private static final int DOWNLOAD_ING = 147;

	/**
	 * The handler is created with the service, so every message, including those posted from the
	 * poller thread, runs on the main thread.
	 */
	private volatile Handler mServiceHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case DOWNLOAD_FAIL:
				setUpNotification(getString(R.string.app_name), DOWNLOAD_FAIL,
						NOTIFICATION_ID, FileUtils.FOLDER_BASE);
				break;
			case DOWNLOAD_SUCCESS:
				setUpNotification(getString(R.string.app_name),
						DOWNLOAD_SUCCESS, NOTIFICATION_ID,
						FileUtils.FOLDER_BASE);

				if (file != null) {
					ApkUtils.openFile(getApplicationContext(), file);
					MyService.this.stopSelf();
				}
				break;
			case DOWNLOAD_START:
				// The poller is started before the request so that it is already sampling the file
				// while bytes arrive.
				new getDownNoticeProThread().start();
				downloadApk();
				break;
			case DOWNLOAD_ING:
				mNotification.contentView = view;
				mNotification.contentView.setProgressBar(R.id.notice_pb, 100,
						msg.arg1, false);
				mNotification.contentView.setTextViewText(R.id.notice_tv, "已下载"
						+ msg.arg1 + "%");
				// Defaults are cleared so that progress updates do not repeat the sound set by
				// setUpNotification.
				mNotification.defaults = 0;
				mNM.notify(NOTIFICATION_ID, mNotification);
				// At 100% the success notification replaces the progress bar and the service
				// stops, even if onSuccess has not been handled yet.
				if (msg.arg1 >= 100) {
					setUpNotification(getString(R.string.app_name),
							DOWNLOAD_SUCCESS, NOTIFICATION_ID,
							FileUtils.FOLDER_BASE
									+ getResources().getString(R.string.app_name));

					MyService.this.stopSelf();
				}
				break;

			}
		}
	};

	private void downloadApk() {
		setUpNotification(getString(R.string.app_name), DOWNLOAD_START,
				NOTIFICATION_ID, FileUtils.FOLDER_BASE);

		// A file left from an earlier download is deleted. Otherwise its folder and an empty file
		// are created.
		if (file != null && file.exists()) {
			file.delete();
		} else {
			try {
				file.getParentFile().mkdirs();
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// The download URL comes from MyApplication.newVersion, and the response body is written
		// into the target file.
		JconsRestClient.get(MyApplication.newVersion.getAppPath(), null,
				new FileAsyncHttpResponseHandler(file) {

					@Override
					public void onProgress(int bytesWritten, int totalSize) {
						super.onProgress(bytesWritten, totalSize);
						fileSize = totalSize;
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, File file) {
						// Clearing the flag ends the poll loop before the failure notification is
						// shown.
						downing_Falg = false;
						mServiceHandler.sendEmptyMessage(DOWNLOAD_FAIL);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							File response) {
						downing_Falg = false;
						mServiceHandler.sendEmptyMessage(DOWNLOAD_SUCCESS);
					}
				});
	}

	// Polls the downloaded file size and reports progress to the handler
	class getDownNoticeProThread extends Thread {
		@Override
		public void run() {
			super.run();
			Looper.prepare();
			Message msg = new Message();

			int downLoadSize = 0;
			while (downing_Falg) {
				try {
					Thread.sleep(100);

				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (file != null) {
					// The current file length serves as the count of bytes downloaded so far.
					downLoadSize = (int) file.length();
				}
				float percent = 0;
				if (fileSize != 0)
					percent = downLoadSize * 100L / fileSize;
				DecimalFormat decimalFormat = new DecimalFormat("###,###,###.#");
				String result = decimalFormat.format(percent);
				DebugLog.d("getDownNoticeProThread==", "" + result);
				// The percentage is a whole number, so the format yields plain digits, for example
				// "25" for 25.0, which parse into arg1.
				msg.arg1 = Integer.valueOf(result);
				msg.what = DOWNLOAD_ING;
				// Message.obtain(msg) sends a copy, because the same msg object is reused on every
				// pass of the loop.
				mServiceHandler.sendMessage(Message.obtain(msg));
			}
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		mNM = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		view = new RemoteViews(this.getPackageName(), R.layout.notification_pro);
		file = new File(FileUtils.FOLDER_BASE + File.separator
				+ getResources().getString(R.string.app_name_apk));
	}

	@Override
	public void onStart(Intent intent, int startId) {
		// The download runs only when the update flag is set; otherwise starting the service does
		// nothing.
		if (MyApplication.isUpdateVersion) {
			mServiceHandler.sendEmptyMessage(DOWNLOAD_START);
		}
	}

	/**
	 * Builds a fresh notification whose ticker text depends on the flag. It plays the default
	 * sound, is cancelled on tap, opens NotificationActivity, and shows the given path as its
	 * content text.
	 */
	private void setUpNotification(String name, int flag, int NOTIFY_ID,
			String path) {
		// Set the icon, scrolling text and timestamp
		CharSequence tickerText = null;
		if (flag == DOWNLOAD_FAIL) {
			tickerText = name + " 下载失败";
			icon = R.drawable.logo;
		} else if (flag == DOWNLOAD_SUCCESS) {
			tickerText = name + " 下载成功";
			icon = R.drawable.logo;
		} else if (flag == DOWNLOAD_ING) {
			tickerText = name + " 正在下载";
			icon = R.drawable.logo;
		} else if (flag == DOWNLOAD_START) {
			tickerText = name + " 开始下载...";
			icon = R.drawable.logo;
		}
		long when = System.currentTimeMillis();
		mNotification = new Notification(icon, tickerText, when);

		mNotification.defaults = Notification.DEFAULT_SOUND;
		mNotification.flags = Notification.FLAG_AUTO_CANCEL;
		// The PendingIntent to launch our activity if the user selects this
		// notification
		Intent notificationIntent = new Intent(this, NotificationActivity.class);

		// FLAG_CANCEL_CURRENT drops the previous pending intent before a new one is made for each
		// notification.
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
				notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);

		// Set the info for the views that show in the notification panel.
		mNotification.setLatestEventInfo(this, tickerText, path, contentIntent);

		mNM.notify(NOTIFICATION_ID, mNotification);
	}

}
