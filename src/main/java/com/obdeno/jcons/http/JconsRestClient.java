/*
 * Static front for one shared AsyncHttpClient. get and post resolve relative paths against
 * BASE_URL, getUrl and postUrl send the URL unchanged, and getConsUrl adds a key parameter first.
 * The proxy setting is read only once, when the class loads, and applies to every later request.
 */
package com.obdeno.jcons.http;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * 网络请求客户端, 所有请求共用一个 AsyncHttpClient
 */
public class JconsRestClient {
	// 网站地址
	public static final String HOST_NAME = "http://www.astro-site.example/";
	// 接口地址(*.php)
	public static final String BASE_URL = HOST_NAME + "app/";
	// 手机版文章页
	public static final String M_HOST_NAME = "http://m.astro-site.example/article/";
	// 文章图片
	public static final String ATTACHMENT = HOST_NAME + "attachment/";

	private static AsyncHttpClient client = new AsyncHttpClient();

	static {
		// 设置了 JCONS_PROXY(host:port) 时所有请求走该代理
		String proxy = System.getenv("JCONS_PROXY");
		if (proxy != null) {
			// For a value such as proxyhost:8080, hp[0] is the host and hp[1] is parsed as the
			// port.
			String[] hp = proxy.split(":");
			client.setProxy(hp[0], Integer.parseInt(hp[1]));
			// 图片加载器(ImageLoader)的请求也走该代理
			System.setProperty("http.proxyHost", hp[0]);
			System.setProperty("http.proxyPort", hp[1]);
		}
	}

	public static void get(String url, RequestParams params, AsyncHttpResponseHandler handler) {
		client.get(getAbsoluteUrl(url), params, handler);
	}

	public static void post(String url, RequestParams params, AsyncHttpResponseHandler handler) {
		client.post(getAbsoluteUrl(url), params, handler);
	}

	public static void getUrl(String url, RequestParams params, AsyncHttpResponseHandler handler) {
		client.get(url, params, handler);
	}

	public static void postUrl(String url, RequestParams params, AsyncHttpResponseHandler handler) {
		client.post(url, params, handler);
	}

	/**
	 * 星座运势接口, 补上接口的 key
	 */
	public static void getConsUrl(String url, RequestParams params, AsyncHttpResponseHandler handler) {
		// params must be non-null here, because the key is added to it before sending.
		params.put("key", "YOUR_JUHE_API_KEY");
		client.get(url, params, handler);
	}

	private static String getAbsoluteUrl(String url) {
		// Any url that starts with http, including https, is used as is; a path such as
		// version.php becomes BASE_URL followed by that path.
		return url.startsWith("http") ? url : BASE_URL + url;
	}
}
