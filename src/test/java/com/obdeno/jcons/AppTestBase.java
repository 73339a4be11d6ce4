/*
 * A shared Robolectric base for the app tests. After each test it stops the launcher and restores
 * the MyApplication statics, and it offers static helpers that drive screens and the network. The
 * helpers advance the main looper with Launcher.idle until a condition or toast appears, and they
 * open the activities the app itself started. They also point the app's static AsyncHttpClient
 * either at the stub server named by JCONS_PROXY or at a temporary local gateway with a fixed
 * answer. postAll writes data to the server directly, bypassing the app.
 */
package com.obdeno.jcons;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdeno.jcons.db.controller.UserEntityController;
import com.obdeno.jcons.entities.UserEntity;
import com.obdeno.jcons.entities.VersionEntity;
import com.obdeno.jcons.http.JconsRestClient;
import com.obdeno.jcons.utilities.SPUtils;
import com.obdeno.jcons.widgets.pull.PullToRefreshBase;
import com.obdeno.jcons.widgets.pull.PullToRefreshListView;
import com.sun.net.httpserver.HttpServer;

import org.apache.http.HttpEntity;
import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;
import java.util.function.IntFunction;

/**
 * 测试的共同底座：在 Robolectric 中运行，并在每个测试后清掉应用的静态量
 * （手机上每个进程都从新的静态量开始，沙盒却在测试之间保留它们）。
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	@After
	public void resetAppStatics() {
		// Stops the app started by Launcher before its shared statics are reset.
		Launcher.stop();
		// 图片加载线程不留到下一个测试
		ImageLoader.getInstance().destroy();
		MyApplication.groupList.clear();
		MyApplication.childList.clear();
		MyApplication.listCons.clear();
		MyApplication.cacheFragments.clear();
		MyApplication.isLoginFlag = false;
		MyApplication.pageFlag = true;
		MyApplication.setUser(new UserEntity());
		MyApplication.NETWORK_ISCONN = false;
		MyApplication.isUpdateVersion = false;
		MyApplication.newVersion = new VersionEntity();
	}

	/** 让消息循环向前走，直到条件成立（网络回答在主线程上到达） */
	protected static void waitFor(String what, BooleanSupplier condition) {
		// Runs at most 250 passes of Launcher.idle. The condition is checked before each pass, so
		// a condition that is already true returns at once without idling.
		for (int i = 0; i < 250; i++) {
			if (condition.getAsBoolean()) {
				return;
			}
			Launcher.idle();
		}
		throw new AssertionError("timed out waiting for " + what);
	}

	/** 等 activity 打开下一个界面，返回其 Intent */
	protected static Intent nextStarted(Activity activity) {
		return Launcher.waitForStart(activity);
	}

	/** 以 app 自己发出的 Intent 打开界面 */
	protected static <T extends Activity> T open(Class<T> c, Intent intent) {
		// Fails at once if the app started a different screen than expected, before building it;
		// setup runs create, start and resume.
		assertEquals(c.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(c, intent).setup().get();
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** 下拉刷新控件 id 里的列表 */
	static ListView pullList(Activity a, int id) {
		return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
	}

	/** 环境变量 JCONS_PROXY（host:port）所指的桩服务器 */
	static InetSocketAddress stubProxy() {
		// JCONS_PROXY must be set as host:port, and it is read on every call.
		String[] hp = System.getenv("JCONS_PROXY").split(":");
		return new InetSocketAddress(hp[0], Integer.parseInt(hp[1]));
	}

	/** 应用的请求改走只答 HTTP code 与 body 的网关，run 跑完后换回桩服务器 */
	static void viaGateway(int code, String body, Runnable run) throws Exception {
		viaGateway(code, body, 0, run);
	}

	/** 同上，网关过 delayMs 毫秒（真实时间）才回答 */
	static void viaGateway(int code, String body, long delayMs, Runnable run) throws Exception {
		byte[] b = body.getBytes(StandardCharsets.UTF_8);
		// Port 0 lets the system pick a free port, and every path on it gets the same code and
		// body.
		HttpServer gateway = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		gateway.createContext("/", x -> {
			try {
				// The delay runs on the gateway's request thread, so only the answer arrives late.
				Thread.sleep(delayMs);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			x.sendResponseHeaders(code, b.length);
			x.getResponseBody().write(b);
			x.close();
		});
		gateway.start();
		// The app's static client is read by reflection and its proxy is pointed at the gateway,
		// so every app request made while run executes goes there.
		AsyncHttpClient client = ReflectionHelpers.getStaticField(JconsRestClient.class, "client");
		InetSocketAddress proxy = stubProxy();
		client.setProxy("127.0.0.1", gateway.getAddress().getPort());
		try {
			run.run();
		} finally {
			// The proxy is restored in finally, so a failing run still leaves the client on the
			// stub server and frees the port.
			client.setProxy(proxy.getHostString(), proxy.getPort());
			gateway.stop(0);
		}
	}

	/** 直接经桩服务器依次发 n 个表单请求（第 i 个的参数为 params(i)），不经应用的 AsyncHttpClient */
	static void postAll(String php, int n, IntFunction<RequestParams> params) throws IOException {
		for (int i = 0; i < n; i++) {
			// Each request opens a new connection through the stub proxy to BASE_URL plus php.
			HttpURLConnection c = (HttpURLConnection) new URL(JconsRestClient.BASE_URL + php).openConnection(new Proxy(Proxy.Type.HTTP, stubProxy()));
			// The form body and its Content-Type come from RequestParams, and a non-200 answer
			// fails with php as the message.
			HttpEntity form = params.apply(i).getEntity(null);
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", form.getContentType().getValue());
			form.writeTo(c.getOutputStream());
			assertEquals(php, 200, c.getResponseCode());
			c.disconnect();
		}
	}

	/** 上拉加载失败（服务器答 HTML 错误页）后再上拉：取到的仍是第 2 页 */
	static void loadMoreAfterFailure(PullToRefreshBase.OnRefreshListener screen, ListView lv) throws Exception {
		ShadowToast.reset();
		viaGateway(500, "<html>出错了</html>", () -> {
			// The failed load must show the failure toast while the gateway is in place. The retry
			// afterwards must still fetch page 2 and grow the list beyond 10 rows.
			screen.onRefresh(2);
			waitFor("上拉失败", () -> "数据获取失败".equals(ShadowToast.getTextOfLatestToast()));
		});
		screen.onRefresh(2);
		waitFor("第 2 页", () -> lv.getAdapter().getCount() > 10);
	}

	static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	/** 点击并等到这条提示出现 */
	static void tapFor(Activity a, int id, String toast) {
		// The toast record is cleared first, so an older toast with the same text cannot satisfy
		// the wait.
		ShadowToast.reset();
		a.findViewById(id).performClick();
		waitFor(toast, () -> toast.equals(ShadowToast.getTextOfLatestToast()));
	}

	static String sharedText(Activity a) {
		// Takes the next started Intent, which must be a chooser, and returns the text of the
		// Intent it wraps.
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
	}

	/** 如 LoginActivity 存下登录：用户存入数据库，其 uid 记为 login_uid（闪屏据此恢复登录） */
	static UserEntity storeLogin(UserEntity u) {
		UserEntityController.addOrUpdate(u);
		SPUtils.setParam(RuntimeEnvironment.getApplication(), "login_uid", u.getUid());
		return u;
	}

	/** 打开侧边菜单，点标题为 title 的项，返回内容区的 Fragment */
	protected static Fragment openMenu(HomeActivity home, String title) {
		// The menu is opened only if it is not already visible.
		if (home.findViewById(R.id.homeMenu).getVisibility() != View.VISIBLE) {
			home.toggleMenu();
		}
		ExpandableListView elv = (ExpandableListView) home.findViewById(R.id.leftMenuExpandLv);
		// Every child whose title matches is clicked through its flat list position. If none
		// matches, the fragment already in homeContent is returned.
		for (int g = 0; g < MyApplication.childList.size(); g++) {
			for (int c = 0; c < MyApplication.childList.get(g).size(); c++) {
				if (title.equals(MyApplication.childList.get(g).get(c).getTitle())) {
					elv.performItemClick(null, elv.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c)), 0);
				}
			}
		}
		// idle lets the fragment transaction from the click run before homeContent is read.
		Launcher.idle();
		return home.getSupportFragmentManager().findFragmentById(R.id.homeContent);
	}
}
