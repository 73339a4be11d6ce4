/*
 * Registration screen: it collects a name, an email and a password typed twice, checks them
 * locally, then posts them to register.php with the password sent as an MD5 hash. On status 200 it
 * stores the user in the local user table, makes it the application's current user, saves its uid
 * in preferences and moves on to ChooseBrithActivity; status 300 means the user already exists.
 * checkRegisterValueIsValid must run before register, because it copies the trimmed inputs into
 * the fields that register sends. Upload progress is kept in curProgress, which the loading dialog
 * reads through a listener.
 */
package com.obdeno.jcons;

import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.obdeno.jcons.common.Common;
import com.obdeno.jcons.db.controller.UserEntityController;
import com.obdeno.jcons.entities.UserEntity;
import com.obdeno.jcons.http.JconsRestClient;
import com.obdeno.jcons.utilities.DebugLog;
import com.obdeno.jcons.utilities.MyTextUtil;
import com.obdeno.jcons.utilities.SPUtils;
import com.obdeno.jcons.widgets.LoadingDialog;
import com.obdeno.jcons.widgets.TopView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

	private EditText activityRegisterName, activityRegisterEmail,
			activityRegisterPwd;
	private EditText activityRegisterPwdSure;
	private Button activityRegisterBtn;
	private TextView activityRegisterAccounts;// 注册到登录页
	private ImageButton registerPwdPrompt;
	private TopView topView;
	/**
	 * Snapshot of the inputs, filled by checkRegisterValueIsValid and read by register and its
	 * success handler.
	 */
	private String name, email, password, passwordSure;
	private LoadingDialog loadingDialog;

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_register);
	}

	@Override
	protected void initializeData() {
		setTitleTv(R.string.title_register);
	}

	@Override
	protected void initializeView() {
		activityRegisterPwdSure = (EditText) findViewById(R.id.activityRegisterPwdSure);
		activityRegisterName = (EditText) findViewById(R.id.activityRegisterName);
		activityRegisterPwd = (EditText) findViewById(R.id.activityRegisterPwd);
		activityRegisterEmail = (EditText) findViewById(R.id.activityRegisterEmail);
		activityRegisterBtn = (Button) findViewById(R.id.activityRegisterBtn);
		activityRegisterBtn.setOnClickListener(this);
		activityRegisterAccounts = (TextView) findViewById(R.id.activityRegisterAccounts);
		activityRegisterAccounts.setOnClickListener(this);
		registerPwdPrompt = (ImageButton) findViewById(R.id.registerPwdPrompt);
		registerPwdPrompt.setOnClickListener(this);

		topView = (TopView) findViewById(R.id.activityBaseTopView);
		topView.setLeftBtnImg(R.drawable.topview_back_selector);
		topView.isHideRightView(R.id.topViewRightLv);
		loadingDialog = new LoadingDialog(RegisterActivity.this);
		loadingDialog.setGetCurProessLinstener(getCurProLinstener);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.registerPwdPrompt:
			// The button's selected state tracks whether the password is visible, so a click while
			// it is selected masks the password again.
			if (registerPwdPrompt.isSelected()) {
				activityRegisterPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				registerPwdPrompt.setSelected(false);
			} else {
				activityRegisterPwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				registerPwdPrompt.setSelected(true);
			}
			break;
		case R.id.activityRegisterAccounts:
			// Opens login and closes this screen, so pressing back does not return here.
			startActivity(new Intent(this,LoginActivity.class));
			finish();
			break;
		case R.id.activityRegisterBtn:
			if (checkRegisterValueIsValid()) {
				register();
			}
			break;
		default:
			break;
		}
	}

	/***校验注册数据的合法性***/
	public boolean checkRegisterValueIsValid() {
		// Checks run in order and stop at the first failure, which is the only one toasted; for
		// example, an empty name combined with mismatched passwords reports only the name.
		boolean isValue = false;
		name = activityRegisterName.getText().toString().trim();
		password = activityRegisterPwd.getText().toString().trim();
		passwordSure = activityRegisterPwdSure.getText().toString().trim();
		email = activityRegisterEmail.getText().toString().trim();

		if (!MyTextUtil.isValidate(name)) {
			Toast.makeText(this, "用户名不能空", Toast.LENGTH_SHORT).show();
		} else if (!MyTextUtil.isValidate(password)) {
			Toast.makeText(this, "密码不能空", Toast.LENGTH_SHORT).show();
		} else if (!MyTextUtil.isValidate(passwordSure)) {
			Toast.makeText(this, "确认密码不能空", Toast.LENGTH_SHORT).show();
		} else if (!password.equals(passwordSure)) {
			Toast.makeText(this, "两次密码不一致", Toast.LENGTH_SHORT).show();
		} else if (!MyTextUtil.isValidate(email)) {
			Toast.makeText(this, "邮箱不能空", Toast.LENGTH_SHORT).show();
		} else{
			isValue = true;
		}
		return isValue;
	}

	/**
	 * Fraction of the request body sent so far, written by onProgress and read by the dialog
	 * through getCurProLinstener.
	 */
	private float curProgress = 0;
	private LoadingDialog.GetCurProessLinstener getCurProLinstener = new LoadingDialog.GetCurProessLinstener() {
		@Override
		public float onProgress() {
			return curProgress;
		}
	};

	private void register() {
		loadingDialog.showDialog();
		RequestParams params = new RequestParams();
		params.put("uname", name);
		// Only the MD5 digest is sent, and the same digest is later stored in the local user row.
		params.put("pwd", Common.MD5(password));
		params.put("email", email);
		JconsRestClient.post("register.php", params, new JsonHttpResponseHandler() {
			
			@Override
			public void onProgress(int bytesWritten, int totalSize) {
				// For example, 512 of 2048 bytes gives 0.25. A totalSize of 0 makes the float
				// division yield infinity or NaN instead of throwing.
				curProgress = Float.valueOf(bytesWritten)/Float.valueOf(totalSize);
			}
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				DebugLog.d("onSuccess=" + statusCode, "" + response);
				try {
					String status = response.getString("status");
					if ("200".equals(status)) {
						UserEntity user = new UserEntity();
						// A missing uid becomes 0, and that 0 is then used for the local lookup
						// and the saved preference.
						user.setUid(response.isNull("uid")?0:response.getInt("uid"));
						user.setEmail(email);
						user.setName(name);
						user.setPwd(Common.MD5(password));
						// 判断本地数据库是否记录该用户数据，没有，则添加本次用户数据。
						UserEntity userE = UserEntityController.queryById(user.getUid());
						if (userE == null) {
							UserEntityController.addOrUpdate(user);
						} else {
							// The found row's local id is copied onto the new entity, so
							// addOrUpdate receives the existing row's identity.
							user.setId(userE.getId());
							UserEntityController.addOrUpdate(user);
						}
						MyApplication.setUser(user);
						SPUtils.setParam(RegisterActivity.this, "login_uid"	, user.getUid());
						MyApplication.isLoginFlag = true;
						Toast.makeText(RegisterActivity.this, "注册成功",	Toast.LENGTH_SHORT).show();
						// 注册成功，跳转选择年龄页面
						startActivity(new Intent(RegisterActivity.this,ChooseBrithActivity.class));
						// RESULT_OK tells the screen that started this one that registration
						// succeeded.
						setResult(RESULT_OK);
						finish();
					} else if("300".equals(status)){
						// Only status 300 gets its own message; any other status gets the generic
						// server-error toast.
						Toast.makeText(RegisterActivity.this, "用户已存在，请重新注册",Toast.LENGTH_SHORT).show();
					}else {
						Toast.makeText(RegisterActivity.this,"服务器问题，注册失败，请联系客服", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Outside the try, so the dialog closes even when the reply cannot be parsed; the
				// failure handlers below close it as well.
				loadingDialog.dismiss();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				Toast.makeText(RegisterActivity.this, "网络请求失败",	Toast.LENGTH_SHORT).show();
				loadingDialog.dismiss();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				onFailure(statusCode, headers, throwable, (JSONObject) null);
			}
		});
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Passes the screen's pause on to the loading dialog.
		loadingDialog.onPause();
	}

}
