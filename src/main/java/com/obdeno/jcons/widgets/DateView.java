/*
 * Date picker with vertical wheels for year, month and day, plus cancel and confirm buttons.
 * initView fills the year list (1900 to the current year), the month list (1–12) and the day list
 * (1–31). setDateText parses a dash-separated date into curYear, curMonth and curDay, then binds
 * the adapters positioned on those values. Wheels get adapters only there, so setDateText must be
 * called before they show anything. Wheel changes and button clicks both report the date string
 * and JconsCommon.judgeCons's name for month and day to their listeners.
 */
package com.obdeno.jcons.widgets;

import android.content.Context;
import android.text.format.Time;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.OnWheelChangedListener;
import antistatic.spinnerwheel.WheelVerticalView;
import antistatic.spinnerwheel.adapters.ArrayWheelAdapter;

import com.obdeno.jcons.R;
import com.obdeno.jcons.common.JconsCommon;
import com.obdeno.jcons.utilities.DebugLog;
import com.obdeno.jcons.utilities.MyTextUtil;

import java.util.ArrayList;

public class DateView extends LinearLayout implements View.OnClickListener {

	private WheelVerticalView myDateFirst, myDateThrid, myDateSecond;
	private TextView myDateCancel, myDateSure, myDateTitle;
	private DateViewOnClickListener dateViewOnClickListener;
	/**
	 * Only this object's year is read, to bound the year list.
	 */
	private Time time = new Time("GMT+8");

	private ArrayList<Integer> years = new ArrayList<Integer>();
	private ArrayList<Integer> months = new ArrayList<Integer>();
	private ArrayList<Integer> days = new ArrayList<Integer>();
	private int visibleItemNum = 3;
	private DateViewChangedListener dateViewChangedListener;

	/**
	 * Values kept when setDateText gets text without a dash. 1900 matches the first entry of the
	 * year list.
	 */
	private Integer curYear = 1900, curMonth = 1, curDay = 1;

	public DateView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.custom_choose_date, this);
		initView(context);
	}

	public DateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.custom_choose_date, this);
		initView(context);
	}

	public void setDateText(String content) {
		DebugLog.d("setDateText=",content);
		// Input "1990-7-15" splits into 1990, 7 and 15. An empty part becomes 0, which is in none
		// of the lists.
		if (MyTextUtil.isValidate(content) && content.contains("-")) {
			String[] dates = content.split("-");

			curYear = (MyTextUtil.isValidate(dates[0])) ? Integer.valueOf(dates[0]) : 0;

			curMonth = (MyTextUtil.isValidate(dates[1])) ? Integer.valueOf(dates[1]) : 0;

			curDay = (MyTextUtil.isValidate(dates[2])) ? Integer.valueOf(dates[2]) : 0;

		}

		initData();

	}

	private void initDate() {
		// Each list is filled only while empty, so repeated calls leave it unchanged.
		if (years.size() == 0) {
			for (int i = 1900; i <= time.year; i++) {
				years.add(i);
			}
		}

		if (months.size() == 0) {
			for (int i = 1; i <= 12; i++) {
				months.add(i);
			}
		}

		if (days.size() == 0) {
			// Every month offers 31 days; month and day are not checked against each other here.
			for (int i = 1; i < 32; i++) {
				days.add(i);
			}
		}
	}

	public void setDateViewOnClickListener(DateViewOnClickListener dateViewOnClickListener) {
		this.dateViewOnClickListener = dateViewOnClickListener;
	}

	@Override
	public void onClick(View view) {
		// Cancel and confirm both land here, so the listener tells them apart by the view passed
		// in. For example, 1990, 7 and 15 give "1990-7-15".
		String date = curYear + "-" + curMonth + "-" + curDay;
		String jcons = JconsCommon.judgeCons(curMonth, curDay).getName();
		if (dateViewOnClickListener != null) {
			dateViewOnClickListener.onClick(view, date, jcons);
		}

	}

	private void initView(Context context) {
		myDateFirst = (WheelVerticalView) findViewById(R.id.myDateFirst);
		myDateThrid = (WheelVerticalView) findViewById(R.id.myDateThrid);
		myDateSecond = (WheelVerticalView) findViewById(R.id.myDateSecond);

		myDateFirst.addChangingListener(birthListerner);
		myDateFirst.setVisibleItems(visibleItemNum);

		myDateSecond.addChangingListener(birthListerner);
		myDateSecond.setVisibleItems(visibleItemNum);

		myDateThrid.addChangingListener(birthListerner);
		myDateThrid.setVisibleItems(visibleItemNum);

		myDateCancel = (TextView) findViewById(R.id.myDateCancel);
		myDateSure = (TextView) findViewById(R.id.myDateSure);
		myDateTitle = (TextView) findViewById(R.id.myDateTitle);
		myDateCancel.setOnClickListener(this);
		myDateSure.setOnClickListener(this);
		// Must run before initDate so the year list ends at the current year.
		time.setToNow();

		initDate();

	}

	private void initData() {

		ArrayWheelAdapter<Integer> yearAdapter = new ArrayWheelAdapter<Integer>(getContext(), years,
				R.layout.my_date_view, R.id.myDateView);
		myDateFirst.setViewAdapter(yearAdapter);
		// indexOf turns a value into its wheel position. Because the years start at 1900, curYear
		// 1990 selects item 90.
		myDateFirst.setCurrentItem(years.indexOf(curYear));

		ArrayWheelAdapter<Integer> monthAdapter = new ArrayWheelAdapter<Integer>(getContext(), months,
				R.layout.my_date_view, R.id.myDateView);
		myDateSecond.setViewAdapter(monthAdapter);
		myDateSecond.setCurrentItem(months.indexOf(curMonth));

		ArrayWheelAdapter<Integer> dayAdapter = new ArrayWheelAdapter<Integer>(getContext(), days,
				R.layout.my_date_view, R.id.myDateView);
		myDateThrid.setViewAdapter(dayAdapter);
		myDateThrid.setCurrentItem(days.indexOf(curDay));

	}

	/**
	 * One listener serves all three wheels and tells them apart by view id. It reads the wheel's
	 * current item rather than newValue and maps it back through the list, so month position 6
	 * gives 7.
	 */
	OnWheelChangedListener birthListerner = new OnWheelChangedListener() {

		@Override
		public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {

			int position = wheel.getCurrentItem();
			switch (wheel.getId()) {
			case R.id.myDateFirst:
				curYear = years.get(position);
				break;
			case R.id.myDateSecond:
				curMonth = months.get(position);
				break;
			case R.id.myDateThrid:
				curDay = days.get(position);
				break;
			}
			if (dateViewChangedListener != null) {
				String date = curYear + "-" + curMonth + "-" + curDay;
				String jcons = JconsCommon.judgeCons(curMonth, curDay).getName();
				dateViewChangedListener.onChanged(date, jcons);
			}

		}
	};

	public void setDateViewChangedListener(DateViewChangedListener dateViewChangedListener) {

		this.dateViewChangedListener = dateViewChangedListener;
	}

	public interface DateViewOnClickListener {
		abstract void onClick(View view, String date, String jcons);
	}

	public interface DateViewChangedListener {
		void onChanged(String date, String jcons);
	}
}
