// Stand-in for the Baidu Frontia SDK's QQ / Sina Weibo sign-in, which no registry here serves and whose
// platforms cannot be reached: authorize answers at once with a fixed local identity for the platform
// (e.g. "qzone-local-1", "QQ用户"), getUserInfo gives that identity's profile, the clear methods forget it.
package com.baidu.frontia.api;

import android.app.Activity;

import com.baidu.frontia.FrontiaUser;

import java.util.HashMap;
import java.util.Map;

public class FrontiaAuthorization {

	public enum MediaType {
		SINAWEIBO("微博用户"), QZONE("QQ用户");

		private final String userName;

		MediaType(String userName) {
			this.userName = userName;
		}
	}

	// 已授权的平台及其用户
	private Map<String, FrontiaUser> users = new HashMap<String, FrontiaUser>();

	public void authorize(Activity activity, String platform, FrontiaAuthorizationListener.AuthorizationListener listener) {
		FrontiaUser user = new FrontiaUser(platform.toLowerCase() + "-local-1", 30L * 24 * 3600);
		users.put(platform, user);
		listener.onSuccess(user);
	}

	public void getUserInfo(String platform, FrontiaAuthorizationListener.UserInfoListener listener) {
		if (users.get(platform) == null) {
			listener.onFailure(-1, "not authorized: " + platform);
			return;
		}
		listener.onSuccess(new FrontiaUser.FrontiaUserDetail(MediaType.valueOf(platform).userName, "", "", "", "", ""));
	}

	public void clearAuthorizationInfo(String platform) {
		users.remove(platform);
	}

	public void clearAllAuthorizationInfos() {
		users.clear();
	}
}
