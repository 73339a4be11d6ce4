/*
 * Collects a birth date, birth time, gender and birthplace, then opens DrawXingPanActivity with
 * the chosen coordinates and a "year-month-day hour:minute:second" string. The values start at the
 * current time and are changed through two wheel dialogs. The wheels write into shared cur* fields
 * through one listener, the confirm buttons copy those fields into the labels, and getBirthTime
 * reads them at submit time. The birthplace comes from an asset-backed AddressPicker or from
 * onActivityResult. Submitting is blocked until cityEntity passes validation. The gender choice is
 * only logged.
 */
package com.obdeno.jcons.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.Time;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.OnWheelChangedListener;
import antistatic.spinnerwheel.WheelVerticalView;
import antistatic.spinnerwheel.adapters.ArrayWheelAdapter;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;
import cn.qqtheme.framework.picker.AddressPicker;
import cn.qqtheme.framework.util.ConvertUtils;

import com.alibaba.fastjson.JSON;
import com.baidu.mobstat.StatService;
import com.obdeno.jcons.DrawXingPanActivity;
import com.obdeno.jcons.HomeActivity;
import com.obdeno.jcons.R;
import com.obdeno.jcons.common.Common;
import com.obdeno.jcons.entities.CityEntity;
import com.obdeno.jcons.utilities.DebugLog;
import com.obdeno.jcons.utilities.MyTextUtil;
import com.obdeno.jcons.widgets.TopView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * 排盘的类
 */
public class XingPanFragment extends BasePageFragment implements
		View.OnClickListener,
		RadioGroup.OnCheckedChangeListener {
	private static final String TAG = "XingPanFragmentXingPanFragment";
	// 星盘的view，
	private View view;

	// 标题的布局
	private TopView topView;

	// 出生日期
	private LinearLayout xinPanBirthdayLv;
	// 出生日期textview
	private TextView xinPanBirthdayTv;
	// 出生时间
	private LinearLayout xinPanTimeLv;
	// 出生时间
	private TextView xinPanTimeTv;

	private TextView xinPanTimeZone;

	// 出生地点
	private LinearLayout xinPanBirthProvinceLv;
	private TextView xinPanBirthProvinceTv;

	// 纬度
	private TextView xinPanLatitude;
	// 经度
	private TextView xinPanLongitude;

	// 排盘
	private Button btn;


	// 选择性别
	private RadioGroup xingPanRadioGroup;

	/**
	 * initData calls setToNow on this object, so the default date and time fields are read in the
	 * GMT+8 zone; the year wheel's upper bound also comes from it.
	 */
	private Time time = new Time("GMT+8");
	// 阴影颜色
	private final int[] SHADOWS_COLORS = new int[]{0x00000000, 0x00000000,
			0x00000000};

	/**
	 * The option lists are filled only on the first open of a dialog and reused on later opens, so
	 * a wheel position always indexes the same value.
	 */
	private ArrayList<Integer> years = new ArrayList<Integer>();

	private ArrayList<Integer> months = new ArrayList<Integer>();

	private ArrayList<Integer> days = new ArrayList<Integer>();

	/**
	 * 可见的条目数
	 */
	private int visibleItemNum = 3;

	/**
	 * 当前的年月日时
	 */
	private int curYear;
	/**
	 * The cur* fields are the single source of the chosen moment: the wheel listener writes them,
	 * the confirm buttons display them, and getBirthTime formats them for the next screen.
	 */
	private int curMonth;
	private int curDay;

	private ArrayList<Integer> hours = new ArrayList<Integer>();
	private ArrayList<Integer> minutes = new ArrayList<Integer>();
	private ArrayList<Integer> seconds = new ArrayList<Integer>();

	private int curHour;
	private int curMinute;
	private int curSecond;

	/**
	 * These are reassigned each time a dialog is inflated, so they always point at the wheels of
	 * the dialog opened last.
	 */
	private WheelVerticalView dialogDateYear;
	private WheelVerticalView dialogDateMonth;
	private WheelVerticalView dialogDateDay;
	private WheelVerticalView dialogDateHour;
	private WheelVerticalView dialogDateMinute;
	private WheelVerticalView dialogDateSecond;

	/**
	 * 地址选择
	 */
	private CityEntity cityEntity;
	/**
	 * 日期、时间滚轮的监听器
	 */
 	OnWheelChangedListener dateTimeChangedListener = new OnWheelChangedListener() {
		// One listener serves all six wheels and uses the view id to decide which field to update.
		@Override
		public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
			// The value is read from the wheel's current item rather than from newValue, then
			// mapped through the matching list. For example, position 5 on the month wheel gives
			// months.get(5) = 6.
			int position = wheel.getCurrentItem();
			switch (wheel.getId()) {
				case R.id.dialogDateYear:
					curYear = years.get(position);
					break;
				case R.id.dialogDateMonth:
					curMonth = months.get(position);
					break;
				case R.id.dialogDateDay:
					curDay = days.get(position);
					break;
				case R.id.dialogDateHour:
					curHour = hours.get(position);
					break;
				case R.id.dialogDateMinute:
					curMinute = minutes.get(position);
					break;
				case R.id.dialogDateSecond:
					curSecond = seconds.get(position);
					break;
			}
		}
	};


	@Override
	public void fetchData() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// With a null parent, the root's layout params are ignored.
		view = inflater.inflate(R.layout.fragment_xingpan, null);
		// initView must run first because initData writes into the text views it looks up.
		initView(view);
		initData();


		return view;
	}

	private void initView(View view) {

		btn = (Button) view.findViewById(R.id.fragmentXinpanBtn);
		btn.setOnClickListener(this);

		xinPanBirthdayLv = (LinearLayout) view.findViewById(R.id.xinPanBirthdayLv);
		xinPanBirthdayTv = (TextView) view.findViewById(R.id.xinPanBirthdayTv);
		xinPanBirthdayLv.setOnClickListener(this);
		// 初始化出生时间
		xinPanTimeLv = (LinearLayout) view.findViewById(R.id.xinPanTimeLv);
		xinPanTimeTv = (TextView) view.findViewById(R.id.xinPanTimeTv);
		xinPanTimeLv.setOnClickListener(this);
		// 初始化出生地点
		xinPanBirthProvinceLv = (LinearLayout) view.findViewById(R.id.xinPanBirthProvinceLv);
		xinPanBirthProvinceLv.setOnClickListener(this);
		xinPanBirthProvinceTv = (TextView) view.findViewById(R.id.xinPanBirthProvinceTv);

		// 初始化时区，纬度 经度
		xinPanTimeZone = (TextView) view.findViewById(R.id.xinPanTimeZone);
		xinPanLongitude = (TextView) view.findViewById(R.id.xinPanLongitude);
		xinPanLatitude = (TextView) view.findViewById(R.id.xinPanLatitude);

		// 初始化选择 男女
		xingPanRadioGroup = (RadioGroup) view.findViewById(R.id.xingPanRadioGroup);
		// This anonymous listener receives the gender changes, so the fragment's own
		// onCheckedChanged is not attached to this group. The selection is only logged and is not
		// part of the submitted data.
		xingPanRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId){
					case R.id.xingPanRadioMale:
						DebugLog.d("XingPan=", "男");
						break;
					case R.id.xingPanRadioFemale:
						DebugLog.d("XingPan=", "女");
						break;
				}
			}
		});
	}

	private void initData() {

		// 初始化默认值，当前的时间
		time.setToNow();
		// These fields hold the starting values that both dialogs use to position their wheels.
		curYear = time.year;
		// Time.month 从 0 开始
		curMonth = time.month + 1;
		curDay = time.monthDay;

		curHour = time.hour;
		curMinute = time.minute;
		curSecond = time.second;
		xinPanBirthdayTv.setText(curYear + "-" + curMonth
				+ "-" + curDay);
		xinPanTimeTv.setText(curHour+ ": " + curMinute+": "+curSecond);

		// 时区
		xinPanTimeZone.setText(TimeZone.getDefault().getDisplayName());

		// The cast requires the hosting activity to be a HomeActivity. The header is configured
		// only while the fragment is attached.
		if (getActivity() != null) {

			((HomeActivity) getActivity()).getTopView().isShowTopView(true);
			topView = ((HomeActivity) getActivity()).getTopView();
			topView.isShowTitle(true);
			topView.isHideRightView(R.id.topViewRightLv);
			topView.setTopViewTitle(R.string.title_xp);
			topView.setBackgroundResource(R.drawable.top_bg);
		}

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

	}

	/**
	 * 事件的点击
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.xinPanBirthdayLv:

				alertBirthday();

				break;
			case R.id.xinPanTimeLv:

				alertBirthTime();

				break;
			case R.id.xinPanBirthProvinceLv:
				// Any exception from reading the asset, parsing it or building the picker is
				// logged, and no picker is shown.
				try {
					ArrayList<Province> data = new ArrayList<Province>();
					// The asset is read as JSON text and parsed by fastjson into Province objects,
					// each holding its cities, for the picker.
					String json = ConvertUtils.toString(getActivity().getAssets().open  		 (Common.DataConfig.CITY_DATA));
					data.addAll(JSON.parseArray(json, Province.class));
					AddressPicker picker = new AddressPicker(getActivity() , data);

					// With counties hidden, county is normally null, so the first branch below is
					// the usual one.
					picker.setHideCounty(true);
					picker.setOnAddressPickListener(new AddressPicker.OnAddressPickListener() {
						@Override
						public void onAddressPicked(Province province, City city, County county) {
							// A fresh entity replaces any earlier pick. The label includes the
							// county only when one is supplied, but the stored name is the city in
							// both branches.
							cityEntity = new CityEntity();
							if (county == null) {
								xinPanBirthProvinceTv.setText(province.getAreaName()+" "+city.getAreaName());

								cityEntity.setName(city.getAreaName());
							} else {
								xinPanBirthProvinceTv.setText(province.getAreaName()+" "+city.getAreaName()+" "+county.getAreaName());

								cityEntity.setName(city.getAreaName());
							}

							// 经纬度，固定值
							cityEntity.setLat("39.912729");
							// Every pick from this picker gets the same two coordinates, whatever
							// place was chosen; only onActivityResult can supply other values.
							cityEntity.setLon("116.404015");

							// Latitude and longitude are stored as strings and shown as they are.
							xinPanLatitude.setText(cityEntity.getLat());
							xinPanLongitude.setText(cityEntity.getLon());
						}
					});
					picker.show();

				} catch (Exception e) {
					Log.e("", e.toString());
				}

				break;
			case R.id.fragmentXinpanBtn:
				submitXingPan();
				break;
		}
	}

	/**
	 * 提交星盘的数据
	 */
	private void submitXingPan() {
		// The check runs on the stored cityEntity, so a birthplace must come from either the
		// picker or onActivityResult before the chart can open. Date and time always have values
		// from initData.
		if ( !MyTextUtil.isValidate(cityEntity)){
			Toast.makeText(getActivity(), "请先选择城市　" , Toast.LENGTH_SHORT).show();
		}else{

			String time = getBirthTime();

			DebugLog.d(TAG, time + "="+ cityEntity.getLat() + "=" + cityEntity.getLon());
			//然后跳转到星盘界面
			Intent intent = new Intent(getActivity(), DrawXingPanActivity.class);
			// The coordinates are passed as strings under "lat" and "lon", and the time string
			// goes under "ctime".
			intent.putExtra("lat", cityEntity.getLat());
			intent.putExtra("lon", cityEntity.getLon());
			intent.putExtra("ctime", time);
			getActivity().startActivity(intent);
		}
	}

	/**
	 * 接收选择城市的结果
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 1 with a non-null intent is handled. The entity is taken from the
		// "res_city" extra and replaces any earlier choice.
		if (resultCode == 1 && data != null) {
			cityEntity = (CityEntity) data.getSerializableExtra("res_city");

			if (cityEntity != null && cityEntity.getName() != null) {
				// When the name equals the province, the label shows the name once instead of
				// repeating it. Otherwise the label shows "province name".
				if (cityEntity.getName().equals(cityEntity.getProvince())) {
					xinPanBirthProvinceTv.setText(cityEntity.getName());
				} else {
					xinPanBirthProvinceTv.setText(cityEntity.getProvince()
							+ " " + cityEntity.getName());
				}
				xinPanLatitude.setText(cityEntity.getLat());
				xinPanLongitude.setText(cityEntity.getLon());
			}
		}
	}

	/**
	 * 设置日期选择器
	 */
	private void alertBirthday(){
		View viewBirthday = getActivity().getLayoutInflater().inflate(R.layout.dialog_date,null);
		dialogDateYear = (WheelVerticalView) viewBirthday.findViewById(R.id.dialogDateYear);
		dialogDateYear.addChangingListener(dateTimeChangedListener);
		dialogDateYear.setVisibleItems (visibleItemNum);

		dialogDateMonth = (WheelVerticalView) viewBirthday.findViewById(R.id.dialogDateMonth);
		dialogDateMonth.addChangingListener(dateTimeChangedListener);
		dialogDateMonth.setVisibleItems (visibleItemNum);

		dialogDateDay = (WheelVerticalView) viewBirthday.findViewById(R.id.dialogDateDay);
		dialogDateDay.addChangingListener(dateTimeChangedListener);
		dialogDateDay.setVisibleItems (visibleItemNum);


		// The years run from 1900 to the current year in the GMT+8 zone, so the index of a year is
		// the year minus 1900.
		if(years.size() == 0){
			for(int i = 1900 ; i <= time.year ; i++){
				years.add(i);
			}
		}
		if(months.size() == 0){
			for(int i = 1 ; i <= 12 ; i++){
				months.add(i);
			}
		}
		if(days.size() == 0){
			// Every month offers days 1 to 31, and a day that does not exist is corrected when the
			// dialog is confirmed.
			for(int i = 1 ; i < 32 ; i++){
				days.add(i);
			}
		}


		ArrayWheelAdapter<Integer> yearAdapter = new ArrayWheelAdapter<Integer>(getActivity(), years , R.layout.love_match_tv , R.id.loveMatchTv);
		dialogDateYear.setViewAdapter(yearAdapter);
		// Each wheel opens at the current value of its field, so reopening a dialog shows the
		// previous selection.
		dialogDateYear.setCurrentItem(years.indexOf(curYear));

		ArrayWheelAdapter<Integer> monthAdapter = new ArrayWheelAdapter<Integer>(getActivity(), months , R.layout.love_match_tv , R.id.loveMatchTv);
		dialogDateMonth.setViewAdapter(monthAdapter);
		dialogDateMonth.setCurrentItem(months.indexOf(curMonth));

		ArrayWheelAdapter<Integer> dayAdapter = new ArrayWheelAdapter<Integer>(getActivity(), days , R.layout.love_match_tv , R.id.loveMatchTv);
		dialogDateDay.setViewAdapter(dayAdapter);
		dialogDateDay.setCurrentItem(days.indexOf(curDay));

		final AlertDialog theDialog = new AlertDialog.Builder(getActivity(), R.style.CustomDialog).create();

		// The content view is set after show() so the custom layout replaces the content the
		// dialog installs when it is first shown.
		theDialog.show();
		theDialog.getWindow().setContentView(viewBirthday);
		((TextView) viewBirthday.findViewById(R.id.dialogDateTitle)).setText("请选择出生日期");
		Button dialogDateSure = (Button)viewBirthday.findViewById(R.id.dialogDateSure);
		dialogDateSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// 小月与二月没有的日子取当月最后一天
				curDay = Math.min(curDay, new GregorianCalendar(curYear, curMonth - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH));
				// The day is clamped to the real length of the chosen month. For example,
				// 2023-2-31 becomes 2023-2-28 and 2024-2-30 becomes 2024-2-29. If the dialog is
				// closed without confirming, the wheel values are still kept in the cur* fields.
				xinPanBirthdayTv.setText(curYear + "-" + curMonth
						+ "-" + curDay);
				theDialog.dismiss();
			}
		});
	}

	/**
	 * 设置时分秒的选择
	 */
	private void alertBirthTime(){
		View viewTime = getActivity().getLayoutInflater().inflate(R.layout.dialog_time,null);
		final AlertDialog timeDialog = new AlertDialog.Builder(getActivity(), R.style.CustomDialog).create();
		// As in the date dialog, show() runs before setContentView so the custom layout is the one
		// that ends up displayed.
		timeDialog.show();
		timeDialog.setContentView(viewTime);
		((TextView)viewTime.findViewById(R.id.dialogDateTimeTitle)).setText("请选择出生时间");
		Button dialogDateSure = (Button)viewTime.findViewById(R.id.dialogDateTimeSure);
		dialogDateSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				xinPanTimeTv.setText(curHour + ": " + curMinute
						+ ": " + curSecond);
				timeDialog.dismiss();
			}
		});
		dialogDateHour = (WheelVerticalView) viewTime.findViewById(R.id.dialogDateHour);
		dialogDateHour.addChangingListener(dateTimeChangedListener);
		dialogDateHour.setVisibleItems (visibleItemNum);

		dialogDateMinute = (WheelVerticalView) viewTime.findViewById(R.id.dialogDateMinute);
		dialogDateMinute.addChangingListener(dateTimeChangedListener);
		dialogDateMinute.setVisibleItems (visibleItemNum);

		dialogDateSecond = (WheelVerticalView) viewTime.findViewById(R.id.dialogDateSecond);
		dialogDateSecond.addChangingListener(dateTimeChangedListener);
		dialogDateSecond.setVisibleItems (visibleItemNum);


		// The hours run 0 to 23 and the minutes and seconds 0 to 59, so each value equals its
		// wheel position.
		if(hours.size() == 0){
			for(int i = 0 ; i < 24 ; i++){
				hours.add(i);
			}
		}
		if(minutes.size() == 0){
			for(int i = 0 ; i < 60 ; i++){
				minutes.add(i);
			}
		}
		if(seconds.size() == 0){
			for(int i = 0 ; i < 60 ; i++){
				seconds.add(i);
			}
		}


		ArrayWheelAdapter<Integer> hourAdapter = new ArrayWheelAdapter<Integer>(getActivity(), hours , R.layout.love_match_tv , R.id.loveMatchTv);
		dialogDateHour.setViewAdapter(hourAdapter);
		dialogDateHour.setCurrentItem(hours.indexOf(curHour));

		ArrayWheelAdapter<Integer> minuteAdapter = new ArrayWheelAdapter<Integer>(getActivity(), minutes , R.layout.love_match_tv , R.id.loveMatchTv);
		dialogDateMinute.setViewAdapter(minuteAdapter);
		dialogDateMinute.setCurrentItem(minutes.indexOf(curMinute));

		ArrayWheelAdapter<Integer> secondAdapter = new ArrayWheelAdapter<Integer>(getActivity(), seconds , R.layout.love_match_tv , R.id.loveMatchTv);
		dialogDateSecond.setViewAdapter(secondAdapter);
		dialogDateSecond.setCurrentItem(seconds.indexOf(curSecond));
	}

	/**
	 * 获取出生的时间
	 * @return  年-月-日 时:分:秒
	 */
	private String getBirthTime() {

		// The numbers are not zero-padded. For example, 1990, 5, 7, 8, 3, 9 produce "1990-5-7
		// 8:3:9". Unlike the time label, no spaces follow the colons.
		return curYear + "-" + curMonth + "-" + curDay + " " + curHour
				+ ":" + curMinute + ":" + curSecond;
	}

	@Override
	public void onResume() {
		// The StatService onResume and onPause calls are paired so the statistics service can
		// record how long this page is visible.
		super.onResume();
		// 百度统计
		StatService.onResume(this);
	}



	@Override
	public void onPause() {
		super.onPause();
		// 百度统计
		StatService.onPause(this);
	}
}
