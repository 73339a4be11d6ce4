/*
 * Robolectric tests of the account flows, driven through the real screens: registering, choosing a
 * birthday, logging out and in, restoring the login after a restart, QQ login, and input checks.
 * Server answers come from the stub server behind JCONS_PROXY. viaGateway supplies a one-off
 * answer when a failure or a specific reply is needed. State left in the MyApplication statics is
 * cleared by AppTestBase after each test.
 */
package com.obdeno.jcons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import antistatic.spinnerwheel.AbstractWheel;

import com.obdeno.jcons.db.controller.UserEntityController;
import com.obdeno.jcons.entities.UserEntity;
import com.obdeno.jcons.utilities.SPUtils;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class AccountTest extends AppTestBase {

	/** 账号：注册（载入框关上，其线程也停下） -> 选生日 -> LoginFragment 退出 -> LoginActivity 登录 -> 重启后菜单显示用户 */
	@Test
	public void registerChooseBirthdayLoginAndRestart() throws Exception {
		HomeActivity home = centre(false);
		home.findViewById(R.id.loginBtn).performClick();
		LoginActivity login = open(LoginActivity.class, nextStarted(home));
		// In LoginActivity, the right-hand top-bar area leads to registration.
		login.findViewById(R.id.topViewRightLv).performClick();
		RegisterActivity reg = open(RegisterActivity.class, nextStarted(login));
		String name = register(reg);
		// 载入框关上后，转圈的线程随即停下
		Thread.sleep(300);
		// Scans every live thread's stack for a frame from a LoadingDialog class; 300 ms of real
		// time gives the spinner thread a chance to exit first.
		assertFalse(Thread.getAllStackTraces().values().stream().flatMap(Arrays::stream)
				.anyMatch(f -> f.getClassName().startsWith("com.obdeno.jcons.widgets.LoadingDialog")));
		ChooseBrithActivity brith = open(ChooseBrithActivity.class, nextStarted(reg));
		// Wheel indices 90, 2 and 20 are expected to give 1990-3-21, the date checked in the menu
		// after the restart below.
		date(brith.getWindow().getDecorView(), 90, 2, 20);
		assertEquals("白羊座", text(brith, R.id.chooseBrithJconsTv));
		brith.findViewById(R.id.chooseBrithRv).performClick();
		// Waits until the birthday screen closes after the editUser.php answer.
		waitFor("editUser.php", brith::isFinishing);
		// 退出：登录状态与 login_uid 清掉
		home.findViewById(R.id.loginBtn).performClick();
		assertFalse(MyApplication.isLoginFlag);
		// login_uid is set to 0 rather than removed, because a missing key would return the
		// default -1.
		assertEquals(0, SPUtils.getParam(home, "login_uid", -1));
		assertEquals("游客", text(home, R.id.loginNameTv));
		home.findViewById(R.id.loginBtn).performClick();
		login = open(LoginActivity.class, nextStarted(home));
		type(login, R.id.activityLoginName, name);
		type(login, R.id.activityLoginPwd, "pw123");
		tapFor(login, R.id.activityLoginBtn, "登录成功");
		// 重启：SplashActivity 从 login_uid 与数据库恢复用户
		MyApplication.isLoginFlag = false;
		MyApplication.setUser(new UserEntity());
		home = Launcher.start();
		assertEquals(name, text(home, R.id.leftMenuLoginTv));
		assertEquals("1990-3-21", text(home, R.id.leftMenuLoginTvDate));
		// 在用户中心退出：菜单头回到未登录
		home.findViewById(R.id.lfetMenuLoginLv).performClick();
		Launcher.idle();
		home.findViewById(R.id.loginBtn).performClick();
		assertEquals("未登录", text(home, R.id.leftMenuLoginTvDate));
	}

	/** 账号：WelLoginActivity 的 QQ 登录经 Frontia 与 thirdLogin.php 存下用户并登录；答复没有 uid 或是 HTML 错误页则不登录 */
	@Test
	public void qqLoginStoresUser() throws Exception {
		WelLoginActivity wel = Robolectric.setupActivity(WelLoginActivity.class);
		// A JSON answer with status 500 and no uid must give the login-failure toast, and an HTTP
		// 500 HTML page must give the network-failure toast.
		viaGateway(200, "{\"status\":\"500\"}", () -> tapFor(wel, R.id.welLoginQQ, "登录失败"));
		viaGateway(500, "<html>出错了</html>", () -> tapFor(wel, R.id.welLoginQQ, "网络请求失败"));
		assertFalse(MyApplication.isLoginFlag || wel.isFinishing());
		// Without a gateway the stub server answers, and the screen closes once the user has been
		// stored.
		wel.findViewById(R.id.welLoginQQ).performClick();
		waitFor("thirdLogin.php", wel::isFinishing);
		assertTrue(MyApplication.isLoginFlag);
		// The default 0 is returned only if login_uid was never written.
		int uid = (Integer) SPUtils.getParam(wel, "login_uid", 0);
		assertEquals("QQ用户", UserEntityController.queryById(uid).getName());
	}

	/** 登录、注册的空项与两次密码不一致，错误密码不登录，已被占用的用户名（300）；服务器答 HTML 错误页时载入框关上、选生日页关上；注册成功的回答缺 msg 亦登录；https 的头像地址照用 */
	@Test
	public void loginAndRegisterChecks() throws Exception {
		WelLoginActivity wel = Robolectric.setupActivity(WelLoginActivity.class);
		tapFor(wel, R.id.welLoginBtn, "用户名不能空");
		type(wel, R.id.welLoginName, "xiaoming");
		tapFor(wel, R.id.welLoginBtn, "密码不能空");
		type(wel, R.id.welLoginPwd, "654321");
		// The expected toast ends in a space and must match exactly.
		tapFor(wel, R.id.welLoginBtn, "用户名或密码不正确 ");
		assertFalse(MyApplication.isLoginFlag || wel.isFinishing());
		viaGateway(500, "<html>出错了</html>", () -> {
			wel.findViewById(R.id.welLoginBtn).performClick();
			// The loading dialog is captured right after the click, so the wait checks that same
			// dialog.
			Dialog loading = ShadowDialog.getLatestDialog();
			waitFor("载入框关上", () -> !loading.isShowing());
		});
		RegisterActivity reg = Robolectric.setupActivity(RegisterActivity.class);
		tapFor(reg, R.id.activityRegisterBtn, "用户名不能空");
		type(reg, R.id.activityRegisterName, "xiaoming");
		tapFor(reg, R.id.activityRegisterBtn, "密码不能空");
		type(reg, R.id.activityRegisterPwd, "a1");
		tapFor(reg, R.id.activityRegisterBtn, "确认密码不能空");
		type(reg, R.id.activityRegisterPwdSure, "a2");
		tapFor(reg, R.id.activityRegisterBtn, "两次密码不一致");
		type(reg, R.id.activityRegisterPwdSure, "a1");
		tapFor(reg, R.id.activityRegisterBtn, "邮箱不能空");
		type(reg, R.id.activityRegisterEmail, "x@y.cn");
		// The stub server reports xiaoming as already taken, so registration stops at this step.
		tapFor(reg, R.id.activityRegisterBtn, "用户已存在，请重新注册");
		assertFalse(MyApplication.isLoginFlag || reg.isFinishing());
		viaGateway(200, "{\"status\":\"200\",\"uid\":900001}", () -> tapFor(reg, R.id.activityRegisterBtn, "注册成功"));
		assertTrue(MyApplication.isLoginFlag && reg.isFinishing());
		// The Intent to the birthday screen is taken before the relaunch, so it is the one that
		// registration started.
		Intent next = nextStarted(reg);
		// 选生日页读闪屏建好的十二星座
		Launcher.start();
		ChooseBrithActivity brith = open(ChooseBrithActivity.class, next);
		viaGateway(500, "<html>出错了</html>", () -> {
			brith.findViewById(R.id.chooseBrithRv).performClick();
			waitFor("选生日页关上", brith::isFinishing);
		});
		String face = "https://img.example/face.png";
		viaGateway(200, "{\"status\":\"200\",\"user\":{\"uid\":900001,\"face\":\"" + face + "\",\"email\":\"\",\"gender\":\"\","
				+ "\"username\":\"xiaoming\",\"regdate\":\"0\",\"password\":\"\",\"birthday\":\"\"}}", () -> tapFor(wel, R.id.welLoginBtn, "登录成功"));
		assertEquals(face, MyApplication.getCurrentUser().getFace());
	}

	/** 注册新用户（密码 pw123），返回用户名 */
	static String register(RegisterActivity reg) {
		// The nanoTime suffix keeps names distinct between calls.
		String name = "u" + System.nanoTime();
		type(reg, R.id.activityRegisterName, name);
		type(reg, R.id.activityRegisterPwd, "pw123");
		type(reg, R.id.activityRegisterPwdSure, "pw123");
		type(reg, R.id.activityRegisterEmail, "e@x.cn");
		// Returns only after the registration success toast has appeared.
		tapFor(reg, R.id.activityRegisterBtn, "注册成功");
		return name;
	}

	/** 启动应用（可先注册），点菜单头打开 LoginFragment */
	static HomeActivity centre(boolean newUser) {
		if (newUser) {
			register(Robolectric.setupActivity(RegisterActivity.class));
		}
		HomeActivity home = Launcher.start();
		// idle runs pending main-thread work, so the fragment's views exist before the caller uses
		// them.
		home.findViewById(R.id.lfetMenuLoginLv).performClick();
		Launcher.idle();
		return home;
	}

	/** 生日三个轮子转到年、月、日的位置 */
	static void date(View root, int... at) {
		// at needs at least three values, matched in order to the year, month and day wheels.
		// These wheels are the library's AbstractWheel, not WheelView.
		int[] ids = { R.id.myDateFirst, R.id.myDateSecond, R.id.myDateThrid };
		for (int i = 0; i < 3; i++) {
			((AbstractWheel) root.findViewById(ids[i])).setCurrentItem(at[i]);
		}
	}
}
