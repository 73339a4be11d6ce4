/*
 * One fortune page, used for both the today and tomorrow tabs. onCreate reads the tab entity and
 * the sign from the arguments, and onCreateView binds the views. When fetchData is called, it asks
 * the juhe constellation endpoint for this sign and type. On resultcode "200" it copies the fields
 * into yunShiEntity, saves it through YunShiEntityController, and sends 769 so the handler writes
 * the ratings and texts. Percentage strings are shown as 0–5 star ratings.
 */
package com.obdeno.jcons.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdeno.jcons.R;
import com.obdeno.jcons.db.controller.YunShiEntityController;
import com.obdeno.jcons.entities.ConsEntity;
import com.obdeno.jcons.entities.YunShiEntity;
import com.obdeno.jcons.http.JconsRestClient;
import com.obdeno.jcons.utilities.MyTimeUtil;
import com.obdeno.jcons.widgets.ColoredRatingBar;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.text.NumberFormat;
import java.text.ParseException;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 今日 明日共用
 * 
 */
public class YunShiDayFragment extends BasePageFragment {
	private String TAG = "YunShiDayFragment";

	/**
	 * 总体运势(5星)
	 */
	private ColoredRatingBar fragmentLuckAllStar;

	/**
	 * 健康运势(文字)
	 */
	private TextView fragmentLuckHealthStar;

	/**
	 * 爱情运势(5星)
	 */
	private ColoredRatingBar fragmentLuckLoveStar;

	/**
	 * 事业运势(5星)
	 */
	private ColoredRatingBar fragmentLuckJobStar;

	/**
	 * 财富运势(5星)
	 */
	private ColoredRatingBar fragmentLuckTreasureStar;

	/**
	 * 幸运数字
	 */
	private TextView fragmentLuckNumStar;

	/**
	 * 幸运颜色(文字)
	 */
	private TextView fragmentLuckColorStar;

	/**
	 * 速配星座(文字)
	 */
	private TextView fragmentLuckHurryStar;

	/**
	 * 运势概述
	 */
	private TextView yunShiDayContent;

	/**
	 * 当前星宿
	 */
	private ConsEntity consEntity = new ConsEntity();

	/**
	 * 当前运势
	 */
	private YunShiEntity yunShiEntity = new YunShiEntity();

	/**
	 * 当前页面view
	 */
	private View view;

	/**
	 * 开始时间
	 */
	private String startTime = "";

	/**
	 * 结束时间
	 */
	private String endTime = "";

	/**
	 * 数据获取成功(769)后刷新界面
	 */
	private Handler handler = new Handler() {

		// Only 769 refreshes the page. The 771 sent on a failed or unparsable reply falls to
		// default and changes nothing.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 769:
				// 初始化数据
				initData();
				break;
			default:
				break;
			}
		};
	};

	/**
	 * 作用:获取YunShiDayFragment的新实例<br/>
	 * 参数:@return
	 */
	public static YunShiDayFragment newInstance() {
		return new YunShiDayFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_yunshi_day, null);
		initView(view);
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getIntents();
	}

	/**
	 * 获取传递过来的数据
	 */
	private void getIntents() {
		// Without arguments the page keeps its empty default entities.
		if (getArguments() != null) {
			yunShiEntity = (YunShiEntity) getArguments().getSerializable("yunShi");
			consEntity = (ConsEntity) getArguments().getSerializable("cons");
			// The typeStr values come from the container's initTab; "today" sets only startTime,
			// so endTime stays "".
			if ("today".equals(yunShiEntity.getTypeStr())) {
				startTime = MyTimeUtil.getCurDay();
				startTime = MyTimeUtil.getCurDay();
			} else if ("tomorrow".equals(yunShiEntity.getTypeStr())) {
				startTime = MyTimeUtil.getCurDay();
				endTime = MyTimeUtil.getTomoData();
			}
		}
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		initDynamicData();
	}

	/**
	 * 获取百分比
	 * 
	 * @param parcent
	 * @return
	 */
	private Float getParcent(String parcent) {
		// Parses with the default locale's percent format and scales by 5, so "80%" parses to 0.8
		// and gives 4.0 stars. A ParseException, for example on "", gives 0.
		Float f = null;
		try {
			NumberFormat nt = NumberFormat.getPercentInstance();
			nt.setMinimumFractionDigits(2);
			Number number = nt.parse(parcent);
			f = number.floatValue() * 5;
		} catch (ParseException e) {
			e.printStackTrace();
			f = Float.parseFloat("0");
		}
		return f;
	}

	/**
	 * 初始化最终布局数据
	 */
	private void initDynamicData() {
		// The four rating bars take 0–5 values from getParcent. Health is shown as raw text.
		fragmentLuckAllStar.setRating(getParcent(yunShiEntity.getAll()));
		fragmentLuckLoveStar.setRating(getParcent(yunShiEntity.getLove()));
		fragmentLuckJobStar.setRating(getParcent(yunShiEntity.getWork()));
		fragmentLuckTreasureStar.setRating(getParcent(yunShiEntity.getMoney()));
		fragmentLuckHealthStar.setText(yunShiEntity.getHealth());
		// Concatenating "" turns the int into text, so setText(CharSequence) is used and not
		// setText(int), which would treat it as a resource id.
		fragmentLuckNumStar.setText(yunShiEntity.getNumber() + "");
		fragmentLuckColorStar.setText(yunShiEntity.getColor());
		fragmentLuckHurryStar.setText(yunShiEntity.getQFriend());
		yunShiDayContent.setText(yunShiEntity.getSummary());
	}

	/**
	 * 天运势从服务器获取数据
	 */
	private void getDynamicData() {
		// The query parameters below are passed to JconsRestClient along with this base URL.
		String url = "http://web.juhe.cn:8080/constellation/getAll?";
		RequestParams params = new RequestParams();
		params.put("consName", consEntity.getName());
		params.put("type", yunShiEntity.getTypeStr());
		JconsRestClient.getConsUrl(url, params, new JsonHttpResponseHandler() {
			// A JSON array reply is ignored.
			public void onSuccess(int statusCode, Header[] headers, JSONArray response) {

			};

			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				try {
					String resultcode = response.getString("resultcode");
					// resultcode is read and compared as a string.
					if ("200".equals(resultcode)) {
						// code=200
						// Null fields get defaults: "0%" for all and health, "" for the other text
						// fields and 0 for number. getParcent turns both "0%" and "" into 0.
						yunShiEntity.setAll(response.isNull("all") ? "0%" : response.getString("all"));
						yunShiEntity.setHealth(response.isNull("health") ? "0%" : response.getString("health"));
						yunShiEntity.setSummary(response.isNull("summary") ? "" : response.getString("summary"));
						yunShiEntity.setLove(response.isNull("love") ? "" : response.getString("love"));
						yunShiEntity.setColor(response.isNull("color") ? "" : response.getString("color"));
						yunShiEntity.setWork(response.isNull("work") ? "" : response.getString("work"));
						yunShiEntity.setNumber(response.isNull("number") ? 0 : response.getInt("number"));
						yunShiEntity.setMoney(response.isNull("money") ? "" : response.getString("money"));
						yunShiEntity.setQFriend(response.isNull("QFriend") ? "" : response.getString("QFriend"));

						// 添加数据库(添加或更新)
						YunShiEntityController.addOrUpdate(yunShiEntity);

						// Sent so that initDynamicData runs on the handler's thread. The return
						// skips the failure message below.
						handler.sendEmptyMessage(769);
						return;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Reached on any other resultcode or on a JSONException.
				handler.sendEmptyMessage(771);
			};

			// Only the array variant of failure is overridden, and it just calls super.
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
			};
		});
	}

	/**
	 * 初始化控件
	 */
	private void initView(View view) {
		// Must run before any 769 message, because initDynamicData writes into these fields.
		fragmentLuckAllStar = (ColoredRatingBar) view.findViewById(R.id.fragmentLuckAllStar);
		fragmentLuckHealthStar = (TextView) view.findViewById(R.id.fragmentLuckHealthStar);
		fragmentLuckLoveStar = (ColoredRatingBar) view.findViewById(R.id.fragmentLuckLoveStar);
		fragmentLuckJobStar = (ColoredRatingBar) view.findViewById(R.id.fragmentLuckJobStar);
		fragmentLuckTreasureStar = (ColoredRatingBar) view.findViewById(R.id.fragmentLuckTreasureStar);
		fragmentLuckNumStar = (TextView) view.findViewById(R.id.fragmentLuckNumStar);
		fragmentLuckColorStar = (TextView) view.findViewById(R.id.fragmentLuckColorStar);
		fragmentLuckHurryStar = (TextView) view.findViewById(R.id.fragmentLuckHurryStar);
		yunShiDayContent = (TextView) view.findViewById(R.id.yunShiDayContent);
	}

	/**
	 * Triggers the network request. The page shows its argument data until the reply arrives.
	 */
	@Override
	public void fetchData() {
		// 从服务器获取数据
		getDynamicData();
	}
}
