/*
 * Adds a bottom bar with like, comment and share actions to the article detail screen provided by
 * BaseArticleDetailActivity. initBottomView attaches a BottomView, and initBottomViewData fills in
 * its comment and like counts and highlights. The listener bc handles taps on the bar. Resume and
 * pause are also reported to Baidu's StatService.
 */
package com.obdeno.jcons;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.obdeno.jcons.common.DialogTool;
import com.obdeno.jcons.common.JconsCommon;
import com.obdeno.jcons.http.JconsRestClient;
import com.obdeno.jcons.utilities.DebugLog;
import com.obdeno.jcons.widgets.BottomView;

public class ArticleDetailActivity extends BaseArticleDetailActivity {
	private BottomView articleDetailBottomView;
	private String TAG = "ArticleDetailActivity";

	@Override
	protected void initBottomView() {
		super.initBottomView();
		articleDetailBottomView = new BottomView(this);
		articleDetailBottomView.setBottomOnClickListener(bc);
		baseArticleDetailBottomRv.addView(articleDetailBottomView);
	}

	@Override
	protected void initBottomViewData() {
		super.initBottomViewData();
		// A zero count shows a text label instead of "0", and the comment icon is highlighted only
		// when at least one comment exists.
		if (baseArticleEntity.getComments() == 0) {
			articleDetailBottomView.setCommentNum("评论");
			articleDetailBottomView.setSelectComment(false);
		} else {
			articleDetailBottomView.setCommentNum(baseArticleEntity
					.getComments() + "");
			articleDetailBottomView.setSelectComment(true);
		}
		// Whether this article is already liked comes from JconsCommon.getLocalArticleGood for its
		// tid.
		articleDetailBottomView.setSelectGood(JconsCommon
				.getLocalArticleGood(baseArticleEntity.getTid()));
		DebugLog.d(TAG, baseArticleEntity.getTid() + "="
				+ baseArticleEntity.getGoods() + "");
		if (baseArticleEntity.getGoods() == 0) {
			articleDetailBottomView.setGoodNum("赞");
		} else {
			articleDetailBottomView.setGoodNum(baseArticleEntity.getGoods()
					+ "");
		}
	}

	private BottomView.BottomOnClickListener bc = new BottomView.BottomOnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.bottomItemGood:
				// The item is marked selected on every tap, but the like request and the count
				// update run only when not already liked; the number shown is computed from the
				// entity, e.g. 4 goods shows 5.
				v.setSelected(true);
				if (!JconsCommon
						.getLocalArticleGood(baseArticleEntity.getTid())) {
					JconsCommon.addArticleParameter(baseArticleEntity,
							"addArticleGoods.php");
					TextView tv = (TextView) v
							.findViewById(R.id.bottomItemGoodNum);
					tv.setText("" + (baseArticleEntity.getGoods() + 1));
				}
				break;
			case R.id.bottomItemComment:
				Intent intent = new Intent(ArticleDetailActivity.this,
						ArticleCommentActivity.class);
				// Passed under the "article" key, which ArticleCommentActivity reads as a
				// Serializable extra.
				intent.putExtra("article", baseArticleEntity);
				startActivity(intent);
				break;
			case R.id.bottomItemShare:
				// The link is HOST_NAME followed by the tid and ".html", e.g. tid 42 gives
				// HOST_NAME + "42.html"; the share image is ATTACHMENT followed by the article's
				// attachment path.
				String strUrlM = JconsRestClient.HOST_NAME
						+ baseArticleEntity.getTid() + ".html";
				DialogTool.openShareDialog(ArticleDetailActivity.this,
						baseArticleEntity.getTitle(),
						baseArticleEntity.getSummary(), strUrlM,
						JconsRestClient.ATTACHMENT
								+ baseArticleEntity.getAttachment());
				break;
			}
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
}
