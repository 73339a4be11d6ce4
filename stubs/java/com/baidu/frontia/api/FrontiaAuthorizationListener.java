// Stand-in for the Baidu Frontia SDK's sign-in callbacks, which no registry here serves: the two
// listeners ThirdLoginCommon implements.
package com.baidu.frontia.api;

import com.baidu.frontia.FrontiaUser;

public interface FrontiaAuthorizationListener {

	interface AuthorizationListener {
		void onSuccess(FrontiaUser result);

		void onFailure(int errCode, String errMsg);

		void onCancel();
	}

	interface UserInfoListener {
		void onSuccess(FrontiaUser.FrontiaUserDetail user);

		void onFailure(int errCode, String errMsg);
	}
}
