/*
 * Shows the user center: a header with the current user or guest state, entries for avatar,
 * profile and settings, and a button that logs in or out depending on MyApplication.isLoginFlag.
 * onResume rebuilds the header and button from that flag each time, so returning from
 * LoginActivity shows the new state. Logout stores login_uid as 0, clears the flag and the current
 * user, and calls JconsCommon.startAllLogout. It then refreshes the LeftMenuFragment in
 * R.id.homeMenu through initData. The shared top bar is hidden, and this layout's own TopView
 * toggles the HomeActivity menu from its left button.
 */
package com.obdeno.jcons.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdeno.jcons.EditIconActivity;
import com.obdeno.jcons.HomeActivity;
import com.obdeno.jcons.LoginActivity;
import com.obdeno.jcons.MyApplication;
import com.obdeno.jcons.R;
import com.obdeno.jcons.SetActivity;
import com.obdeno.jcons.UserInfoActivity;
import com.obdeno.jcons.common.JconsCommon;
import com.obdeno.jcons.entities.UserEntity;
import com.obdeno.jcons.utilities.DebugLog;
import com.obdeno.jcons.utilities.SPUtils;
import com.obdeno.jcons.widgets.CircleImageView;
import com.obdeno.jcons.widgets.TopView;

public class LoginFragment extends BasePageFragment implements View.OnClickListener {
	private Button btn;
	private TextView loginNameTv;
	private TextView loginNameTvDate;
	private CircleImageView loginIconIv;
	private View view;
	private TopView loginTopView;
	TopView.OnBtnClickListener loginOc = new TopView.OnBtnClickListener() {
		@Override
		public void OnClick(View v) {
			switch (v.getId()) {
			case R.id.topViewLeftLv:
				((HomeActivity) getActivity()).toggleMenu();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_login, null);
		btn = (Button) view.findViewById(R.id.loginBtn);
		btn.setOnClickListener(this);
		loginNameTv = (TextView) view.findViewById(R.id.loginNameTv);
		loginNameTvDate = (TextView) view.findViewById(R.id.loginNameTvDate);

		loginIconIv = (CircleImageView) view.findViewById(R.id.loginIconIv);
		loginIconIv.setOnClickListener(this);
		RelativeLayout loginUserInfo = (RelativeLayout) view
				.findViewById(R.id.loginUserInfo);
		loginUserInfo.setOnClickListener(this);
		RelativeLayout loginSet = (RelativeLayout) view
				.findViewById(R.id.loginSet);
		loginSet.setOnClickListener(this);
		if (topView != null) {
			topView.isShowTopView(false);
		}
		loginTopView = (TopView) view.findViewById(R.id.fragmentLoginTopView);
		loginTopView.isShowTitle(false);
		loginTopView.isHideRightView(R.id.topViewRightLv);
		loginTopView.setOnBtnClickListener(loginOc);
		return view;
	}

	private String TAG = "LoginFragment";

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.loginIconIv:
			// The avatar and profile entries open their screens only when logged in and
			// LoginActivity otherwise. The settings entry at loginSet opens regardless of login
			// state.
			if (MyApplication.isLoginFlag) {
				startActivity(new Intent(getActivity(), EditIconActivity.class));
			} else {// 直接跳转到登录页面
				startActivity(new Intent(getActivity(), LoginActivity.class));
			}
			break;
		case R.id.loginUserInfo:
			if (MyApplication.isLoginFlag) {
				startActivity(new Intent(getActivity(), UserInfoActivity.class));
			} else {// 直接跳转到登录页面
				getActivity().startActivity(
						new Intent(getActivity(), LoginActivity.class));
			}
			break;
		case R.id.loginSet:
			startActivity(new Intent(getActivity(), SetActivity.class));
			break;
		case R.id.loginBtn:// 登录、退出按钮点击事件
			if (MyApplication.isLoginFlag) {
				// The persisted uid is overwritten with 0 before exitBtn clears the in-memory
				// state.
				SPUtils.setParam(getActivity(), "login_uid", 0);
				exitBtn();
			} else {
				startActivity(new Intent(getActivity(), LoginActivity.class));
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		DebugLog.d(TAG, "onResume");
		super.onResume();
		// Both branches set the button background, the button label and the header, so nothing
		// from a previous login state remains shown.
		if (MyApplication.isLoginFlag) {
			btn.setBackgroundResource(R.drawable.btn_pink_selector);
			btn.setText(R.string.login_btn_exit);
			loginNameTv.setText(MyApplication.getCurrentUser().getName());
			loginNameTvDate.setText(MyApplication.getCurrentUser().getBirthday());

			mImageLoader.displayImage(MyApplication.getCurrentUser().getFace(),
					loginIconIv, options);
		} else {
			btn.setBackgroundResource(R.drawable.btn_gray_selector);
			btn.setText(R.string.login_btn);

			loginNameTv.setText("游客");
			loginNameTvDate.setText("未登录");
			loginIconIv.setImageResource(R.drawable.login_not_icon);
		}
	}

	private void exitBtn() {
		// Cleared first, so the initData call at the end reads the flag as false and draws the
		// guest header in the side menu.
		MyApplication.isLoginFlag = false;

		loginNameTv.setText("游客");
		loginNameTvDate.setText("未登录");

		btn.setBackgroundResource(R.drawable.btn_gray_selector);
		btn.setText(R.string.login_btn);
		loginIconIv.setImageResource(R.drawable.login_not_icon);

		MyApplication.setUser(new UserEntity());

		// After the global logout call, the fragment in R.id.homeMenu is cast to LeftMenuFragment
		// and refreshed. The host must be a fragment activity holding that fragment there, or the
		// cast or the call fails.
		JconsCommon.startAllLogout();
		((LeftMenuFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.homeMenu)).initData();
	}

	@Override
	public void fetchData() {

	}

}
