/*
 * Shows the current user's profile and lets them change birthday and gender before uploading.
 * Birthday is picked in a DateView dialog and gender in a radio group; either change sets
 * isEditData. The top bar's back button asks for confirmation when there are edits, and its right
 * button uploads them. Upload writes the values into the in-memory current user, posts them to
 * editUser.php, and on status "200" saves that user to the local database and closes the screen.
 */
package com.obdeno.jcons;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.obdeno.jcons.common.JconsCommon;
import com.obdeno.jcons.db.controller.UserEntityController;
import com.obdeno.jcons.entities.UserEntity;
import com.obdeno.jcons.http.JconsRestClient;
import com.obdeno.jcons.utilities.DebugLog;
import com.obdeno.jcons.utilities.MyTextUtil;
import com.obdeno.jcons.widgets.DateView;
import com.obdeno.jcons.widgets.SpinnerLoadingDialog;
import com.obdeno.jcons.widgets.TopView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/** 
 * @category 个人资料
 */
public class UserInfoActivity extends BaseActivity implements View.OnClickListener {
	private String TAG = "UserInfoActivity";
	private TextView userInfoName;
	private TextView userInfoCons;
	private TextView userInfoBirth;
	private RadioGroup userInfoRadioGroup;

	/**
	 * "1" means male and "2" means female. Any other stored value leaves both radio buttons
	 * unchecked and is sent back unchanged unless the user picks one.
	 */
	private String gender = "";
	/**
	 * Holds the birthday dialog so the DateView buttons can dismiss it. exitPromptDialog uses its
	 * own local dialog instead.
	 */
	private AlertDialog theDialog;
	private SpinnerLoadingDialog loadingDialog;
	
	/**
	 * Set by a confirmed date or a gender change and never cleared. It decides whether back
	 * prompts and whether upload is allowed.
	 */
	private boolean isEditData = false;

	TopView.OnBtnClickListener ocUserInfo = new TopView.OnBtnClickListener() {

		@Override
		public void OnClick(View view) {
			switch (view.getId()) {
			case R.id.topViewLeftLv:
				if (isEditData) {
					exitPromptDialog();
				} else {
					UserInfoActivity.this.finish();
				}
				break;
			case R.id.topViewRightLv:
				if (isEditData) {
					sumbit();
				} else {
					Toast.makeText(UserInfoActivity.this, "数据没有修改无需上传", Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	};

	private DateView.DateViewOnClickListener dateViewOnClickListener = new DateView.DateViewOnClickListener() {

		@Override
		public void onClick(View v, String date, String jcons) {
			switch (v.getId()) {
			case R.id.myDateCancel:
				theDialog.dismiss();
				break;
			case R.id.myDateSure:
				userInfoBirth.setText(date);
				userInfoCons.setText(jcons);
				
				isEditData = true;
				theDialog.dismiss();
				break;
			}
		}
	};

	@Override
	protected void setContentView() {
		setContentView(R.layout.userinfo);
	}

	@Override
	protected void initializeData() {
		setTitleTv(R.string.title_user_center);

		initData();
	}

	@Override
	protected void initializeView() {
		userInfoName = (TextView) findViewById(R.id.userInfoName);
		userInfoCons = (TextView) findViewById(R.id.userInfoCons);
		userInfoBirth = (TextView) findViewById(R.id.userInfoBirth);
		LinearLayout userInfoBirthLv = (LinearLayout) findViewById(R.id.userInfoBirthLv);
		userInfoBirthLv.setOnClickListener(this);
		super.topView.isHideRightView(R.id.topViewRightTv);
		super.topView.setLeftBtnImg(R.drawable.topview_back_selector);
		super.topView.setRightBtnImg(R.drawable.btn_write_selector);
		super.topView.setOnBtnClickListener(ocUserInfo);

		userInfoRadioGroup = (RadioGroup) findViewById(R.id.userInfoRadioGroup);
		// The stored gender is applied before the change listener is attached, so this initial
		// check does not count as an edit.
		gender = MyApplication.getCurrentUser().getGender();
		if ("1".equals(gender)) {
			userInfoRadioGroup.check(R.id.userInfoMale);
		} else if ("2".equals(gender)) {
			userInfoRadioGroup.check(R.id.userInfoFemale);
		}
		userInfoRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				isEditData = true;
				switch (checkedId) {
				case R.id.userInfoMale:
					gender = "1";
					break;
				case R.id.userInfoFemale:
					gender = "2";
					break;
				}
			}
		});
		
		// One loading dialog is reused for every upload and closed in each callback path.
		loadingDialog = new SpinnerLoadingDialog(this);
		loadingDialog.setSbumitText("正在上传资料，请稍后...");
	}

	// 返回前提示对话框
	private void exitPromptDialog() {
		AlertDialog theDialog = new AlertDialog.Builder(this).setTitle("提示信息").setMessage("个人资料已修改，是否先上传")
		.setPositiveButton("上传", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				sumbit();
			}
		}).setNegativeButton("丢了,不要", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				UserInfoActivity.this.finish();
			}
		}).create();
		theDialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.userInfoBirthLv:
			alertDateView();
			break;
		}
	}

	private void initData() {
		userInfoName.setText(MyApplication.getCurrentUser().getName());
		if (MyTextUtil.isValidate(MyApplication.getCurrentUser().getBirthday())) {
			userInfoBirth.setText(MyApplication.getCurrentUser().getBirthday());
			// The label shown beside the birthday is derived from the stored birthday string.
			userInfoCons.setText(JconsCommon.analysisDate(MyApplication.getCurrentUser().getBirthday()).getName());
		} else {
			// This placeholder text is compared in sumbit so that it is never saved as a birthday.
			userInfoBirth.setText("未填写");
		}
	}

	// 弹出选择日期对话框
	private void alertDateView() {
		DateView dateView = new DateView(this);
		// Seeds the picker with the shown text, which may be the placeholder.
		dateView.setDateText(userInfoBirth.getText().toString().trim());
		dateView.setDateViewOnClickListener(dateViewOnClickListener);
		theDialog = new AlertDialog.Builder(this).create();
		Window w = theDialog.getWindow();
		w.setWindowAnimations(R.style.popuStyle);
		WindowManager.LayoutParams lp = w.getAttributes();

		lp.width = LinearLayout.LayoutParams.FILL_PARENT; // 宽度

		lp.x = 0;// 新位置X坐标
		// Width fills the parent, x is 0 and y is the display height. They are set on the dialog's
		// window attributes before show().
		lp.y = getWindow().getWindowManager().getDefaultDisplay().getHeight(); // 新位置Y坐标
		theDialog.show();
		// The content is set after show(), because AlertDialog sets up its own layout when first
		// shown and would replace a view installed earlier.
		theDialog.getWindow().setContentView(dateView);
	}
	
	private void sumbit() {
		loadingDialog.showDialog();
		// 没填生日时显示的“未填写”不当生日存
		if (!"未填写".equals(userInfoBirth.getText().toString().trim())) {
			// Values are written into the shared in-memory user before the request. A failed
			// upload leaves them changed there but not in the database.
			MyApplication.getCurrentUser().setBirthday(userInfoBirth.getText().toString().trim());
		}
		MyApplication.getCurrentUser().setGender(gender);
		RequestParams params = new RequestParams();
		params.put("uid", MyApplication.getCurrentUser().getUid());
		params.put("birthday", MyApplication.getCurrentUser().getBirthday());
		params.put("gender", MyApplication.getCurrentUser().getGender());
		JconsRestClient.post("editUser.php", params, new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				DebugLog.d("onSuccess=" + statusCode, "" + response);
				try {
					String status = response.getString("status");
					if ("200".equals(status)) {
						// 查询数据库中是否有用户信息
						UserEntity userE = UserEntityController.queryById(MyApplication.getCurrentUser().getUid());
						if (userE == null) {
							UserEntityController.addOrUpdate(MyApplication.getCurrentUser());
						} else {
							MyApplication.getCurrentUser().setId(userE.getId());
							UserEntityController.addOrUpdate(MyApplication.getCurrentUser());
						}
						Toast.makeText(UserInfoActivity.this, "信息保存成功", Toast.LENGTH_SHORT).show();
						UserInfoActivity.this.finish();
					} else {
						Toast.makeText(UserInfoActivity.this, "信息保存失败", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(UserInfoActivity.this, "信息保存失败", Toast.LENGTH_SHORT).show();
				}
				// Reached after success, a non-200 status or a JSON error, so the spinner always
				// closes.
				loadingDialog.closeDialog();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				DebugLog.d("onFailure=" + statusCode, errorResponse + "=" + throwable.toString());
				Toast.makeText(UserInfoActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
				loadingDialog.closeDialog();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				// Text failures go through the JSON failure path with a null body, so they show
				// the same toast and close the spinner.
				onFailure(statusCode, headers, throwable, (JSONObject) null);
			}

		});
	}
}
