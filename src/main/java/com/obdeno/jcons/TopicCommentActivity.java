/*
 * Shows one topic with its comments and lets a logged-in user add a comment. The topic header is
 * filled from the locally stored topic row. Comments are fetched page by page from the server and
 * written into the local database, then read back from there one page at a time into the adapter.
 * Network callbacks only post message codes to mHandler: 769 for loaded, 770 for failed and 771
 * for no data. The handler advances page, so the shared page counter moves forward only after a
 * page has actually been shown.
 */
package com.obdeno.jcons;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obdeno.jcons.adapter.CommentAdapter;
import com.obdeno.jcons.common.Common;
import com.obdeno.jcons.common.JconsCommon;
import com.obdeno.jcons.db.controller.TopicCommentEntityController;
import com.obdeno.jcons.db.controller.TopicEntityController;
import com.obdeno.jcons.entities.TopicCommentEntity;
import com.obdeno.jcons.entities.TopicEntity;
import com.obdeno.jcons.http.JconsRestClient;
import com.obdeno.jcons.utilities.DebugLog;
import com.obdeno.jcons.utilities.MyTextUtil;
import com.obdeno.jcons.widgets.MyCommentView;
import com.obdeno.jcons.widgets.pull.PullToRefreshBase;
import com.obdeno.jcons.widgets.pull.PullToRefreshListView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @category 话题详细列表
 */
public class TopicCommentActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener {
	/**
	 * Minimum gap in milliseconds between two accepted comment submissions.
	 */
	private int intervalTime = 3000;// 评论时间设置
	/**
	 * Time in milliseconds of the last accepted submission. It starts at 0, so the first
	 * submission always passes the interval check.
	 */
	private long curTime = 0;// 判断间隔时间
	private final String TAG = "TopicCommentActivity";
	
	private ImageView commentTitleIcon;
	private TextView commentPrompt;
	private TextView commentTitleReport;
	private TextView commentTitleTime;
	private TextView commentTitleName;
	private TextView commentTitleCons;
	private TextView commentTitleNum;
	private PullToRefreshListView commentMyPushListView;
	private TextView myJoinTitleContent;
	private MyCommentView commentViewBottom;

	private TopicEntity topicEntity;
	/**
	 * Holds only the most recent page read from the database, not every row shown. The adapter
	 * keeps the accumulated list.
	 */
	private ArrayList<TopicCommentEntity> lists;// 数据集合
	private CommentAdapter adapter;
	
	/**
	 * 1-based page number used both for the server request and for the database read in
	 * initListData.
	 */
	private int page;
	private int pageSize;

	/**
	 * Login is checked before the text, so a logged-out user gets the login prompt even with an
	 * empty box. Only trimmed text is validated and sent.
	 */
	MyCommentView.CommentOnClickListener cOn = new MyCommentView.CommentOnClickListener() {

		@Override
		public void OnClick(EditText view) {
			if (!MyApplication.isLoginFlag) {// 未登录
				JconsCommon.alertDialog(TopicCommentActivity.this, "亲，登录才能各抒己见哦");
				return;
			}
			String content = view.getEditableText().toString().trim();
			if (MyTextUtil.isValidate(content)) {
				sumbitComment(content);
			} else {
				Toast.makeText(TopicCommentActivity.this, "评论不能为空", Toast.LENGTH_SHORT).show();
			}
		}
	};

	/**
	 * Paging starts at page 1 with 10 comments per page.
	 */
	public TopicCommentActivity() {
		page = 1;
		pageSize = 10;
		lists = new ArrayList<TopicCommentEntity>();
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_topic_comment);
	}

	@Override
	protected void initializeData() {
		super.setTitleTv(R.string.title_content);
		Intent intent = getIntent();
		if (intent != null) {
			topicEntity = (TopicEntity) intent.getSerializableExtra("topic");
		}
		// Only the id is taken from the intent extra. The displayed fields, including the comment
		// count, come from the locally stored row.
		topicEntity = TopicEntityController.queryById(topicEntity.getId() + "");
		
		// 初始化topic界面
		commentTitleName.setText(topicEntity.getUsername());
		myJoinTitleContent.setText(topicEntity.getContent());
		commentTitleTime.setText(Common.formatTimeHHmm(topicEntity.getCtime()));
		// The count comes from the stored row and is bumped locally after each successful post.
		commentTitleNum.setText(topicEntity.getNum()+"人评论");
		
		commentMyPushListView.setRefreshing();
		mImageLoader.displayImage(JconsCommon.parseUrl(topicEntity.getFace()), commentTitleIcon, options);
	}

	@Override
	protected void initializeView() {
		super.topView.isHideRightView(R.id.topViewRightLv);
		super.topView.setBackgroundResource(R.drawable.top_bg);
		super.topView.setLeftBtnImg(R.drawable.topview_back_selector);
		
		commentTitleIcon = (ImageView) findViewById(R.id.commentTitleIcon);
		commentPrompt = (TextView) findViewById(R.id.commentPrompt);
		commentTitleReport = (TextView) findViewById(R.id.commentTitleReport);
		commentTitleNum = (TextView)findViewById(R.id.commentTitleNum);
		myJoinTitleContent = (TextView) findViewById(R.id.myJoinTitleContent);
		commentTitleTime = (TextView) findViewById(R.id.commentTitleTime);
		commentTitleCons = (TextView) findViewById(R.id.commentTitleCons);
		commentTitleName = (TextView) findViewById(R.id.commentTitleName);

		commentMyPushListView = (PullToRefreshListView) findViewById(R.id.commentMyPushListView);
		commentMyPushListView.setOnClickListener(this);
		adapter = new CommentAdapter(this, mImageLoader, options);
		commentMyPushListView.getRefreshableView().setAdapter(adapter);
		commentMyPushListView.setOnRefreshListener(this);
		
		commentViewBottom = (MyCommentView) findViewById(R.id.commentViewBottom);
		commentViewBottom.setCommentOnClickListener(cOn);
		// Called again in initListData after each page is added, so the list height tracks the
		// rows in the adapter.
		Common.setListViewHeight(commentMyPushListView.getRefreshableView());
	}
	
	// 获取列表数据
	private void getListData() {
		RequestParams params = new RequestParams();
		params.put("page", page);
		params.put("tid", topicEntity.getId());
		params.put("pageSize", pageSize);
		// Each row in the response is upserted locally and is not added to the adapter here. The
		// handler reads the same page back from the database on code 769.
		JconsRestClient.post("getTopicComment.php", params, new JsonHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				DebugLog.d(TAG, "onSuccess=" + response);
				try {
					String status = response.getString("status");
					if ("200".equals(status)) {
						JSONArray jarry = response.getJSONArray("list");
						for (int i = 0; i < jarry.length(); i++) {
							TopicCommentEntity commentEntity = new TopicCommentEntity();
							JSONObject obj = jarry.getJSONObject(i);
							// The topic id is taken from the open topic, not from the response
							// row.
							commentEntity.setTid(topicEntity.getId());
							commentEntity.setId(obj.getInt("id"));
							commentEntity.setCtime(obj.getString("ctime"));
							commentEntity.setContent(obj.getString("content"));
							// Null uid, username or face fall back to 0 or an empty string instead
							// of throwing JSONException.
							commentEntity.setUid((obj.isNull("uid") ? 0 : obj.getInt("uid")));
							commentEntity.setUsername(obj.isNull("username") ? "" : obj.getString("username"));
							commentEntity.setFace(JconsCommon.parseUrl((obj.isNull("face") ? "" : obj.getString("face"))));
							TopicCommentEntityController.addOrUpdate(commentEntity);
						}
						mHandler.sendEmptyMessage(769);
					} else {
						// 获取数据为空
						mHandler.sendEmptyMessage(771);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// A malformed response is reported like a network failure. Rows upserted
					// before the bad one stay in the database.
					mHandler.sendEmptyMessage(770);
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				mHandler.sendEmptyMessage(770);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				// The plain-text failure variant forwards to the JSON variant with a null body, so
				// both kinds of failure show the same toast.
				onFailure(statusCode, headers, throwable, (JSONObject) null);
			}
			
		});
	}
	
	// 提交评论内容
	private void sumbitComment(final String content) {
		// curTime is updated before the request is sent, so a failed post still blocks the next
		// one. Example: accepted at t=10000, retry at 12000 gives 2000, which is not above 3000,
		// so it is rejected; at 13001 it passes.
		if (System.currentTimeMillis() - curTime > intervalTime) {// 距离当前时间有3秒
			curTime = System.currentTimeMillis();
			RequestParams params = new RequestParams();
			params.put("content", content);
			params.put("tid", topicEntity.getId());
			params.put("uid", MyApplication.getCurrentUser().getUid());
			
			JconsRestClient.post("addTopicComment.php", params, new JsonHttpResponseHandler(){
				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					DebugLog.d(TAG, "onSuccess=" + response);
					try {
						String status = response.getString("status");
						if ("200".equals(status)) {
							Toast.makeText(TopicCommentActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
							TopicCommentEntity entity = new TopicCommentEntity();
							entity.setId(response.getInt("id"));
							entity.setContent(content);
							entity.setTid(topicEntity.getId());
							entity.setUid(MyApplication.getCurrentUser().getUid());
							entity.setUsername(MyApplication.getCurrentUser().getName());
							entity.setFace(MyApplication.getCurrentUser().getFace());
							// ctime is stored as Unix seconds in string form, for example
							// 1700000000123 ms becomes "1700000000".
							entity.setCtime(""+(System.currentTimeMillis()/1000));
							
							TopicCommentEntityController.addOrUpdate(entity);
							
							// The incremented count is saved back to the topic row, so the header
							// and the stored topic agree without a refetch.
							topicEntity.setNum(topicEntity.getNum()+1);
							TopicEntityController.addOrUpdate(topicEntity);
							commentTitleNum.setText(topicEntity.getNum() + "人评论");
							
							commentViewBottom.clearEditText();
							
							// Clears everything and reloads page 1 from the database, not the
							// server. The upserted comment is included, and the handler then moves
							// page to 2.
							lists.clear();
							adapter.clearList();
							page = 1;
							mHandler.sendEmptyMessage(769);
						} else {
							// 回复失败
							Toast.makeText(TopicCommentActivity.this, "评论失败", Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(TopicCommentActivity.this, "评论失败", Toast.LENGTH_SHORT).show();
					}
				}
				
				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
					Toast.makeText(TopicCommentActivity.this, "评论失败", Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
					onFailure(statusCode, headers, throwable, (JSONObject) null);
				}
			});
		} else {
			Toast.makeText(TopicCommentActivity.this, "请于3秒后再进行评论", Toast.LENGTH_SHORT).show();
		}
	}
	
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// 769 shows the current page and then increments page. Example: page 1 is fetched,
			// shown from the database, and page becomes 2 for the next pull.
			switch (msg.what) {
			case 770:// 数据获取失败
				Toast.makeText(TopicCommentActivity.this, "数据获取失败", Toast.LENGTH_SHORT).show();
				break;
			case 769:// 数据加载完成
				initListData();
				page++;
				break;
			case 771:// 无数据加载
				// lists is the last page read, so the empty prompt appears only when nothing has
				// been shown yet.
				if (lists == null || lists.size() == 0) {
					commentMyPushListView.setVisibility(View.GONE);
					commentPrompt.setVisibility(View.VISIBLE);
				} else {
					commentMyPushListView.setVisibility(View.VISIBLE);
					commentPrompt.setVisibility(View.GONE);
				}
				// After a non-200 reply pull-to-refresh is switched off, so no further pages are
				// requested from this screen.
				commentMyPushListView.setPullToRefreshEnabled(false);
				break;
			}
			// Runs for every message code so the refresh indicator always stops.
			commentMyPushListView.onRefreshComplete();
		}
	};
	
	/**
	 * The current page is read from the database each time and added to the adapter.
	 */
	private void initListData() {
		// Reads the page at the current page number from the database. A null or empty result
		// leaves visibility unchanged but is still passed to the adapter.
		lists = TopicCommentEntityController.getPageTopicComment(topicEntity.getId(), page , pageSize);
		if (lists != null && lists.size() > 0) {
			commentMyPushListView.setVisibility(View.VISIBLE);
			commentPrompt.setVisibility(View.GONE);
		}
		adapter.addList(lists);
		commentViewBottom.hideInput();
		Common.setListViewHeight(commentMyPushListView.getRefreshableView());
	}
	
	@Override
	public void onClick(View v) {
	}

	@Override
	public void onRefresh(int mode) {
		// 1: 下拉刷新，从第一页重新加载
		if (mode == 1) {
			page = 1;
			lists.clear();
			adapter.clearList();
		}
		getListData();
	}
}
