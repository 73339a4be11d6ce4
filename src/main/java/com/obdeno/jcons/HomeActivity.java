/*
 * Main screen with fragment-hosted menu and content panes. The TopView left button toggles the
 * menu, switchContent replaces the content fragment and hides the menu, and activity results are
 * forwarded to whichever fragment fills homeContent.
 */
package com.obdeno.jcons;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.obdeno.jcons.fragment.LeftMenuFragment;
import com.obdeno.jcons.fragment.YunShiContentTabFragment;
import com.obdeno.jcons.widgets.TopView;

/**
 * 主界面: 侧边菜单 + 共用TopView + 内容区
 * 菜单打开时显示在左侧, 内容右移
 */
public class HomeActivity extends BaseFragmentActivity {
	private View homeMenu;
	private TopView topView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		homeMenu = findViewById(R.id.homeMenu);
		topView = (TopView) findViewById(R.id.activityBaseTopView);
		topView.setOnBtnClickListener(new TopView.OnBtnClickListener() {
			@Override
			public void OnClick(View view) {
				if (view.getId() == R.id.topViewLeftLv) {
					toggleMenu();
				}
			}
		});
		// Only on a fresh start; after recreation the fragment manager restores both panes itself.
		if (savedInstanceState == null) {
			// 菜单, 首项运势
			getSupportFragmentManager().beginTransaction().replace(R.id.homeMenu, new LeftMenuFragment())
					.replace(R.id.homeContent, new YunShiContentTabFragment()).commit();
		}
	}

	public TopView getTopView() {
		return topView;
	}

	/** 切换内容并关闭菜单 */
	public void switchContent(Fragment fragment) {
		getSupportFragmentManager().beginTransaction().replace(R.id.homeContent, fragment).commit();
		// Hiding the menu after switching leaves the full screen to the new content.
		homeMenu.setVisibility(View.GONE);
	}

	/** 打开/关闭菜单 */
	public void toggleMenu() {
		// VISIBLE becomes GONE; GONE or INVISIBLE becomes VISIBLE.
		homeMenu.setVisibility(homeMenu.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
	}

	/** 运势页经Activity启动选择星座(257), 结果交给内容Fragment */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results for requests that the activity started would not otherwise reach the content
		// fragment; this expects a fragment in homeContent.
		getSupportFragmentManager().findFragmentById(R.id.homeContent).onActivityResult(requestCode, resultCode, data);
	}
}
