/*
 * Shows a zodiac sign's monthly fortune. fetchData sends the sign name and type string to the
 * constellation service and copies the JSON fields into the shared yunShiEntity. It then stores
 * the entity through YunShiEntityController and posts message 769, and the handler writes the
 * fields into the views bound in onCreateView. The entity and sign come from the arguments read in
 * onCreate, and the views must exist before a response arrives.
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

public class YunShiMonthFragment extends BasePageFragment {

    private String TAG = "YunShiMonthFragment";

	private View view;
	
	/**
	 * Defaults that onCreate replaces when arguments are present; the request reads the sign name
	 * and type string from these.
	 */
	private ConsEntity consEntity = new ConsEntity();
	private YunShiEntity yunShiEntity = new YunShiEntity();
    
	private String startTime = "",endTime = "";
	
	/** 
	 * 本月综合运
	 */
	private TextView fragmentMonthAllStar;
	/**
	 * 本月健康运
	 */
	private TextView fragmentLuckHealthStar;
	/**
	 * 本月感情运
	 */
	private TextView fragmentLuckLoveStar;
	
	/**
	 * 本月工作运
	 */
	private TextView fragmentLuckJobStar;
	
	/**
	 * 本月Money运
	 */
	private TextView fragmentLuckTreasureStar;
	/**
	 * 运势小记
	 */
	private TextView yunShiDayContent;
	
	/**
	 * Built with the no-argument constructor, so it runs on the looper of the thread that creates
	 * the fragment. This is how the network callback hands the filled entity to the view code.
	 * Only 769 is acted on; other codes such as 771 change nothing.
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
	public static YunShiMonthFragment newInstance() {
		return new YunShiMonthFragment();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// initDynamicData uses the references found here, so the view must be created before
		// message 769 is handled.
		view = inflater.inflate(R.layout.fragment_yunshi_month, null); 
		initView(view);
		return view;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Reads the serialized "yunShi" and "cons" arguments. The type string then picks the
		// dates: "tomorrow" gives startTime the current day and endTime the next.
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
	 * Fields the response lacked show the parser's defaults, for example "0%" for all and health
	 * and empty text for love.
	 */
	private void initDynamicData(){
		
		fragmentMonthAllStar.setText(yunShiEntity.getAll());
		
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
				// A missing "resultcode" throws, and it falls through to 771, as does any code but
				// "200". isNull is true for absent keys and JSON null alike, so each field gets a
				// default. For {"resultcode":"200","all":"80%"} the entity ends with all "80%",
				// health "0%", number 0 and love "".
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
						
						// Stored before the message is sent, so the saved copy matches what the
						// views will show.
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
		
		fragmentMonthAllStar = (TextView) view.findViewById(R.id.fragmentMonthAllStar);
		fragmentLuckHealthStar = (TextView) view.findViewById(R.id.fragmentLuckHealthStar);
		fragmentLuckLoveStar = (TextView) view.findViewById(R.id.fragmentLuckLoveStar);
		fragmentLuckJobStar = (TextView) view.findViewById(R.id.fragmentLuckJobStar);
		fragmentLuckTreasureStar = (TextView) view.findViewById(R.id.fragmentLuckTreasureStar);
		
		yunShiDayContent = (TextView) view.findViewById(R.id.yunShiDayContent);
	}

	/**
	 * Loading entry point; the request is asynchronous and the views change later through the
	 * handler.
	 */
	@Override
	public void fetchData() {
		getDynamicData();
	}

}
