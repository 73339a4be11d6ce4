/*
 * Shows the current user's own topics page by page in a swipe list, where a row can be opened or
 * deleted. A refresh posts uid, page and pageSize to getMyTopic.php and writes each returned row
 * to the local topic table. Only after that does mHandler read the same page back from the table
 * into lists and advance page. The network callbacks never touch the list directly: they post a
 * code to mHandler, which shows a toast, refills the list or disables pull-to-refresh, and then
 * ends the refresh animation. Deleting posts to delMyTopic.php and drops the topic from both the
 * table and the list once the server answers with status 200.
 */
package com.obdeno.jcons;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.swipe.SwipeLayout;
import com.obdeno.jcons.common.Common;
import com.obdeno.jcons.db.controller.TopicEntityController;
import com.obdeno.jcons.entities.TopicEntity;
import com.obdeno.jcons.http.JconsRestClient;
import com.obdeno.jcons.utilities.DebugLog;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyPublishActivity extends BaseSwipeListActivity {

	/**
	 * Backing data for the adapter: getAdapterCount, getAdapterItem, fillValuesItem, onItemClick
	 * and delMyTopic all index into it by position.
	 */
	private ArrayList<TopicEntity> lists = new ArrayList<TopicEntity>();
	private final String TAG ="MyPublishActivity";
	/**
	 * page is the next page to fetch, starting at 1. pageSize goes to the server and also to the
	 * local page query, so both are asked for the same page size.
	 */
	private int page = 1 ,pageSize = 10;
	

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this,TopicCommentActivity.class);
		// The tapped position is used directly as an index into lists, and the whole TopicEntity
		// is passed under the key topic.
		intent.putExtra("topic", lists.get(position));
		startActivity(intent);
	}
	
	private void getNetData() {
		RequestParams params = new RequestParams();
		// Only the signed-in user's topics are requested, and page is read here before mHandler
		// increments it.
		params.put("uid", MyApplication.getCurrentUser().getUid());
		params.put("page", page);
		params.put("pageSize", pageSize);
		JconsRestClient.post("getMyTopic.php", params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				DebugLog.d(TAG,"onSuccess=" + response);
				try {
					String status = response.getString("status");
					if ("200".equals(status)) {
						// A null list still counts as success: nothing is stored, but 769 is sent,
						// so page still advances.
						if(!response.isNull("list")){
							JSONArray jArray = response.getJSONArray("list");
							for(int i = 0 ; i < jArray.length() ; i++){
								JSONObject obj = jArray.getJSONObject(i);
								TopicEntity topicEntity = new TopicEntity();
								topicEntity.setId(obj.getInt("tid"));
								topicEntity.setCtime(obj.getString("ctime"));
								topicEntity.setContent(obj.getString("content"));
								topicEntity.setUid(obj.getInt("uid"));
								// A null num becomes 0 instead of throwing.
								topicEntity.setNum(obj.isNull("num")?0:obj.getInt("num"));
								// These rows are the current user's own topics, so name and avatar
								// come from the current user, not from the response.
								topicEntity.setUsername(MyApplication.getCurrentUser().getName());
								topicEntity.setFace(MyApplication.getCurrentUser().getFace());
								DebugLog.d("obj.getInt(tid)=", obj.getInt("tid")+"");
								// Rows go into the local table rather than straight into lists;
								// initListData later reads them back from there.
								TopicEntityController.addOrUpdate(topicEntity);
							}
						}
						mHandler.sendEmptyMessage(769);
					} else {
						// Any status other than 200 sends 771, which mHandler treats as no more
						// data.
						mHandler.sendEmptyMessage(771);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// A malformed row stops the loop. Rows stored before it stay in the table, but
					// page does not advance.
					mHandler.sendEmptyMessage(770);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
					mHandler.sendEmptyMessage(770);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				// Failures with a non-JSON body are routed to the JSON overload, so both failure
				// paths send 770.
				onFailure(statusCode, headers, throwable, (JSONObject) null);
			}
		});
	}
	
	private void initListData(){
		// Appends rather than replaces, using the current page value, so it must run before page++
		// in mHandler. For example, on the first load the local query gets this uid, page 1 and
		// pageSize 10, and afterwards page becomes 2.
		lists.addAll(TopicEntityController.getPageTopic(MyApplication.getCurrentUser().getUid(), page, pageSize));
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Created during field initialization on the activity's main thread, so its messages are
	 * handled there, and the toasts and adapter updates triggered from the HTTP callbacks run on
	 * the UI thread.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 770:
				Toast.makeText(MyPublishActivity.this,	"数据获取失败", Toast.LENGTH_SHORT).show();
				break;
			case 769:
				if(lists != null){
					initListData();
				}
				// 取到了才翻到下一页，失败时下次仍取这一页
				page ++;
				break;
			case 771:
				if(lists == null || lists.size() == 0){
					Toast.makeText(MyPublishActivity.this, "亲，您还没有发表话题哦！", Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(MyPublishActivity.this,	"亲，数据加载完啦！", Toast.LENGTH_SHORT).show();
				}
				// Pulls are disabled both when nothing was ever loaded and when a later page came
				// back without status 200.
				mPullListLsv.setPullToRefreshEnabled(false);
				break;
			default:
				break;
			}
			// Runs for every message code, including unknown ones, so the refresh indicator always
			// stops.
			mPullListLsv.onRefreshComplete();
		};
	};

	@Override
	public void onRefresh(int mode) {
		DebugLog.d(TAG, "onRefresh");
		// mode 1 restarts from the first page
		if (mode == 1) {
			page = 1;
			lists.clear();
		}
		// Any other mode keeps lists and page, so this request fetches the next page to append.
		getNetData();
	}

	@Override
	public void initContentView() {
	}

	@Override
	public void initData() {
		setTitleTv(R.string.title_my_publish);
	}

	@Override
	public void initView() {
		topView.isHideRightView(R.id.topViewRightLv);
		topView.setLeftBtnImg(R.drawable.topview_back_selector);
	}
	
	@Override
	public int getAdapterCount() {
		return lists.size();
	}

	@Override
	public Object getAdapterItem(int position) {
		return lists.get(position);
	}

	@Override
	public View generateViewItem(int position, ViewGroup parent) {
		return LayoutInflater.from(this).inflate(R.layout.activity_my_join_item, null);
	}

	@Override
	public int getSwipeLayoutResourceIdItem(int position) {
		// Same id that the delete click looks up to close the row before deleting.
		return R.id.myJoinItemSwipe;
	}

	@Override
	public void fillValuesItem(final int position, final View convertView) {
		final TopicEntity topicEntity = lists.get(position);
		TextView myJoinItemThemeContent = (TextView) convertView.findViewById(R.id.myJoinItemThemeContent);
		LinearLayout myJoinItemDelLv = (LinearLayout) convertView.findViewById(R.id.myJoinItemDelLv);
		ImageView myJoinItemIcon = (ImageView) convertView.findViewById(R.id.myJoinItemIcon);
		TextView myJoinItemName = (TextView) convertView.findViewById(R.id.myJoinItemName);
		TextView myJoinItemTime = (TextView) convertView.findViewById(R.id.myJoinItemTime);
		
		myJoinItemThemeContent.setText(topicEntity.getContent());
		myJoinItemName.setText(topicEntity.getUsername());
		mImageLoader.displayImage(topicEntity.getFace(), myJoinItemIcon, options);
		// ctime is kept as a string and converted for display by Common.formatTimeHHmm.
		myJoinItemTime.setText(Common.formatTimeHHmm(topicEntity.getCtime()));
		myJoinItemDelLv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((SwipeLayout) convertView.findViewById(R.id.myJoinItemSwipe)).close();
				delMyTopic(position);
			}
		});
	}

	private void delMyTopic(final int position) {
		// 回答到来前列表可能已变（又删一行或刷新），记下的是这一条而非位置
		final TopicEntity topicEntity = lists.get(position);
		RequestParams params = new RequestParams();
		params.put("uid", MyApplication.getCurrentUser().getUid());
		params.put("id", topicEntity.getId());
		JconsRestClient.post("delMyTopic.php", params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				DebugLog.d(TAG,topicEntity.getId() + "onSuccess=" + response);
				try {
					String status = response.getString("status");
					if ("200".equals(status)) {
						Toast.makeText(MyPublishActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
						// The table row is deleted before the list entry, and only after status
						// 200; a failed or non-200 response leaves both in place.
						TopicEntityController.deleteTopic(topicEntity);
						lists.remove(topicEntity);
						adapter.notifyDataSetChanged();
						
					} else {
						Toast.makeText(MyPublishActivity.this,"删除失败", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					// A reply that cannot be parsed shows no toast and leaves the row in place.
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				Toast.makeText(MyPublishActivity.this,"删除失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				onFailure(statusCode, headers, throwable, (JSONObject) null);
			}
		});
	}
	
}
