/*
 * Shows a login screen that checks the typed name and password, posts them to the server, and on a
 * "200" status stores the returned user locally and closes. initializeView wires the login,
 * register and blank-area views, plus the three third-party login views, to the single onClick.
 * onClick routes a view id to leaving, a third-party login, registration or the password login.
 * sureStringNotNull must run before login because it fills the userName and password fields that
 * login sends. The loading dialog opened by login is closed in onSuccess and in both onFailure
 * paths, and a successful registration also finishes this screen through onActivityResult.
 */
package com.obdeno.jcons;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.obdeno.jcons.common.Common;
import com.obdeno.jcons.common.JconsCommon;
import com.obdeno.jcons.common.ThirdLoginCommon;
import com.obdeno.jcons.db.controller.UserEntityController;
import com.obdeno.jcons.entities.UserEntity;
import com.obdeno.jcons.http.JconsRestClient;
import com.obdeno.jcons.utilities.DebugLog;
import com.obdeno.jcons.utilities.MyTextUtil;
import com.obdeno.jcons.utilities.SPUtils;
import com.obdeno.jcons.widgets.SpinnerLoadingDialog;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The BaseActivity hooks setContentView, initializeData and initializeView build the screen, and
 * the activity itself is the click listener for its views.
 */
public class WelLoginActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout welJumpRe;// 登录页的点击空白取消活动按钮
	private Button welLoginBtn;// 登录按钮
	private Button welRegisterBtn;// 注册按钮
	private EditText welLoginPwd;// 密码的编辑框
	private EditText welLoginName;// 用户名的编辑框
	private LinearLayout welLoginWeiXin;// 微信
	private LinearLayout welLoginQQ;// qq
	private LinearLayout welLoginSina;// sina
	private SpinnerLoadingDialog loadingDialog;
	/**
	 * Trimmed input copied by sureStringNotNull and read later by login; it keeps the old values
	 * until the next check.
	 */
	private String userName;
	private String password;

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_wel_login);
	}

	@Override
	protected void initializeData() {
		setTitleTv(R.string.title_login);
	}

	@Override
	protected void initializeView() {
		// Hides the shared top bar from BaseActivity on this screen.
		topView.isShowTopView(false);
		welLoginBtn = (Button) findViewById(R.id.welLoginBtn);
		welLoginBtn.setOnClickListener(this);
		welLoginPwd = (EditText) findViewById(R.id.welLoginPwd);
		welLoginName = (EditText) findViewById(R.id.welLoginName);
		welLoginWeiXin = (LinearLayout) findViewById(R.id.welLoginWeiXin);
		welLoginQQ = (LinearLayout) findViewById(R.id.welLoginQQ);
		welLoginSina = (LinearLayout) findViewById(R.id.welLoginSina);

		welJumpRe = (RelativeLayout) findViewById(R.id.welJumpRe);
		welJumpRe.setOnClickListener(this);
		welRegisterBtn = (Button) findViewById(R.id.welRegisterBtn);
		welRegisterBtn.setOnClickListener(this);
		welLoginWeiXin.setOnClickListener(this);
		welLoginQQ.setOnClickListener(this);
		welLoginSina.setOnClickListener(this);
		// One dialog is built here and reused for every login attempt.
		loadingDialog = new SpinnerLoadingDialog(this);
		loadingDialog.setSbumitText("正在登录...");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.welJumpRe:
			// 点空白活动退出
			finish();
			break;
		case R.id.welLoginQQ:
			ThirdLoginCommon.startQQZone(this);
			break;
		case R.id.welLoginSina:
			ThirdLoginCommon.startSinaWeiboLogin(this);
			break;
		case R.id.welLoginBtn:
			if (sureStringNotNull()) {
				login();
			}
			break;
		case R.id.welRegisterBtn:
			// Request code 1025 is the one onActivityResult matches to close this screen after
			// registration succeeds.
			startActivityForResult(new Intent(this, RegisterActivity.class), 1025);
			break;
		default:
			break;
		}

	}

	/**
	 * Returns true only when both trimmed fields pass MyTextUtil.isValidate. The name is checked
	 * first, so with both empty only the name warning appears. It also stores the trimmed values
	 * that login sends.
	 */
	public boolean sureStringNotNull() {
		userName = welLoginName.getText().toString().trim();
		password = welLoginPwd.getText().toString().trim();
		boolean flag = false;
		if (!MyTextUtil.isValidate(userName)) {
			Toast.makeText(this, "用户名不能空", Toast.LENGTH_SHORT).show();
		} else if (!MyTextUtil.isValidate(password)) {
			Toast.makeText(this, "密码不能空", Toast.LENGTH_SHORT).show();
		} else {
			flag = true;
		}
		return flag;
	}

	private void login() {
		// Shown before the request; each response path below closes it.
		loadingDialog.showDialog();
		RequestParams params = new RequestParams();
		params.put("uname", userName);
		// The password is sent after Common.MD5, not as typed, while the user name is sent as
		// trimmed.
		params.put("pwd", Common.MD5(password));
		JconsRestClient.post("login.php", params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				// the response carries the user's password, so only its status is logged
				DebugLog.d("onSuccess=" + statusCode, "" + (response == null ? null : response.opt("status")));
				try {
					// getString also returns a numeric status as text, so both "200" and 200 match
					// here; any other status shows the wrong-credentials toast.
					String status = response.getString("status");
					if ("200".equals(status)) {
						JSONObject obj = response.getJSONObject("user");
						UserEntity user = new UserEntity();
						user.setUid(obj.getInt("uid"));
						user.setFace(JconsCommon.parseUrl(obj.getString("face")));
						user.setEmail(obj.getString("email"));
						user.setGender(obj.getString("gender"));
						user.setName(obj.getString("username"));
						user.setRegdate(obj.getString("regdate"));
						user.setPwd(obj.getString("password"));
						user.setBirthday(obj.getString("birthday"));

						// Looks up an existing local row by the server uid; when one is found, its
						// local id is copied onto the new entity so addOrUpdate can target that
						// row.
						UserEntity userE = UserEntityController.queryById(user.getUid());
						if (userE == null) {
							UserEntityController.addOrUpdate(user);
						} else {
							user.setId(userE.getId());
							UserEntityController.addOrUpdate(user);
						}

						// The uid saved under "login_uid", the user set on MyApplication and the
						// login flag make the login visible to the rest of the app before finish
						// returns to the previous screen.
						SPUtils.setParam(WelLoginActivity.this, "login_uid", user.getUid());
						MyApplication.setUser(user);
						MyApplication.isLoginFlag = true;
						Toast.makeText(WelLoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
						finish();
					} else {
						Toast.makeText(WelLoginActivity.this, "用户名或密码不正确 ", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					// A missing or mistyped field lands here and no toast is shown, but the dialog
					// is still closed because the close call sits after the try.
					e.printStackTrace();
				}
				loadingDialog.closeDialog();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				DebugLog.d("onFailure=" + statusCode, errorResponse + "=" + throwable.toString());
				loadingDialog.closeDialog();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				// Text (non-JSON) failures go to the JSON overload with a null body, so both
				// failure kinds log and close the dialog the same way.
				onFailure(statusCode, headers, throwable, (JSONObject) null);
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with onResume so the statistics service records each time the screen is visible.
		StatService.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other result, such as backing out of registration, leaves the login screen open.
		if (resultCode == RESULT_OK && requestCode == 1025) {
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
