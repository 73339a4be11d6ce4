/*
 * Builds the side menu: a header that shows the logged-in user or a guest, and an expandable list
 * whose groups and children come from MyApplication.groupList and childList. Every group is
 * expanded and group clicks are consumed, so the list stays fully open. A child click marks that
 * one row selected, picks a content fragment from the child's typeId and passes it to
 * HomeActivity.switchContent. The header is refreshed on each onResume and through initData, which
 * LoginFragment calls after logout. Tapping the header opens LoginFragment.
 */
package com.obdeno.jcons.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdeno.jcons.HomeActivity;
import com.obdeno.jcons.MyApplication;
import com.obdeno.jcons.R;
import com.obdeno.jcons.adapter.LeftMenuExpandAdapter;
import com.obdeno.jcons.common.Common;
import com.obdeno.jcons.utilities.DebugLog;
import com.obdeno.jcons.widgets.CircleImageView;

public class LeftMenuFragment extends BasePageFragment {

	private ExpandableListView elv;
	private LeftMenuExpandAdapter leftMenuAdapter;
	private CircleImageView iv;
	private TextView tv;
	private TextView leftMenuLoginTvDate;

	private Fragment curFragment = null;

	private LinearLayout lfetMenuLoginLv;
	private View.OnClickListener oc = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switchFragment(new LoginFragment());
		}
	};

	String TAG = "LeftMenuFragment";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.left_menu, null);
		elv = (ExpandableListView) view.findViewById(R.id.leftMenuExpandLv);
		iv = (CircleImageView) view.findViewById(R.id.leftMenuLoginIv);
		tv = (TextView) view.findViewById(R.id.leftMenuLoginTv);
		lfetMenuLoginLv = (LinearLayout) view
				.findViewById(R.id.lfetMenuLoginLv);
		leftMenuLoginTvDate = (TextView) view
				.findViewById(R.id.leftMenuLoginTvDate);
		lfetMenuLoginLv.setOnClickListener(oc);
		DebugLog.d(TAG, "onCreateView");
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reads the current user only when the login flag is set. Otherwise the header falls back
		// to the guest icon and labels.
		if (MyApplication.isLoginFlag) {
			tv.setText(MyApplication.getCurrentUser().getName());
			leftMenuLoginTvDate.setText(MyApplication.getCurrentUser().getBirthday());
			mImageLoader.displayImage(MyApplication.getCurrentUser().getFace(), iv,
					options);
		} else {
			iv.setImageResource(R.drawable.login_not_icon);
			tv.setText("  游客");
			leftMenuLoginTvDate.setText("未登录");

		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);
		leftMenuAdapter = new LeftMenuExpandAdapter(getActivity());

		// The adapter and the child click handler both read MyApplication.childList, so the status
		// grid positions and the typeId lookup refer to the same data.
		leftMenuAdapter.setChildList(MyApplication.childList);
		leftMenuAdapter.setGroupList(MyApplication.groupList);

		elv.setAdapter(leftMenuAdapter);
		leftMenuAdapter.notifyDataSetChanged();

		elv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				// Returning true consumes the click, so groups cannot be collapsed.
				return true;
			}
		});

		// Runs after setAdapter, so getGroupCount reports the adapter's groups.
		for (int i = 0; i < leftMenuAdapter.getGroupCount(); i++) {
			elv.expandGroup(i);

		}

		elv.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView expandablelistview,
					View v, int groupPosition, int childPosition, long l) {
				int typeId = MyApplication.childList.get(groupPosition)
						.get(childPosition).getTypeId();
				// Clears every flag in the status grid except the clicked cell. For example,
				// clicking group 1, child 0 leaves only status[1][0] true. notifyDataSetChanged
				// then redraws the rows.
				for (int i = 0; i < leftMenuAdapter.status.length; i++) {
					for (int j = 0; j < leftMenuAdapter.status[i].length; j++) {
						if (i == groupPosition && j == childPosition) {
							leftMenuAdapter.status[i][j] = true;
						} else {
							leftMenuAdapter.status[i][j] = false;
						}
					}
				}
				leftMenuAdapter.notifyDataSetChanged();
				// A typeId outside 1 to 9 leaves curFragment unchanged. The previously chosen
				// fragment is then passed again, or null on the first click, which switchFragment
				// ignores.
				switch (typeId) {
				case 1:// 运势
					curFragment = new YunShiContentTabFragment();
					break;
				case 2:// 星盘
					curFragment = new XingPanFragment();
					break;
				case 3:// 配对
					curFragment = new LoveMatchFragment();
					break;
				case 4:// 星闻
					curFragment = new XinWenTabPageFragment();
					break;
				case 5:// 星座
					curFragment = new AstrologyTabPageFragment();
					break;
				case 6:// 血型
					curFragment = new BloodTabPageFragment();
					break;
				case 7:// 心理测试
					curFragment = new TestTabPageFragment();
					break;

				case 8:// 我是萌孩子
					curFragment = new MengFragment();
					break;
				case 9:// 星控季
					curFragment = new ConsMeetingFragment();
					break;
				default:
					break;
				}
				switchFragment(curFragment);
				return true;
			}

		});

		Common.setListViewHeight(elv);

	}

	private void switchFragment(Fragment curFragment) {
		// Returns early when the fragment has no activity or when no fragment was chosen. Hosts
		// other than HomeActivity get no switch.
		if (getActivity() == null || curFragment == null) {
			return;
		}

		if (getActivity() instanceof HomeActivity) {
			HomeActivity fca = (HomeActivity) getActivity();
			fca.switchContent(curFragment);
		}
	}

	@Override
	public void fetchData() {
		DebugLog.d(TAG, "fetchData---");
	}

	/**
	 * Repeats the header refresh from onResume. It is public so LoginFragment can call it right
	 * after logout, without waiting for a resume.
	 */
	public void initData() {
		if (MyApplication.isLoginFlag) {
			tv.setText(MyApplication.getCurrentUser().getName());
			leftMenuLoginTvDate.setText(MyApplication.getCurrentUser().getBirthday());
			mImageLoader.displayImage(MyApplication.getCurrentUser().getFace(), iv,
					options);
		} else {
			iv.setImageResource(R.drawable.login_not_icon);
			tv.setText("  游客");
			leftMenuLoginTvDate.setText("未登录");
		}
	}
}
