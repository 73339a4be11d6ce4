/*
 * Shows the fortune screen for one star sign: a header with the sign's name, date range, icons and
 * today's date, above a five-tab pager of today, tomorrow, week, month and year pages built from
 * listYunShis. onCreate picks the first entry of MyApplication.listCons as the default sign, and
 * onCreateView fills the tab list before initView wires the pager to it. Tapping the big logo
 * opens ChooseConsActivity with request code 257. A RESULT_OK for 257, or a resume with pageFlag
 * set and a valid birthday on the logged-in user, replaces consEntity and rebuilds the header and
 * every page through initPageData. A Timer posts to mFlickerHandler every 500 ms to blink the
 * flicker logo.
 */
package com.obdeno.jcons.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.obdeno.jcons.ChooseConsActivity;
import com.obdeno.jcons.HomeActivity;
import com.obdeno.jcons.MyApplication;
import com.obdeno.jcons.R;
import com.obdeno.jcons.common.Common;
import com.obdeno.jcons.common.JconsCommon;
import com.obdeno.jcons.entities.ConsEntity;
import com.obdeno.jcons.entities.YunShiEntity;
import com.obdeno.jcons.utilities.DebugLog;
import com.obdeno.jcons.utilities.ImageUtil;
import com.obdeno.jcons.utilities.MyTextUtil;
import com.obdeno.jcons.widgets.MyViewPager;
import com.obdeno.jcons.widgets.YunShiTopView;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 整体显示区域,5个Tab切换
 * 
 */
public class YunShiContentTabFragment extends BasePageFragment implements View.OnClickListener {
	private String TAG = "YunShiContentTabFragment";

	/**
	 * 顶部导航
	 */
	private YunShiTopView yunShiTabTopView;
	/**
	 * Tab布局部分
	 */
	private MyViewPager mTabPager;
	/**
	 * PagerView的适配器
	 */
	private YunShiTabApdtae adapter;
	/**
	 * 指示器
	 */
	private TabPageIndicator indicator;

	/**
	 * mini标记(红白圆点)
	 */
	private ImageView fragmentLuckMiniLogoIv;

	/**
	 * 小标记(绿色三角点)
	 */
	private ImageView fragmentLuckSmallLogoIv;

	/**
	 * 星宿的logo(中心)
	 */
	private ImageView fragmentLuckLogoIcon;

	/**
	 * 闪动的顶部Logo
	 */
	private ImageView fragmentLuckLogoIconFlicker;

	/**
	 * 主标题(例，金牛座-4.20-5.20)
	 */
	private TextView fragmentLuckConsTitleName;

	/**
	 * 主标题(下标题)
	 */
	private TextView fragmentLuckConsTitleDate;

	/**
	 * 主标题日期时间
	 */
	private TextView fragmentLuckTitleDateTime;

	/**
	 * 当前显示的星宿实体
	 */
	private ConsEntity consEntity = new ConsEntity();

	/**
	 * 当前的时间
	 */
	private String timeStr;
	/**
	 * The zone is fixed to GMT+8, so getCurTime reads year, month, day and weekday in that zone
	 * whatever the device zone is.
	 */
	private Time time = new Time("GMT+8");

	/**
	 * 闪烁星标
	 * 
	 */
	private boolean startFlicker = true;
	/**
	 * One Timer serves the fragment's whole life. onDestroy cancels it and sets it to null.
	 */
	private Timer timer = new Timer();
	/**
	 * 当前的闪动任务，再次开始闪动时先取消它
	 */
	private TimerTask flickerTask;

	/**
	 * 每次消息切换闪动Logo的显示状态
	 */
	private Handler mFlickerHandler = new Handler() {

		// Each message flips the flicker logo. With a 500 ms period it is visible for half a
		// second out of every second. The message content is ignored.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (startFlicker) {
				fragmentLuckLogoIconFlicker.setVisibility(View.VISIBLE);
				startFlicker = false;
			} else {
				fragmentLuckLogoIconFlicker.setVisibility(View.GONE);
				startFlicker = true;
			}
		};
	};

	/**
	 * Only the top view's left button is handled; it opens or closes the menu of the host, which
	 * is cast to HomeActivity.
	 */
	private YunShiTopView.OnBtnClickListener oc = new YunShiTopView.OnBtnClickListener() {

		@Override
		public void OnClick(View v) {
			switch (v.getId()) {
			case R.id.yunshiTopViewLeftLv:
				// getActivity() is null while the fragment is detached, so the cast and call are
				// skipped then.
				if (getActivity() != null) {
					((HomeActivity) getActivity()).toggleMenu();
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 运势模块的具体数据
	 */
	private ArrayList<YunShiEntity> listYunShis = new ArrayList<YunShiEntity>();

	/**
	 * 作用:获取YunShiContentTabFragment的新实例<br/>
	 * 参数:@return
	 */
	public static YunShiContentTabFragment newInstance() {
		return new YunShiContentTabFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		DebugLog.d(TAG, "onCreateView");
		// Inflating with a null parent means the root's XML layout params are not resolved against
		// the container.
		View view = inflater.inflate(R.layout.fragment_yunshi_tab, null);
		// initTab must run before initView, because initView installs the adapter, and its count
		// and titles read listYunShis.
		initTab();
		initView(view);
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DebugLog.d(TAG, "onCreate");
		// 默认Cons
		consEntity = MyApplication.listCons.get(0);
	}

	@Override
	public void onResume() {
		super.onResume();
		DebugLog.d(TAG, "onResume");

		// pageFlag is set true in onDestroy and false in onActivityResult. A resume right after a
		// sign was picked therefore keeps the picked sign, instead of resetting it from the
		// birthday.
		if (MyApplication.isLoginFlag) {
			// 修改星宿时的处理
			if (MyApplication.pageFlag) {
				// The birthday must pass isValidate before analysisDate turns it into a sign.
				if (MyTextUtil.isValidate(MyApplication.getCurrentUser().getBirthday())) {
					consEntity = JconsCommon.analysisDate(MyApplication.getCurrentUser().getBirthday());
					initPageData();
				}
			}
		}
		// Baidu StatService page tracking is paired, onResume here and onPause below.
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	/**
	 * 获取当前的时间
	 */
	private void getCurTime() {
		time.setToNow();
		// Time.month is 0-based, so a month value of 0 is shown as 1月. The weekday text comes from
		// Common.getCurWeekTimeStr. The result is stored on consEntity, and initData reads it from
		// there.
		timeStr = time.year + "年" + (time.month + 1) + "月" + time.monthDay + "日" + "  " + Common.getCurWeekTimeStr(time.weekDay);
		consEntity.setTitleDateTime(timeStr);
	}

	private void startShow() {
		// Cancelling the previous task keeps repeated initData calls, one per sign change, from
		// stacking tasks and speeding up the blink.
		if (flickerTask != null) {
			flickerTask.cancel();
		}
		flickerTask = new TimerTask() {
			@Override
			public void run() {
				mFlickerHandler.sendEmptyMessage(1);
			}
		};
		// The first run is after 1 ms, then every 500 ms on the timer's thread. The task only
		// sends a message, so the view change happens in the Handler on the thread that created
		// it.
		timer.schedule(flickerTask, 1, 500);
	}

	/**
	 * 初始化控件
	 */
	private void initView(View view) {
		// topView comes from BasePageFragment and is hidden, because this screen uses its own
		// YunShiTopView.
		if (topView != null) {
			topView.setVisibility(View.GONE);
		}
		fragmentLuckMiniLogoIv = (ImageView) view.findViewById(R.id.fragmentLuckMiniLogoIv);
		fragmentLuckLogoIcon = (ImageView) view.findViewById(R.id.fragmentLuckLogoIcon);
		fragmentLuckLogoIcon.setOnClickListener(this);
		fragmentLuckLogoIconFlicker = (ImageView) view.findViewById(R.id.fragmentLuckLogoIconFlicker);
		fragmentLuckSmallLogoIv = (ImageView) view.findViewById(R.id.fragmentLuckSmallLogoIv);
		fragmentLuckConsTitleName = (TextView) view.findViewById(R.id.fragmentLuckConsTitleName);
		fragmentLuckConsTitleDate = (TextView) view.findViewById(R.id.fragmentLuckConsTitleDate);
		fragmentLuckTitleDateTime = (TextView) view.findViewById(R.id.fragmentLuckTitleDateTime);

		mTabPager = (MyViewPager) view.findViewById(R.id.yunShiPager);
		// One page on each side of the current page stays alive.
		mTabPager.setOffscreenPageLimit(1);
		indicator = (TabPageIndicator) view.findViewById(R.id.yunShiIndicator);

		// The child fragment manager is used because the pages are nested inside this fragment.
		adapter = new YunShiTabApdtae(getChildFragmentManager());
		mTabPager.setAdapter(adapter);
		indicator.setViewPager(mTabPager);
		yunShiTabTopView = (YunShiTopView) view.findViewById(R.id.yunShiTabTopView);
		// Only the left button is used, through oc, so the right one is hidden.
		yunShiTabTopView.isShowRightLv(false);
		yunShiTabTopView.setOnBtnClickListener(oc);

		initData();
	}

	/**
	 * Fills the header from consEntity and restarts the blink. It needs the views bound by
	 * initView first.
	 */
	private void initData() {
		// 星宿名称
		fragmentLuckConsTitleName.setText(consEntity.getName());
		// 星宿日期
		fragmentLuckConsTitleDate.setText(consEntity.getDate());
		// mini图标
		fragmentLuckMiniLogoIv.setBackgroundResource(consEntity.getMiniIcon());

		// 小标记(绿色小三角)
		fragmentLuckSmallLogoIv.setBackgroundResource(consEntity.getSmallIcon());
		// 大的Logo
		fragmentLuckLogoIcon.setImageBitmap(ImageUtil.getBitmapResId(consEntity.getBigIcon(), getActivity(), 120, 120));
		// 当前时间
		getCurTime();
		// This must follow getCurTime, which writes the date text into consEntity.
		fragmentLuckTitleDateTime.setText(consEntity.getTitleDateTime());
		// 闪动开始
		startShow();
	}

	/**
	 * Each getItem builds a new page whose arguments carry the tab's entity as "yunShi" and the
	 * current sign as "cons". A page therefore shows whatever consEntity held when it was created.
	 */
	class YunShiTabApdtae extends FragmentStatePagerAdapter {

		public YunShiTabApdtae(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int i) {
			BasePageFragment fragment = null;
			Bundle args = new Bundle();
			args.putSerializable("yunShi", listYunShis.get(i));
			args.putSerializable("cons", consEntity);
			switch (i) {
			case 0:
			// Today and tomorrow share YunShiDayFragment, which tells them apart by the typeStr in
			// its "yunShi" argument.
			case 1:
				fragment = YunShiDayFragment.newInstance();
				break;
			case 2:
				fragment = YunShiWekFragment.newInstance();
				break;
			case 3:
				fragment = YunShiMonthFragment.newInstance();
				break;
			case 4:
				fragment = YunShiYearFragment.newInstance();
				break;
			// getCount is listYunShis.size(), which initTab fixes at five, so i stays in 0–4.
			default:
				break;
			}
			fragment.setArguments(args);
			return fragment;
		}

		@Override
		public int getCount() {
			return listYunShis.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return listYunShis.get(position).getTitle();
		}
	}

	/**
	 * 初始化好标题以及相关操作
	 */
	private void initTab() {
		// 视图重建时重新填充，不在旧标签后追加
		listYunShis.clear();
		// type equals the tab position. typeStr is what the day page sends to the server as
		// "type", and title is shown by the indicator.
		for (int i = 0; i < 5; i++) {
			YunShiEntity yunShiEntity = new YunShiEntity();
			yunShiEntity.setType(i);
			switch (i) {
			case 0:
				yunShiEntity.setTypeStr("today");
				yunShiEntity.setTitle("今日");
				break;
			case 1:
				yunShiEntity.setTitle("明日");
				yunShiEntity.setTypeStr("tomorrow");
				break;
			case 2:
				yunShiEntity.setTitle("本周");
				yunShiEntity.setTypeStr("week");
				break;
			case 3:
				yunShiEntity.setTitle("本月");
				yunShiEntity.setTypeStr("month");
				break;
			case 4:
				yunShiEntity.setTitle("年度");
				yunShiEntity.setTypeStr("year");
				break;
			default:
				break;
			}
			listYunShis.add(yunShiEntity);
		}
	}

	/**
	 * This container loads nothing itself; its pages fetch their own data.
	 */
	@Override
	public void fetchData() {
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fragmentLuckLogoIcon:
			// Started on the activity with request code 257, the same code handled in
			// onActivityResult.
			getActivity().startActivityForResult(new Intent(getActivity(), ChooseConsActivity.class), 257);
			break;
		default:
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		DebugLog.d(TAG, "onDestroy");
		// Set true so that the next instance's onResume applies the logged-in user's birthday sign
		// again.
		MyApplication.pageFlag = true;
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		DebugLog.d(TAG, "onActivityResult=" + resultCode + "==" + data);
		// This is cleared before the result is checked, so any return, even a cancel, stops the
		// next onResume from resetting the sign.
		MyApplication.pageFlag = false;
		// 修改星宿成功后的回调
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 257:
				// 这里会获取改变后的星宿,重新刷新Tab界面
				if (data != null) {
					// A missing extra gives position 0, the first sign in listCons.
					int position = data.getIntExtra("position", 0);
					DebugLog.d(TAG, "position=" + position);
					consEntity = MyApplication.listCons.get(position);
					initPageData();
				}
				break;
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Refreshes the header, then installs a new adapter so that every page is recreated with the
	 * new consEntity. setViewPager runs again to rebuild the indicator's tabs.
	 */
	private void initPageData() {
		initData();
		adapter = new YunShiTabApdtae(getChildFragmentManager());
		mTabPager.setAdapter(adapter);
		indicator.setViewPager(mTabPager);
		adapter.notifyDataSetChanged();
	}
}
