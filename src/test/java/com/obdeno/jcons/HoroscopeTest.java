/*
 * Checks the fortune page: the default sign, the five period tabs, today's text from the server,
 * and choosing another sign through ChooseConsActivity. today() fetches the server's answer
 * through the same proxy, so waitForSign can look for exactly that summary and color on screen.
 * flickerSends swaps the fragment's flicker handler for one that only counts sends; this shows
 * that a reload does not start a second timer. The last test stores a logged-in user and expects
 * the sign to come from the user's birthday.
 */
package com.obdeno.jcons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.GridView;

import com.obdeno.jcons.entities.UserEntity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.atomic.AtomicInteger;

public class HoroscopeTest extends AppTestBase {

	/** 运势服务(桩)对某星座今日的回答，直接经 JCONS_PROXY 取 */
	static JSONObject today(String cons) throws Exception {
		// The sign name is URL-encoded because it is Chinese text in a query parameter.
		URL url = new URL("http://web.juhe.cn:8080/constellation/getAll?key=k&type=today&consName=" + URLEncoder.encode(cons, "UTF-8"));
		HttpURLConnection c = (HttpURLConnection) url.openConnection(new Proxy(Proxy.Type.HTTP, stubProxy()));
		try (InputStream in = c.getInputStream()) {
			return new JSONObject(new String(in.readAllBytes(), "UTF-8"));
		}
	}

	/** 等今日页显示该星座的概述与幸运色（来自服务器），并核对当前星座名 */
	static void waitForSign(HomeActivity home, String cons) throws Exception {
		JSONObject day = today(cons);
		// Both the summary and the lucky color must appear; the title alone is shown before any
		// answer arrives.
		waitFor(cons + " today", () -> Launcher.screenText(home).contains(day.optString("summary"))
				&& Launcher.screenText(home).contains(day.optString("color")));
		assertEquals(cons, text(home, R.id.fragmentLuckConsTitleName));
	}

	/** 运势页的闪动定时任务在 1.1 秒（真实时间）里发出的消息数 */
	static int flickerSends(HomeActivity home) throws Exception {
		AtomicInteger n = new AtomicInteger();
		// The replacement handler counts each sendMessageAtTime and returns true without queuing,
		// so the flicker stops and the count holds only new sends.
		ReflectionHelpers.setField(home.getSupportFragmentManager().findFragmentById(R.id.homeContent), "mFlickerHandler",
				new Handler(Looper.getMainLooper()) {
					@Override
					public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
						n.incrementAndGet();
						return true;
					}
				});
		// One task sending every 500 ms makes about two sends in 1.1 s of real time; a second task
		// would roughly double that, beyond the limit of 3.
		Thread.sleep(1100);
		return n.get();
	}

	/** 运势：默认白羊座，五个页签，今日页来自服务器；点星座经 Activity(257) 开选择页，选金牛座后重载 */
	@Test
	public void chosenSignReloadsTabs() throws Exception {
		HomeActivity home = Launcher.start();
		waitForSign(home, "白羊座");
		// The five tab titles must appear in this order.
		assertTrue(Launcher.screenText(home).matches("(?s).*今日.*明日.*本周.*本月.*年度.*"));
		home.findViewById(R.id.fragmentLuckLogoIcon).performClick();
		ShadowActivity.IntentForResult req = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(257, req.requestCode);
		Activity choose = open(ChooseConsActivity.class, req.intent);
		GridView grid = (GridView) choose.findViewById(R.id.chooseConsGridView);
		assertEquals(12, grid.getAdapter().getCount());
		// Grid position 1 is 金牛座, the sign expected after the reload.
		grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 0);
		assertTrue(choose.isFinishing());
		// The shadow does not route results back by itself, so the chooser's code and intent are
		// handed to home by hand.
		shadowOf(home).receiveResult(req.intent, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
		waitForSign(home, "金牛座");
		// 重载后闪动仍只一个任务：每 500 毫秒一次
		assertTrue(flickerSends(home) <= 3);
	}

	/** 已登录（闪屏从 login_uid 恢复）时当前星座取自生日 */
	@Test
	public void loggedInUserGetsBirthdaySign() throws Exception {
		UserEntity user = new UserEntity();
		// The uid changes from run to run, so the stored login differs between runs.
		user.setUid((int) (System.nanoTime() % 1000000) + 1);
		// July 23 is one day after the July cut-off of 22, so it falls on the 狮子座 side.
		user.setBirthday("1990-07-23");
		storeLogin(user);
		waitForSign(Launcher.start(), "狮子座");
	}
}
