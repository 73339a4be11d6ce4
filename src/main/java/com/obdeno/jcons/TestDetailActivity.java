/*
 * Detail screen for test articles that adds a TestBottomView with good, bad and share buttons
 * under the base article layout. Counts come from baseArticleEntity. Button selection is restored
 * from local ArticleGoodBadEntity records keyed by article tid, current uid and flag. A vote
 * stores such a record, increments the matching count, saves the article locally and posts the tid
 * to the server, ignoring the reply.
 */
package com.obdeno.jcons;

import android.view.View;

import com.baidu.mobstat.StatService;
import com.obdeno.jcons.common.DialogTool;
import com.obdeno.jcons.db.controller.ArticleEntityController;
import com.obdeno.jcons.db.controller.ArticleGoodBadEntityController;
import com.obdeno.jcons.entities.ArticleGoodBadEntity;
import com.obdeno.jcons.http.JconsRestClient;
import com.obdeno.jcons.widgets.TestBottomView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONObject;

public class TestDetailActivity extends BaseArticleDetailActivity{
	/**
	 * These flag values are stored in the vote records and also choose which counter
	 * addTestArticleGood increments.
	 */
	private static final int GOOD_FLAG=1;
	private static final int BAD_FLAG = 2;
	private TestBottomView testBottomView;

	@Override
	protected void initBottomView() {
		super.initBottomView();
		// initBottomViewData and the click handler use testBottomView, so this must run before
		// them.
		testBottomView = new TestBottomView(this);
		testBottomView.setBottomOnClickListener(tboc);
		baseArticleDetailBottomRv.addView(testBottomView);
	}

	@Override
	protected void initBottomViewData() {
		super.initBottomViewData();
		// A zero count leaves the view's own default label in place.
		if (baseArticleEntity.getGood() != 0) {
			testBottomView.setGoodNum(baseArticleEntity.getGood()+"");
		}
		if (baseArticleEntity.getBad()!=0) {
			testBottomView.setBadNum(baseArticleEntity.getBad() + "");

		}
		if (getLocalArticleBoodBad(BAD_FLAG)) {
			testBottomView.setSelectBad(true);
		}
		if (getLocalArticleBoodBad(GOOD_FLAG)) {
			testBottomView.setSelectGood(true);
		}
		
	}
	
	/**
	 * True when a vote record exists for this article, the current user and the given flag.
	 */
	private boolean getLocalArticleBoodBad(int flag) {
		ArticleGoodBadEntity record=ArticleGoodBadEntityController.getArticleGoodBad(baseArticleEntity.getTid(), MyApplication.getCurrentUser().getUid(), flag);
		return record!=null?true:false;
	}

	private void addTestArticleGood(int tid,String urlType,int flag){
		ArticleGoodBadEntity goodEntity=new ArticleGoodBadEntity();
		goodEntity.setTid(tid);
		goodEntity.setUid(MyApplication.getCurrentUser().getUid());
		goodEntity.setFlag(flag);
		ArticleGoodBadEntityController.addOrUpdate(goodEntity);
		if (flag==GOOD_FLAG) {
			// For example, a good count of 4 becomes 5 and the label shows "5".
			baseArticleEntity.setGood(baseArticleEntity.getGood()+1);
			if (baseArticleEntity.getGood()!=0) {
				testBottomView.setGoodNum(baseArticleEntity.getGood() + "");
			}
			else {
				testBottomView.setGoodNum("准");
			}
		}
		else if(flag==BAD_FLAG){
			baseArticleEntity.setBad(baseArticleEntity.getBad() + 1);
			if (baseArticleEntity.getBad()!=0) {
				testBottomView.setBadNum(baseArticleEntity.getBad() + "");
			}
			else {
				testBottomView.setBadNum("不准");
			}
		}
		// Saving the updated counts locally lets the screen show them again without a server round
		// trip.
		ArticleEntityController.addOrUpdate(baseArticleEntity);
		
		RequestParams params=new RequestParams();
		params.put("tid", tid);
		// Both callbacks are empty, so the server's answer never changes local state and the local
		// increment stays even on failure.
		JconsRestClient.post(urlType, params, new JsonHttpResponseHandler(){

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
			}
		});
	}
	
	//测试界面底部按钮监听
	private TestBottomView.BottomOnClickListener tboc=new TestBottomView.BottomOnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.testBottomGood:
				// Marks the button selected at once, matching the state initBottomViewData
				// restores from a stored record.
				v.setSelected(true);
				addTestArticleGood(baseArticleEntity.getTid(),"addTestGood.php",GOOD_FLAG);
				break;
			case R.id.testBottomBad:
				v.setSelected(true);
				addTestArticleGood(baseArticleEntity.getTid(), "addTestBad.php",BAD_FLAG);

				break;
			case R.id.testBottomShare:
				// For example, tid 42 gives M_HOST_NAME + "42.html"; the share image is ATTACHMENT
				// followed by the article's attachment path.
				String strUrlM = JconsRestClient.M_HOST_NAME
						+ baseArticleEntity.getTid() + ".html";
				DialogTool.openShareDialog(TestDetailActivity.this,
						baseArticleEntity.getTitle(),baseArticleEntity.getSummary(),
						strUrlM, JconsRestClient.ATTACHMENT + baseArticleEntity.getAttachment());
				
				break;

			default:
				break;
			}
		}
	};
	

	@Override
	protected void onPause() {
		super.onPause();
        // Paired with StatService.onResume for per-screen statistics.
        StatService.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
        StatService.onResume(this);
	}
	

}
