/*
 * Handles app versions. It reads the installed version from PackageManager, fetches the latest one
 * from the server into MyApplication's shared fields and signals the caller through a Handler. It
 * also launches the package installer on a downloaded file. checkVersionUpdate is asynchronous, so
 * newVersion and isUpdateVersion mean something only after the message arrives.
 */
package com.obdeno.jcons.utilities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.obdeno.jcons.MyApplication;
import com.obdeno.jcons.entities.VersionEntity;
import com.obdeno.jcons.http.HttpConstants;
import com.obdeno.jcons.http.JconsRestClient;

import java.io.File;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ApkUtils {

	/**
	 * 当前安装的版本
	 */
	public static VersionEntity getLocalVersion(Context context) {
		VersionEntity version = new VersionEntity();
		try {
			// Flags 0 requests no extra package details. If the lookup fails, the entity keeps
			// code 0 and a null name.
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			version.setCode(info.versionCode);
			version.setVersionName(info.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}

	/**
	 * 检查新版本: 结果放入 MyApplication.newVersion / isUpdateVersion, 完成后(失败也)发送 what
	 */
	public static void checkVersionUpdate(Context context, final Handler handler, final int what) {
		JconsRestClient.get(HttpConstants.VERSION, null, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				DebugLog.d("checkVersionUpdate", new String(responseBody));
				try {
					JSONObject response = new JSONObject(new String(responseBody));
					// A status other than 200 leaves newVersion and isUpdateVersion as they were.
					if (HttpConstants.JSON_STATUS_200.equals(response.getString(HttpConstants.HTTP_STRING_STATUS))) {
						JSONObject data = response.getJSONObject("data");
						MyApplication.newVersion.setCode(data.getInt("code"));
						MyApplication.newVersion.setVersionName(data.getString("versionName"));
						MyApplication.newVersion.setAppPath(data.getString("appPath"));
						// Compares codes only: a server code of 12 against an installed 11 gives
						// true, and equal codes give false. MyApplication.localVersion must
						// already be set when the response arrives.
						MyApplication.isUpdateVersion = MyApplication.newVersion.getCode() > MyApplication.localVersion.getCode();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Sent after parsing even when the JSON is malformed, so the caller is always
				// notified.
				handler.sendEmptyMessage(what);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// Failure sends the same what, so the receiver must check isUpdateVersion rather
				// than treat the message as success.
				handler.sendEmptyMessage(what);
			}
		});
	}

	/**
	 * 安装下载好的APK
	 */
	public static void openFile(Context context, File file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// Starting an activity from a context that is not an Activity requires a new task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		context.startActivity(intent);
	}
}
