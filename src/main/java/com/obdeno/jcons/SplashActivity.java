/*
 * Startup screen that prepares session state and then hands over to HomeActivity. It restores the
 * signed-in user from the saved uid and requests topics. On a background thread it builds the tabs
 * when MyApplication.listCons is empty, then posts a one-second delayed message. The handler opens
 * HomeActivity and finishes this activity. MyApplication.flag is 0 while the splash is shown and 1
 * once it hands over.
 */
package com.obdeno.jcons;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.baidu.mobstat.SendStrategyEnum;
import com.baidu.mobstat.StatService;
import com.obdeno.jcons.common.JconsCommon;
import com.obdeno.jcons.db.controller.UserEntityController;
import com.obdeno.jcons.entities.UserEntity;
import com.obdeno.jcons.utilities.DebugLog;
import com.obdeno.jcons.utilities.SPUtils;

public class SplashActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_splash);
		MyApplication.flag =0;
		DebugLog.d(getClass().getSimpleName(), "onCreate");
        StatService.setSendLogStrategy(this, SendStrategyEnum.APP_START, 1, false);
		
		//查询数据库Uid
		int uid= (Integer) SPUtils.getParam(this, "login_uid", 0);
		if (uid!=0) {
			MyApplication.isLoginFlag=true;
			UserEntity entity=UserEntityController.queryById(uid);
			MyApplication.setUser(entity);

		}
		else {
			// Logged out still gets a user object, so later getCurrentUser().getUid() calls have
			// something to read.
			MyApplication.setUser(new UserEntity());
		}
		DebugLog.d("MyApplication.getCurrentUser().getUid()=",MyApplication.getCurrentUser()+"");
		JconsCommon.getTopic(1,20);
		
	    new InitDataThread().start();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	class InitDataThread extends Thread {
		public void run() {
				
			// Tab setup runs only when listCons is empty, so a relaunch within the same process
			// skips it.
			if(MyApplication.listCons.size()==0){
				
				JconsCommon.initializeTabs();
			}	
			// The 1000 ms delay starts after tab setup returns, so the splash lasts the setup time
			// plus one second.
			mHandler.sendEmptyMessageDelayed(0, 1000);
			super.run();

		}

	}
	
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// 闪屏时按了返回键离开，不再打开主界面
			if (isFinishing()) {
				return;
			}
			// Set just before leaving, as the counterpart of the 0 set in onCreate.
			MyApplication.flag = 1;
			//跳转至主界面
			Intent i = new Intent(SplashActivity.this, HomeActivity.class);
			startActivity(i);
			SplashActivity.this.finish();

		}
	};

	@Override
	protected void onPause() {
		super.onPause();
        StatService.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
        StatService.onResume(this);
	}
}
