/*
 * Lets the user pick a birth date on three wheels (year, month, day), shows the constellation for
 * the chosen month and day, and saves the date. The value lists are built first, then each wheel
 * is bound to its list. Every wheel change updates the cur* fields and the date string that the
 * save path reads. Tapping the save row stores the birthday on the current user locally, posts it
 * to the server, and closes the activity once any response arrives.
 */
package com.obdeno.jcons;

import android.text.format.Time;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.OnWheelChangedListener;
import antistatic.spinnerwheel.WheelVerticalView;
import antistatic.spinnerwheel.adapters.ArrayWheelAdapter;

import com.obdeno.jcons.common.JconsCommon;
import com.obdeno.jcons.db.controller.UserEntityController;
import com.obdeno.jcons.entities.ConsEntity;
import com.obdeno.jcons.http.JconsRestClient;
import com.obdeno.jcons.utilities.DebugLog;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择生日
 */
public class ChooseBrithActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Clock fixed to the GMT+8 zone; initDate reads its year as the top of the year list, and
	 * initView refreshes it with setToNow.
	 */
	private Time time = new Time("GMT+8");

	private WheelVerticalView myDateFirst;
	private WheelVerticalView myDateThrid;
	private WheelVerticalView myDateSecond;
	private ImageView chooseBrithIv;
	private TextView chooseBrithDateTv;
	private TextView chooseBrithJconsTv;
	private RelativeLayout chooseBrithRv;

	/**
	 * Set only by the wheel listener, as year-month-day without padding (1990, 3, 5 gives
	 * "1990-3-5"), so it stays null until some wheel changes.
	 */
	private String date;
	private String jcons;
	
	private ArrayList<Integer> years = new ArrayList<Integer>();
	private ArrayList<Integer> months = new ArrayList<Integer>();
	private ArrayList<Integer> days = new ArrayList<Integer>();

	/**
	 * Rows each wheel shows at once.
	 */
	private int visibleItemNum = 3;
	/**
	 * These defaults are replaced by today's date in initView, and later by each wheel change.
	 */
	private Integer curYear = 1900;
	private Integer curMonth = 1;
	private Integer curDay = 1;

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_choose_brith);
	}

	/**
	 * Relies on initializeView having run already, since initData uses the wheels found there and
	 * the cur* values set beside them.
	 */
	@Override
	protected void initializeData() {
		initDate();
		initData();
	}
	
	@Override
	protected void initializeView() {
		if(topView != null){
			topView.setVisibility(View.GONE);
		}
		chooseBrithIv = (ImageView)findViewById(R.id.chooseBrithIv);
		chooseBrithDateTv = (TextView)findViewById(R.id.chooseBrithDateTv);
		chooseBrithJconsTv = (TextView)findViewById(R.id.chooseBrithJconsTv);
		chooseBrithRv = (RelativeLayout)findViewById(R.id.chooseBrithRv);
		chooseBrithRv.setOnClickListener(this);
		initView();
	}

	/**
	 * Each list is filled only while empty, so a second call adds no duplicates; years run from
	 * 1900 to time.year inclusive, and days run 1 to 31 for every month.
	 */
	private void initDate() {
		if (years.size() == 0) {// 初始化时间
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
			for (int i = 1; i < 32; i++) {
				days.add(i);
			}
		}
	}

	private void initView() {
		myDateFirst = (WheelVerticalView) findViewById(R.id.myDateFirst);
		myDateThrid = (WheelVerticalView) findViewById(R.id.myDateThrid);
		myDateSecond = (WheelVerticalView) findViewById(R.id.myDateSecond);

		myDateFirst.addChangingListener(birthListerner);
		myDateFirst.setVisibleItems(visibleItemNum);

		myDateSecond.addChangingListener(birthListerner);
		myDateSecond.setVisibleItems(visibleItemNum);

		myDateThrid.addChangingListener(birthListerner);
		myDateThrid.setVisibleItems(visibleItemNum);
		
		// Time.month is zero-based, hence the +1: March reads as 2 and is stored as 3.
		time.setToNow();
		curYear = time.year;
		curMonth = time.month + 1;
		curDay = time.monthDay;
	}

	/**
	 * Binds each wheel to its list and moves it to the index of the matching cur* value, e.g.
	 * curMonth 3 sits at index 2 in months.
	 */
	private void initData() {
		// init first
		ArrayWheelAdapter<Integer> adapter = new ArrayWheelAdapter<Integer>(this, years, R.layout.my_date_view, R.id.myDateView);
		myDateFirst.setViewAdapter(adapter);
		myDateFirst.setCurrentItem(years.indexOf(curYear));

		// init second
		ArrayWheelAdapter<Integer> secondAdapter = new ArrayWheelAdapter<Integer>(this, months, R.layout.my_date_view, R.id.myDateView);
		myDateSecond.setViewAdapter(secondAdapter);
		myDateSecond.setCurrentItem(months.indexOf(curMonth));

		// init third
		ArrayWheelAdapter<Integer> thridAdapter = new ArrayWheelAdapter<Integer>(this, days, R.layout.my_date_view, R.id.myDateView);
		myDateThrid.setViewAdapter(thridAdapter);
		myDateThrid.setCurrentItem(days.indexOf(curDay));
	}

	/**
	 * Shared by all three wheels; the wheel id picks which field to update, then the constellation
	 * is recomputed from month and day whichever wheel moved.
	 */
	OnWheelChangedListener birthListerner = new OnWheelChangedListener() {
		@Override
		public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
			// Position is read from the wheel itself rather than from newValue; it indexes the
			// list the wheel was bound to in initData.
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
			// judgeCons sees only month and day, so the year affects just the saved date string.
			ConsEntity cons = JconsCommon.judgeCons(curMonth, curDay);
			date = String.valueOf(curYear) + "-" + String.valueOf(curMonth) + "-" + String.valueOf(curDay);
			jcons = cons.getName();
			chooseBrithDateTv.setText(cons.getDateDot());
			chooseBrithJconsTv.setText(jcons);
			chooseBrithIv.setImageResource(cons.getBigIcon());
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.chooseBrithRv:
				saveData();
				break;
		}
	}

	/**
	 * Writes the birthday to the current user and its stored record before sending it, so the
	 * local copy is updated whatever the request returns.
	 */
	private void saveData() {
		MyApplication.getCurrentUser().setBirthday(date);
		UserEntityController.addOrUpdate(MyApplication.getCurrentUser());
		sumbit();
	}

	private void sumbit() {
		RequestParams params = new RequestParams();
		// Gender is always sent as "1" here.
		params.put("uid", MyApplication.getCurrentUser().getUid());
		params.put("birthday", MyApplication.getCurrentUser().getBirthday());
		params.put("gender", "1");
		JconsRestClient.post("editUser.php", params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				DebugLog.d("onSuccess=" + statusCode, "" + response);
				try {
					String status = response.getString("status");
					response.getString("msg");
					if ("200".equals(status)) {
						ChooseBrithActivity.this.finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Reached after the try block in every case, so the activity finishes on any
				// success response, including a non-200 status or a parse error.
				ChooseBrithActivity.this.finish();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				ChooseBrithActivity.this.finish();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				// Text failures are routed into the JSON overload with a null body, so both
				// failure kinds end the same way.
				onFailure(statusCode, headers, throwable, (JSONObject) null);
			}
		});
	}

	public interface DateViewChangedListener {
		void onChanged(String date, String jcons);
	}

}
