package com.obdeno.jcons;

import android.app.Activity;
import android.content.Intent;

import com.obdeno.jcons.entities.UserEntity;
import com.obdeno.jcons.entities.VersionEntity;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

/**
 * 测试的共同底座：在 Robolectric 中运行，并在每个测试后清掉应用的静态量
 * （手机上每个进程都从新的静态量开始，沙盒却在测试之间保留它们）。
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	@After
	public void resetAppStatics() {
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
}
