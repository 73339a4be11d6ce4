/*
 * Shows a zodiac sign's yearly fortune. fetchData requests the sign's data, reads the nested
 * "mima" object and several arrays, and keeps only the first entry of each array through
 * getJSONArrayIndex. The filled yunShiEntity is saved, and message 769 makes the handler write it
 * into the views bound in onCreateView. Entity and sign come from the arguments read in onCreate.
 */
package com.obdeno.jcons.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdeno.jcons.R;
import com.obdeno.jcons.db.controller.YunShiEntityController;
import com.obdeno.jcons.entities.ConsEntity;
import com.obdeno.jcons.entities.YunShiEntity;
import com.obdeno.jcons.http.JconsRestClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YunShiYearFragment extends BasePageFragment {

    private String TAG = "YunShiYearFragment";

	private View view;
	
	private ConsEntity consEntity = new ConsEntity();
	private YunShiEntity yunShiEntity = new YunShiEntity();
	
	/**
	 * 本年概述（mima）
	 */
	private TextView fragmentMimaStar;
	/**
	 * 本年健康运
	 */
	private TextView fragmentLuckHealthStar;
	/**
	 * 本年感情运
	 */
	private TextView fragmentLuckLoveStar;
	
	/**
	 * 本年工作运
	 */
	private TextView fragmentLuckJobStar;
	
	/**
	 * 本年Money运
	 */
	private TextView fragmentLuckTreasureStar;
	
	/**
	 * 幸运石
	 */
	private TextView fragmentLuckyStoneStar;
	
	/**
	 * 运势小记
	 */
	private TextView yunShiDayContent;
	
	/**
	 * Unlike the weekly and monthly pages, it calls initDynamicData directly. Only 769 is acted
	 * on; 770 from onFailure and 771 from a bad response reach default and change nothing.
	 */
	private Handler handler = new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// 769: data loaded successfully
			case 769:
				initDynamicData();
				
				break;
			default:
				break;
			}
		}
		
	};

	/**
	 * @return Returns the Instance
	 */
	public static YunShiYearFragment newInstance() {
		return new YunShiYearFragment();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.fragment_yunshi_year, null); 
		initView(view);
		return view;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// No date range is derived for the yearly page; only the two entities are read.
		if(getArguments() != null){
			yunShiEntity = (YunShiEntity)getArguments().getSerializable("yunShi");
			consEntity = (ConsEntity)getArguments().getSerializable("cons");
		}
		
	}

	private void initDynamicData(){
		
		// Html.fromHtml turns the <br/> into a line break, so info "X" and text entry "Y" show as
		// two lines. The parser does not set summary, so the note view shows whatever summary the
		// argument entity carried.
		fragmentMimaStar.setText(Html.fromHtml(yunShiEntity.getAll()+"<br/>"+yunShiEntity.getText()));
		
		fragmentLuckLoveStar.setText(yunShiEntity.getLove());
		fragmentLuckJobStar.setText(yunShiEntity.getWork());
		fragmentLuckTreasureStar.setText(yunShiEntity.getMoney());
		fragmentLuckHealthStar.setText(yunShiEntity.getHealth());
		fragmentLuckyStoneStar.setText(yunShiEntity.getLuckyStone());
		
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
				try {
					String resultcode = response.getString("resultcode");
					// getJSONObject throws if "mima" is absent, which leads to 771. optJSONArray
					// returns null for a missing or non-array key, so getJSONArrayIndex yields ""
					// for it. For "love":["calm","busy"] the entity keeps "calm".
					if("200".equals(resultcode)){
						
						JSONObject mima = response.getJSONObject("mima");
						
						yunShiEntity.setAll(mima.isNull("info")?"":mima.getString("info"));
						yunShiEntity.setText(getJSONArrayIndex(mima.optJSONArray("text")));
						
						yunShiEntity.setHealth(getJSONArrayIndex(response.optJSONArray("health")));
						yunShiEntity.setLove(getJSONArrayIndex(response.optJSONArray("love")));
						yunShiEntity.setMoney(getJSONArrayIndex(response.optJSONArray("finance")));
						yunShiEntity.setWork(getJSONArrayIndex(response.optJSONArray("career")));
						
						yunShiEntity.setLuckyStone(response.isNull("luckyStone")?"":response.getString("luckyStone"));
						
						// Saved before the message is queued, so storage and display agree.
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
				// 770: request failed
				handler.sendEmptyMessage(770);
			}
		});
	}

	private void initView(View view){
		
		fragmentMimaStar = (TextView) view.findViewById(R.id.fragmentMimaStar);
		
		fragmentLuckHealthStar = (TextView) view.findViewById(R.id.fragmentLuckHealthStar);
		fragmentLuckLoveStar = (TextView) view.findViewById(R.id.fragmentLuckLoveStar);
		fragmentLuckJobStar = (TextView) view.findViewById(R.id.fragmentLuckJobStar);
		fragmentLuckTreasureStar = (TextView) view.findViewById(R.id.fragmentLuckTreasureStar);
		
		fragmentLuckyStoneStar= (TextView) view.findViewById(R.id.fragmentLuckyStoneStar);
		yunShiDayContent = (TextView) view.findViewById(R.id.yunShiDayContent);
	}

	/**
	 * Returns the first element of the array as a string, or "" if there is none.
	 */
	private String getJSONArrayIndex(JSONArray jsonArray){
		// A null or empty array returns "", and so does a failed read of element 0, because the
		// catch falls through to the final return.
		if(jsonArray != null && jsonArray.length() > 0){
			try {
				return  jsonArray.getString(0);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
		return "";
	}
	
	/**
	 * Starts the asynchronous load; views update only after the handler receives 769.
	 */
	@Override
	public void fetchData() {
		getDynamicData();
	}

}
