/*
 * Shows the comments of one article, taken from the launching intent, and lets the current user
 * post a new one. A pull-to-refresh calls onRefresh, which uses getListData to fetch one page from
 * the server. Each returned comment is stored through ArticleCommentEntityController, and a
 * message to mHandler then has initListData read that same page back from the local store into the
 * adapter before page is advanced. Posting goes through sumbitComment, which allows one request
 * per three seconds. On success it stores the new comment, raises the article's comment count and
 * redraws from page one. The fields page, lists and adapter are shared by all of these paths.
 */
package com.obdeno.jcons;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.obdeno.jcons.adapter.ArticleCommentAdapter;
import com.obdeno.jcons.common.Common;
import com.obdeno.jcons.common.JconsCommon;
import com.obdeno.jcons.db.controller.ArticleCommentEntityController;
import com.obdeno.jcons.db.controller.ArticleEntityController;
import com.obdeno.jcons.entities.ArticleCommentEntity;
import com.obdeno.jcons.entities.ArticleEntity;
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

public class ArticleCommentActivity extends BaseActivity implements
		View.OnClickListener, PullToRefreshBase.OnRefreshListener {
	/**
	 * Read from the "article" extra; both request methods use its tid, so they need that extra to
	 * be present.
	 */
	private ArticleEntity articleEntity;
	private RelativeLayout articleCommentPrompt;
	private PullToRefreshListView articleCommentListView;
	private MyCommentView articleCommentViewBottom;
	private ArticleCommentAdapter adapter;
	private final String TAG = "ArticleCommentActivity";

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_article_comment);
	}

	@Override
	protected void initializeData() {
		setTitleTv(R.string.title_content);
		Intent intent = getIntent();
		if (intent != null) {
			articleEntity = (ArticleEntity) intent
					.getSerializableExtra("article");
		}
		// Uses articleCommentListView, so this method depends on initializeView having already
		// found the list view.
		articleCommentListView.setRefreshing();
	}

	@Override
	protected void initializeView() {
		topView.isHideRightView(R.id.topViewRightLv);
		topView.setBackgroundResource(R.drawable.top_bg);
		topView.setLeftBtnImg(R.drawable.topview_back_selector);
		articleCommentPrompt = (RelativeLayout) findViewById(R.id.articleCommentPrompt);
		articleCommentListView = (PullToRefreshListView) findViewById(R.id.articleCommentListView);
		articleCommentListView.setOnClickListener(this);
		adapter = new ArticleCommentAdapter(this, mImageLoader, options);
		articleCommentListView.getRefreshableView().setAdapter(adapter);
		articleCommentListView.setOnRefreshListener(this);
		Common.setListViewHeight(articleCommentListView.getRefreshableView());
		articleCommentViewBottom = (MyCommentView) findViewById(R.id.articleCommentViewBottom);
		articleCommentViewBottom.setCommentOnClickListener(cOn);
	}

	MyCommentView.CommentOnClickListener cOn = new MyCommentView.CommentOnClickListener() {

		@Override
		public void OnClick(EditText content) {
			// Trimmed before the check, so leading and trailing spaces never reach the server.
			String commentContent = content.getEditableText().toString().trim();
			if (MyTextUtil.isValidate(commentContent))
				sumbitComment(commentContent);
			else
				Toast.makeText(ArticleCommentActivity.this, "评论不能为空",
						Toast.LENGTH_SHORT).show();
		}
	};

	/**
	 * Next page to request, starting at 1. It is advanced only in handler case 769 after a page is
	 * shown, and reset to 1 by a mode-1 refresh or a successful post.
	 */
	private int page = 1;
	private int pageSize = 10;
	/**
	 * Holds only the page most recently read from the store, not everything shown; initListData
	 * replaces it each time, and case 771 uses its size to choose between the list and the empty
	 * prompt.
	 */
	private ArrayList<ArticleCommentEntity> lists = new ArrayList<ArticleCommentEntity>();

	/**
	 * 加载评论列表
	 */
	private void getListData() {
		RequestParams params = new RequestParams();
		params.put("page", page);
		params.put("tid", articleEntity.getTid());
		params.put("pageSize", pageSize);
		// A reply whose "status" is "200" must carry a "list" array; any missing field throws
		// JSONException and ends in message 770.
		JconsRestClient.post("getArticleComment.php", params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						DebugLog.d(TAG, "onSuccess=" + response);
						try {
							String status = response.getString("status");
							if ("200".equals(status)) {
								JSONArray jarry = response.getJSONArray("list");
								for (int i = 0; i < jarry.length(); i++) {
									ArticleCommentEntity commentEntity = new ArticleCommentEntity();
									JSONObject obj = jarry.getJSONObject(i);
									commentEntity
											.setId(obj.getInt("commentid"));
									commentEntity.setTid(obj.getInt("tid"));
									commentEntity.setLastdate(obj
											.getString("lastdate"));
									commentEntity.setContent(obj
											.getString("content"));
									commentEntity.setUid(obj.isNull("uid") ? 0
											: obj.getInt("uid"));
									// A null face leaves an empty image address; null
									// uid becomes 0 and null username an empty string.
									commentEntity.setFace(JconsCommon.parseUrl(
											obj.isNull("face") ? "" : obj
													.getString("face")));
									commentEntity.setUsername(obj
											.isNull("username") ? "" : obj
											.getString("username"));
									// Comments are not added to the adapter here; the list shown
									// is read back from the local store in initListData after
									// message 769.
									ArticleCommentEntityController
											.addOrUpdate(commentEntity);
								}
								// 769 shows this page and advances page, 771 (any other status)
								// ends paging, and 770 reports a failed fetch or an unreadable
								// reply.
								mHandler.sendEmptyMessage(769);
							} else {
								mHandler.sendEmptyMessage(771);
							}
						} catch (JSONException e) {
							e.printStackTrace();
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
						// A plain-text failure is routed to the JSON overload with null, so both
						// failure kinds end in message 770.
						onFailure(statusCode, headers, throwable, (JSONObject) null);
					}
				});
	}

	/**
	 * Time in milliseconds of the last accepted submit; with intervalTime at 3000, a submit at
	 * 10000 passes, one at 12000 is refused (2000 is not > 3000), and one at 13001 passes.
	 */
	private long curTime = 0;
	private int intervalTime = 3 * 1000;

	/**
	 * 提交评论
	 */
	private void sumbitComment(final String content) {
		if ((System.currentTimeMillis() - curTime) > intervalTime) {
			// Stamped before the request is sent, so a post that later fails also starts the
			// three-second wait.
			curTime = System.currentTimeMillis();
			RequestParams params = new RequestParams();
			params.put("content", content);
			params.put("tid", articleEntity.getTid());
			params.put("uid", MyApplication.getCurrentUser().getUid());
			params.put("username", MyApplication.getCurrentUser().getName());
			JconsRestClient.post("addArticleComment.php", params,
					new JsonHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							DebugLog.d(TAG, "onSuccess=" + response);
							try {
								String status = response.getString("status");
								if ("200".equals(status)) {
									Toast.makeText(ArticleCommentActivity.this,
											"评论成功", Toast.LENGTH_SHORT).show();
									ArticleCommentEntity entity = new ArticleCommentEntity();
									entity.setId(response.getInt("id"));
									entity.setTid(articleEntity.getTid());
									entity.setContent(content);
									entity.setUid(MyApplication.getCurrentUser()
											.getUid());
									entity.setUsername(MyApplication
											.getCurrentUser().getName());
									// Stored as whole seconds in a string, e.g. 12345678 ms
									// becomes "12345".
									entity.setLastdate(""
											+ System.currentTimeMillis() / 1000);
									entity.setFace(MyApplication.getCurrentUser()
											.getFace());
									ArticleCommentEntityController
											.addOrUpdate(entity);
									// The article's count is raised by one locally and saved,
									// without another server request.
									articleEntity.setComments(articleEntity
											.getComments() + 1);
									ArticleEntityController
											.addOrUpdate(articleEntity);
									articleCommentViewBottom.clearEditText();
									// Resetting to page 1 and sending 769 redraws the first page
									// from the local store without a server fetch, then leaves
									// page at 2.
									lists.clear();
									adapter.clearList();
									page = 1;
									mHandler.sendEmptyMessage(769);
								} else {
									Toast.makeText(ArticleCommentActivity.this,
											"评论失败", Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
								Toast.makeText(ArticleCommentActivity.this,
										"评论失败", Toast.LENGTH_SHORT).show();
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								Throwable throwable, JSONObject errorResponse) {
							Toast.makeText(ArticleCommentActivity.this, "评论失败",
									Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								String responseString, Throwable throwable) {
							onFailure(statusCode, headers, throwable, (JSONObject) null);
						}
					});
		} else {
			Toast.makeText(this, "请于" + intervalTime / 1000 + "秒后再进行评论",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 初始化评论列表
	 */
	private void initListData() {
		// The current page is read from the local store each time and added to the adapter.
		lists = ArticleCommentEntityController.getPageArticleComment(
				articleEntity.getTid(), page, pageSize);
		// The views are only switched to visible here; hiding them for an empty result happens in
		// case 771.
		if (lists != null && lists.size() > 0) {
			articleCommentListView.setVisibility(View.VISIBLE);
			articleCommentPrompt.setVisibility(View.GONE);
		}
		adapter.addList(lists);
		Common.setListViewHeight(articleCommentListView.getRefreshableView());
		articleCommentViewBottom.hideInput();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	@Override
	public void onRefresh(int mode) {
		// mode 1 reloads from the first page
		if (mode == 1) {
			page = 1;
			lists.clear();
			adapter.clearList();
		}
		// Any other mode keeps page and the current rows, so it requests the next page.
		getListData();
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 769:
				initListData();
				// Incremented only after a page is shown, so a failed fetch requests the same page
				// again on the next pull.
				page++;
				break;
			case 770:
				Toast.makeText(ArticleCommentActivity.this, "数据获取失败",
						Toast.LENGTH_SHORT).show();

				break;
			case 771:
				// Any non-"200" status counts as the end of data: the prompt shows only if the
				// last page read was empty, and pull-to-refresh is switched off, with nothing in
				// this class turning it back on.
				if (lists != null && !(lists.size() == 0)) {
					articleCommentListView.setVisibility(View.VISIBLE);
					articleCommentPrompt.setVisibility(View.GONE);
				} else {
					articleCommentListView.setVisibility(View.GONE);
					articleCommentPrompt.setVisibility(View.VISIBLE);
				}
				articleCommentListView.setPullToRefreshEnabled(false);
				break;
			}
			// Runs for every message, so the refresh indicator stops on success, failure or end of
			// data.
			articleCommentListView.onRefreshComplete();
		}
	};
}
