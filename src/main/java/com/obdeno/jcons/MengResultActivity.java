/*
 * Shows dream interpretations for one search term. initializeData reads the term from the
 * "searchStr" intent extra, binds MengAdapter over the mengs list and puts the list into its
 * refreshing state; onRefresh calls searchMeng, which posts the term to the dream query service.
 * The response callbacks fill mengs and post a code to mHandler. The handler either redraws the
 * list and records the term, or shows a toast. It then ends the refresh and disables further
 * pulls.
 */
package com.obdeno.jcons;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.obdeno.jcons.db.controller.SearchRecordEntityController;
import com.obdeno.jcons.entities.SearchRecordEntity;
import com.obdeno.jcons.http.JconsRestClient;
import com.obdeno.jcons.utilities.DebugLog;
import com.obdeno.jcons.widgets.pull.PullToRefreshBase;
import com.obdeno.jcons.widgets.pull.PullToRefreshListView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MengResultActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener{
	
	/**
	 * Holds the term from the intent. searchMeng replaces it with its GBK URL-decoded form, which
	 * is the value sent as "q" and later stored by saveSearchKey.
	 */
	private String searchStr = "";
	/**
	 * Filled by the response callbacks and read by MengAdapter; nothing here clears it, so rows
	 * from successive responses accumulate.
	 */
	private ArrayList<String> mengs = new ArrayList<String>();
	private PullToRefreshListView listView;
	private TextView activityMengParseTitleTv;
	private MengAdapter mengAdapter;
	
	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_meng_parse);
	}

	@Override
	protected void initializeData() {
		setTitleTv(R.string.title_meng_parse);
		Intent intent = getIntent();
		if(intent!=null){
			searchStr = intent.getStringExtra("searchStr");
		}
		mengAdapter = new MengAdapter();
		// The adapter goes on the inner ListView returned by getRefreshableView, not on the pull
		// wrapper.
		listView.getRefreshableView().setAdapter(mengAdapter);

		listView.setOnRefreshListener(this);
		listView.setRefreshing();
		
		// The title uses the extra as received, before searchMeng decodes it. If the extra is
		// absent, string concatenation shows "梦见null".
		activityMengParseTitleTv.setText("梦见"+searchStr);
	}

	@Override
	protected void initializeView() {
		listView = (PullToRefreshListView) findViewById(R.id.activityMengList);
		activityMengParseTitleTv = (TextView) findViewById(R.id.activityMengParseTitleTv);
		topView.isHideRightView(R.id.topViewRightLv);
		
		topView.setLeftBtnImg(R.drawable.topview_back_selector);
	}

	/**
	 * 解梦
	 */
	private void searchMeng() {
		RequestParams params = new RequestParams();
		try {
			// Percent escapes are read as GBK bytes and a '+' becomes a space. If GBK is
			// unsupported, the exception is only logged and the undecoded term is sent.
			searchStr = URLDecoder.decode(searchStr, "GBK");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		params.put("key", "YOUR_JUHE_API_KEY");
		params.put("q", searchStr);
		JconsRestClient.postUrl("http://v.juhe.cn/dream/query?", params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONArray response) {
						// An array body is read as plain strings; every element is added, with no
						// cap, and then 769 redraws the list.
						for (int i = 0; i < response.length(); i++) {
							try {
								DebugLog.d("onSuccess=1", response
										.getString(i) + "--" + i);
								mengs.add(response
										.getString(i));
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						mHandler.sendEmptyMessage(769);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						// A missing body or a missing "reason" is reported as no match (771), not
						// as a failure.
						if (response == null || response.isNull("reason")) {
							mHandler.sendEmptyMessage(771);
							return;
						}
						try {
							String state = response.getString("reason");
							// Only the exact reason "successed" is accepted; any other text gives
							// 771.
							if (state != null && state.equals("successed")) {
								Object obj = response.opt("result");
								if (obj instanceof JSONArray) {
									JSONArray jsonArray = response
											.optJSONArray("result");
									if (jsonArray != null
											&& jsonArray.length() > 0) {
										// At most five interpretations are kept. For example, with
										// eight results the loop stops at i = 5, so the "des" of
										// entries 0 to 4 are added.
										for (int i = 0; i < jsonArray.length() && i < 5; i++) {
											JSONObject resultObj = jsonArray
													.getJSONObject(i);
											mengs.add(resultObj
													.getString("des"));
										}
										mHandler.sendEmptyMessage(769);
									} else {
										mHandler.sendEmptyMessage(771);
									}
								} else {
									// A result that is not an array, whether an object or absent,
									// is reported as no match.
									response.optJSONObject("result");
									mHandler.sendEmptyMessage(771);
								}
							} else {
								mHandler.sendEmptyMessage(771);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							// An entry without "des" ends the loop and reports 770. Strings added
							// before it stay in mengs, but the 770 path does not redraw the list.
							mHandler.sendEmptyMessage(770);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONArray errorResponse) {
						// errorResponse is null when reached through the other failure overloads,
						// so it logs as "null".
						DebugLog.d("onFailure=2", errorResponse+"");
						mHandler.sendEmptyMessage(770);
					}

					// 网络失败或错误回答不是 JSON 数组时同样提示失败
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						onFailure(statusCode, headers, throwable, (JSONArray) null);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						// Plain-text error bodies take the same route and end in 770.
						onFailure(statusCode, headers, throwable, (JSONArray) null);
					}
				});
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that builds the activity, so list
	 * and toast updates run there whatever thread the HTTP callbacks use.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 769:
				// Only this success path saves the term, so failed or empty lookups leave no
				// search record.
				mengAdapter.notifyDataSetChanged();
				saveSearchKey();
				break;
			case 770:
				Toast.makeText(MengResultActivity.this, "数据获取失败", Toast.LENGTH_SHORT).show();
				break;
			case 771:
				Toast.makeText(MengResultActivity.this, "亲，换个啦，没有此词哦！", Toast.LENGTH_SHORT)
						.show();
				break;
			}
			// This runs after every code, including unknown ones, so the refresh indicator always
			// stops and further pulls are turned off.
			listView.onRefreshComplete();
			listView.setPullToRefreshEnabled(false);
		}
	};

	
	/**
	 * Presents mengs one row each and reuses row views through a ViewHolder kept in each view's
	 * tag.
	 */
	class MengAdapter extends BaseAdapter{
		
		/**
		 * Overwritten on every getView call and used only within that call.
		 */
		private ViewHolder viewHolder;
		
		@Override
		public int getCount() {
			return mengs.size();
		}

		@Override
		public Object getItem(int position) {
			return mengs.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView==null){
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(MengResultActivity.this).inflate(R.layout.activity_meng_item, null);
				viewHolder.activityMengItemTv = (TextView) convertView.findViewById(R.id.activityMengItemTv);
				
				convertView.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// The "des" text can carry HTML markup, which Html.fromHtml renders as styled text.
			viewHolder.activityMengItemTv.setText(Html.fromHtml(mengs.get(position)));
			return convertView;
		}
		
		class ViewHolder{
			TextView activityMengItemTv;
		}
	}
	
	@Override
	public void onRefresh(int mode) {
		// Every refresh mode runs the same query; the mode is ignored.
		searchMeng();
	}
	
	private void saveSearchKey(){
		// A record is inserted only when none exists for this term, so repeat searches keep a
		// single record.
		if(SearchRecordEntityController.queryById(searchStr)==null){
			SearchRecordEntity searchRecord = new SearchRecordEntity();
			searchRecord.setStr(searchStr);
			SearchRecordEntityController.addOrUpdate(searchRecord);
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// StatService onPause and onResume are paired so the stats service can track time spent on
		// this page.
		StatService.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}
}
