/*
 * Starts the app the way a phone does: it runs SplashActivity, takes the intent it starts, and
 * sets up HomeActivity from that intent. start() records each home so stop() can tear them down
 * between tests. idle() is the one step every wait uses: a short real sleep so that background
 * threads and the network can run, then 200 ms of main-looper time. screenText walks the view tree
 * depth first and gathers the text of visible TextViews, one per line.
 */
package com.obdeno.jcons;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;

/**
 * 宿主的一部分：像手机一样在 Robolectric 中启动应用（清单的启动 Activity SplashActivity），
 * 等它交给下一个界面，并读出界面上可见的文字。
 */
public class Launcher {

	/** 本测试启动的首页 */
	private static final List<ActivityController<HomeActivity>> homes = new ArrayList<>();

	/** 启动 SplashActivity，等它打开 HomeActivity 并返回之 */
	public static HomeActivity start() {
		// 沙盒的时钟从 1970 年起步：拨到此刻，日期才像手机上一样
		SystemClock.setCurrentTimeMillis(Instant.now().toEpochMilli());
		// 手机上有媒体库：拍照的 Intent 离开应用前要它扫描输出文件
		Robolectric.setupContentProvider(MediaProvider.class, "media");
		// setup() takes the splash through create, start and resume, so its hand-off to the next
		// screen can be queued.
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Intent next = waitForStart(splash);
		// Building home from the splash's own intent keeps whatever extras the splash passed
		// along.
		ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, next).setup();
		homes.add(home);
		return home.get();
	}

	/**
	 * 像进程退出一样销毁本测试启动的首页：碎片的 onDestroy 停下定时器与线程，
	 * 它们便不会在下一个测试启动时往主线程发消息
	 */
	public static void stop() {
		for (ActivityController<HomeActivity> home : homes) {
			home.pause().stop().destroy();
		}
		homes.clear();
	}

	/** 让主线程的消息循环向前走，直到 activity 启动了下一个界面 */
	public static Intent waitForStart(Activity activity) {
		// Up to 300 rounds: about 6 s of real sleep and 60 s of looper time before the test fails.
		for (int i = 0; i < 300; i++) {
			idle();
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next != null) {
				return next;
			}
		}
		throw new AssertionError(activity.getClass().getSimpleName() + " started nothing");
	}

	/** 主线程的消息循环向前走一小步，并给后台线程与网络一点时间 */
	public static void idle() {
		try {
			Thread.sleep(20);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		// idleFor moves the paused main looper's clock forward and runs each message that falls
		// due, including delayed ones.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
	}

	/** 界面上可见的文字，自上而下 */
	public static String screenText(Activity activity) {
		StringBuilder sb = new StringBuilder();
		collect(activity.getWindow().getDecorView(), sb);
		return sb.toString();
	}

	private static void collect(View view, StringBuilder sb) {
		// A view that is not visible hides its whole subtree, so its children are skipped too.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Empty TextViews add nothing, and each text ends with a newline.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			sb.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), sb);
			}
		}
	}
}
