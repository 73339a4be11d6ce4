/*
 * Signs a user in with a name and password, or hands off to third-party login helpers. The login
 * button first validates both fields into userName and password, then posts the name and an MD5
 * hash of the password. On status "200" the returned user object becomes a UserEntity and is saved
 * to the database. Its uid is then stored in shared preferences, and the entity is installed as
 * the app's current user before the screen closes. The top bar's right button leaves for
 * registration instead.
 */
package com.obdeno.jcons;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import com.obdeno.jcons.widgets.TopView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/** 登录界面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
	private String userName;
	private String password;
	
	private EditText activityLoginName;
	private EditText activityLoginPwd;
	private LinearLayout activityLoginWeiXin;
	private LinearLayout activityLoginQQ;
	private LinearLayout activityLoginSina;
	private Button activityLoginBtn;
	
	/**
	 * This screen looks up the top bar itself and attaches its own listener oc rather than a
	 * TopViewOc subclass.
	 */
	private TopView topView;
	private SpinnerLoadingDialog loadingDialog;

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_login);
	}

	@Override
	protected void initializeData() {
		setTitleTv(R.string.title_login);
	}

	@Override
	protected void initializeView() {
		topView = (TopView) findViewById(R.id.activityBaseTopView);
		topView.setLeftBtnImg(R.drawable.topview_back_selector);
		topView.isHideRightView(R.id.topViewRightIv);
		topView.setOnBtnClickListener(oc);
		activityLoginBtn = (Button) findViewById(R.id.activityLoginBtn);
		activityLoginBtn.setOnClickListener(this);
		activityLoginPwd = (EditText) findViewById(R.id.activityLoginPwd);
		activityLoginName = (EditText) findViewById(R.id.activityLoginName);
		activityLoginWeiXin =  (LinearLayout) findViewById(R.id.activityLoginWeiXin);
		activityLoginQQ = (LinearLayout) findViewById(R.id.activityLoginQQ);
		activityLoginSina = (LinearLayout) findViewById(R.id.activityLoginSina);
		activityLoginWeiXin.setOnClickListener(this);
		activityLoginQQ.setOnClickListener(this);
		activityLoginSina.setOnClickListener(this);
		loadingDialog = new SpinnerLoadingDialog(this);
		loadingDialog.setSbumitText("正在登录...");
	}

	/**
	 * The left button just closes. The right button opens RegisterActivity and also finishes, so
	 * going back does not return to this login screen.
	 */
	TopView.OnBtnClickListener oc = new TopView.OnBtnClickListener() {
			@Override
			public void OnClick(View view) {
				switch (view.getId()) {
				// 离开当前页面
				case R.id.topViewLeftLv: 
					finish();
					break;
				case R.id.topViewRightLv:
					startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
					finish();
					break;
				default:
					break;
				}
			}
		};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activityLoginQQ:
			ThirdLoginCommon.startQQZone(LoginActivity.this);
			break;
		case R.id.activityLoginSina:
			ThirdLoginCommon.startSinaWeiboLogin(LoginActivity.this);
			break;
		case R.id.activityLoginBtn:
			if (sureStringNotNull()) {
				login();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Reads and trims both fields into the values login uses, and reports only the first failing
	 * one: an invalid name shows its toast and the password is not checked. Returns true only when
	 * both pass MyTextUtil.isValidate.
	 */
	public boolean sureStringNotNull() {
		boolean notNull = false;
		userName = activityLoginName.getText().toString().trim();
		password = activityLoginPwd.getText().toString().trim();
		if (!MyTextUtil.isValidate(userName)) {
			Toast.makeText(LoginActivity.this, "用户名不能空", Toast.LENGTH_SHORT).show();
		} else if (!MyTextUtil.isValidate(password)) {
			Toast.makeText(LoginActivity.this, "密码不能空", Toast.LENGTH_SHORT).show();
		} else {
			notNull = true;
		}
		return notNull;
	}

	private void login() {
		loadingDialog.showDialog();
		RequestParams params = new RequestParams();
		params.put("uname", userName);
		// Only an MD5 hash of the trimmed password is sent, under the key pwd.
		params.put("pwd", Common.MD5(password));
		JconsRestClient.post("login.php", params, new JsonHttpResponseHandler() {

					// Empty body, so upload progress callbacks do nothing.
					@Override
					public void onProgress(int bytesWritten, int totalSize) {
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
						// the response carries the user's password, so only the status is logged
						DebugLog.d("onSuccess=" + statusCode, "" + (response == null ? null : response.optString("status")));
						try {
							String status = response.getString("status");
							if ("200".equals(status)) {
								// Each getX below throws JSONException if its key is missing. In
								// that case nothing is saved, no toast appears and only the dialog
								// is closed.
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
								// When a row with this uid already exists, its local id is copied
								// onto the new entity before saving; otherwise the entity is saved
								// without one.
								UserEntity userE = UserEntityController.queryById(user.getUid());
								if (userE == null) {
									UserEntityController.addOrUpdate(user); // 保存到数据库
								}else{
									user.setId(userE.getId());
									UserEntityController.addOrUpdate(user); // 保存到数据库
								}
								// The uid goes to shared preferences under login_uid, and the user
								// and isLoginFlag are set on MyApplication, all before the screen
								// finishes.
								SPUtils.setParam(LoginActivity.this, "login_uid", user.getUid());
								MyApplication.setUser(user);
								MyApplication.isLoginFlag = true;
								Toast.makeText(LoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
								LoginActivity.this.finish();
							} else {
								Toast.makeText(LoginActivity.this, "用户名或密码不正确 ", Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						loadingDialog.closeDialog();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, Throwable throwable,
							JSONObject errorResponse) {
						// Logs status, body and the throwable's text, then closes the dialog; no
						// toast is shown on failure.
						DebugLog.d("onFailure=" + statusCode, errorResponse + "=" + throwable.toString());
						loadingDialog.closeDialog();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
						// Non-JSON failures reuse the path above with a null body.
						onFailure(statusCode, headers, throwable, (JSONObject) null);
					}
				});
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// StatService.onPause and onResume are paired with the activity lifecycle so the
		// statistics SDK can track time spent on this page.
		StatService.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}
}
