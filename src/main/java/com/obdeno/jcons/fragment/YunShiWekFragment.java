/*
 * Shows a zodiac sign's weekly fortune in the same way as the monthly page, but with no overall
 * view. fetchData requests the data for the sign and type string and parses the JSON into the
 * shared yunShiEntity. It saves the entity and posts message 769, and the handler copies the
 * fields into the views. onCreate must have read the arguments, and onCreateView must have bound
 * the views, before a response is handled.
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
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YunShiWekFragment extends BasePageFragment {

    private String TAG = "YunShiWekFragment";

	private View view;
	
	/**
	 * Replaced in onCreate when arguments exist; the sign name and type string passed to the
	 * request come from these.
	 */
	private ConsEntity consEntity = new ConsEntity();
	private YunShiEntity yunShiEntity = new YunShiEntity();
    
	private String startTime = "",endTime = "";
	
	/**
	 * 本周健康运
	 */
	private TextView fragmentLuckHealthStar;
	/**
	 * 本周感情运
	 */
	private TextView fragmentLuckLoveStar;
	
	/**
	 * 本周工作运
	 */
	private TextView fragmentLuckJobStar;
	
	/**
	 * 本周Money运
	 */
	private TextView fragmentLuckTreasureStar;
	/**
	 * 运势小记
	 */
	private TextView yunShiDayContent;
	
	/**
	 * The no-argument constructor ties delivery to the creating thread's looper, so view updates
	 * happen there rather than in the network callback. Codes other than 769 reach default and are
	 * ignored.
	 */
	private Handler handler = new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// 769: data loaded successfully
			case 769:
				initData();
				break;
			default:
				break;
			}
		}
		
	};

	/**
	 * @return Returns the Instance
	 */
	public static YunShiWekFragment newInstance() {
		return new YunShiWekFragment();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Binds the views that initDynamicData later fills; a response handled before this would
		// find them unset.
		view = inflater.inflate(R.layout.fragment_yunshi_week, null); 
		initView(view);
		return view;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// With arguments, both entities are taken from them. "today" and "tomorrow" set the date
		// fields, and any other type leaves them empty.
		if(getArguments() != null){
			yunShiEntity = (YunShiEntity)getArguments().getSerializable("yunShi");
			consEntity = (ConsEntity)getArguments().getSerializable("cons");
			
			if("today".equals(yunShiEntity.getTypeStr())){
				startTime = MyTimeUtil.getCurDay();
				startTime = MyTimeUtil.getCurDay();
			}
			else if("tomorrow".equals(yunShiEntity.getTypeStr())){
				startTime = MyTimeUtil.getCurDay();
				endTime = MyTimeUtil.getTomoData();
			}
		}
		
	}
	
	private void initData(){
		
		initDynamicData();
	}
	
	/**
	 * The "all" value is parsed and saved but has no view on this page, so only love, work, money,
	 * health and summary are shown.
	 */
	private void initDynamicData(){
		
		
		fragmentLuckLoveStar.setText(yunShiEntity.getLove());
		fragmentLuckJobStar.setText(yunShiEntity.getWork());
		fragmentLuckTreasureStar.setText(yunShiEntity.getMoney());
		fragmentLuckHealthStar.setText(yunShiEntity.getHealth());
		
		yunShiDayContent.setText(yunShiEntity.getSummary());
	}
	
	private void getDynamicData(){
		
		String url = "http://web.juhe.cn:8080/constellation/getAll?";
		RequestParams params = new RequestParams();
		params.put("consName", consEntity.getName());
		params.put("type", yunShiEntity.getTypeStr());
		
		JconsRestClient.getConsUrl(url, params, new JsonHttpResponseHandler() {
			@Override
			   public void onSuccess(int statusCode, Header[] headers,
					JSONArray response) {
				
			}
			@Override
			   public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				// "resultcode" must equal the string "200". Otherwise, or when a key lookup
				// throws, 771 is sent. Null or absent fields default to "0%" for all and health, 0
				// for number and "" for the rest, so a response holding only "love":"good" still
				// fills every field.
				try {
					String resultcode = response.getString("resultcode");
					if("200".equals(resultcode)){
						
						yunShiEntity.setAll(response.isNull("all")?"0%":response.getString("all"));

						yunShiEntity.setHealth(response.isNull("health")?"0%":response.getString("health"));
						yunShiEntity.setSummary(response.isNull("summary")?"":response.getString("summary"));
								
						yunShiEntity.setLove(response.isNull("love")?"":response.getString("love"));
						yunShiEntity.setColor(response.isNull("color")?"":response.getString("color"));
						yunShiEntity.setWork(response.isNull("work")?"":response.getString("work"));
						yunShiEntity.setNumber(response.isNull("number")?0:response.getInt("number"));
						yunShiEntity.setMoney(response.isNull("money")?"":response.getString("money"));
						yunShiEntity.setQFriend(response.isNull("QFriend")?"":response.getString("QFriend"));
						
						// The entity is persisted before the view update is queued.
						YunShiEntityController.addOrUpdate(yunShiEntity);
						
						handler.sendEmptyMessage(769);
						return;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// 771: bad result code or unparsable response
				handler.sendEmptyMessage(771);
			}
			@Override
			  public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONArray errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}
		});
	}

	private void initView(View view){
		
		fragmentLuckHealthStar = (TextView) view.findViewById(R.id.fragmentLuckHealthStar);
		fragmentLuckLoveStar = (TextView) view.findViewById(R.id.fragmentLuckLoveStar);
		fragmentLuckJobStar = (TextView) view.findViewById(R.id.fragmentLuckJobStar);
		fragmentLuckTreasureStar = (TextView) view.findViewById(R.id.fragmentLuckTreasureStar);
		
		yunShiDayContent = (TextView) view.findViewById(R.id.yunShiDayContent);
	}

	/**
	 * Starts the asynchronous request; results appear only once the handler receives 769.
	 */
	@Override
	public void fetchData() {
		getDynamicData();
	}

}
