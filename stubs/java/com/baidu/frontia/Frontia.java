// Stand-in for the Baidu Frontia SDK entry point, which no registry here serves: init(Context, apiKey)
// and getAuthorization() as MyApplication calls them.
package com.baidu.frontia;

import android.content.Context;

import com.baidu.frontia.api.FrontiaAuthorization;

public class Frontia {

	private static FrontiaAuthorization authorization;

	public static void init(Context context, String apiKey) {
		authorization = new FrontiaAuthorization();
	}

	public static FrontiaAuthorization getAuthorization() {
		return authorization;
	}
}
