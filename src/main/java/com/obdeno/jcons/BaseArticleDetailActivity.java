/*
 * Shows one article's title, time, view count and HTML body, with a bottom bar that subclasses
 * fill. The body comes from the local database through ArticleEntityController. When no body is
 * stored, JconsCommon.getArticleContent is given baseHandler. Message 769 makes the handler reload
 * the row and show it, and 770 shows a failure toast. initializeData uses the views looked up in
 * initializeView, so initializeView must run first. Subclasses hook in through initBottomView,
 * initBottomViewData and updateTest, which runs when UPDATE_BOTTOM_FLAG is posted to baseHandler.
 */
package com.obdeno.jcons;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdeno.jcons.common.Common;
import com.obdeno.jcons.common.JconsCommon;
import com.obdeno.jcons.db.controller.ArticleEntityController;
import com.obdeno.jcons.entities.ArticleEntity;
import com.obdeno.jcons.utilities.MyTextUtil;
import com.obdeno.jcons.widgets.JconsWebView;

/**
 * 咨询内容详细页基类
 * 
 */
public abstract class BaseArticleDetailActivity extends BaseActivity {
	// 咨询标题
	private TextView baseArtilceDetailTitle;
	// 咨询时间
	private TextView baseArtilceDetailTime;
	// 咨询内容WebView
	private JconsWebView baseArticleDetailWebView;
	// 浏览数字段
	private TextView baseArtilceDetailNum;
	// 提交数据控件
	protected LinearLayout baseArticleDetailSubmitView;

	// 底部容器
	protected FrameLayout baseArticleDetailBottomRv;
	// 咨询内容实体类
	protected ArticleEntity baseArticleEntity;

	/**
	 * Message code that sends the handler to updateTest; it must not clash with the content codes
	 * 769 and 770.
	 */
	protected final int UPDATE_BOTTOM_FLAG = 100;

	// UI交互线程Handler，用来更新UI的线程
	protected Handler baseHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every message, including unknown codes, ends with the loading view hidden after this
			// switch.
			switch (msg.what) {
			case 769:
				// Reads the row again by tid from the database instead of taking it from the
				// message; if no row is found, the WebView is left unchanged.
				ArticleEntity article = ArticleEntityController
						.queryById(""
								+ baseArticleEntity.getTid());
				if (article != null) {
					baseArticleDetailWebView.loadDataWithBaseURL(
							"about:blank", article.getContent(),
							"text/html", "utf-8", null);
				}
				break;
			case 770:
				Toast.makeText(BaseArticleDetailActivity.this, "数据获取失败",
						Toast.LENGTH_SHORT).show();
				break;

			case UPDATE_BOTTOM_FLAG:
				updateTest();
				break;
			default:
				break;
			}
			// 在获取数据之后显示UI界面
			baseArticleDetailSubmitView.setVisibility(View.GONE);
		}
	};

	/**
	 * Empty by default; it runs on the thread that owns baseHandler when UPDATE_BOTTOM_FLAG
	 * arrives.
	 */
	protected void updateTest() {

	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_base_article_detail);
	}

	@Override
	protected void initializeData() {
		setTitleTv(R.string.title_article_detail);

		Intent intent = getIntent();
		if (intent != null) {
			baseArticleEntity = (ArticleEntity) intent
					.getSerializableExtra("article");
			// Replaces the entity passed in the extra with the stored row of the same tid, so
			// title, time and visitor count come from the database.
			baseArticleEntity = ArticleEntityController.queryById(""
					+ baseArticleEntity.getTid());
			baseArtilceDetailTitle.setText(baseArticleEntity.getTitle());
			baseArtilceDetailTime.setText(Common
					.formatTimeHHmm(baseArticleEntity.getDateline()));
			// For example, a visitor count of 12 shows as "12人浏览".
			baseArtilceDetailNum.setText(baseArticleEntity.getVisitor() + "人浏览");
		}
		ArticleEntity article = ArticleEntityController.queryById(""
				+ baseArticleEntity.getTid());
		// If a body is stored, it is shown at once and the loading view is hidden. Otherwise the
		// loading view stays up until baseHandler gets a reply.
		if (article != null && MyTextUtil.isValidate(article.getContent())) {
			baseArticleDetailWebView.loadDataWithBaseURL("about:blank",
					article.getContent(), "text/html", "utf-8", null);
			baseArticleDetailSubmitView.setVisibility(View.GONE);
		} else {
			baseArticleDetailSubmitView.setVisibility(View.VISIBLE);
			JconsCommon.getArticleContent(baseHandler, baseArticleEntity);
		}

		// Called on every open, whether the body came from the database or is being requested.
		JconsCommon
				.addArticleParameter(baseArticleEntity, "addArticleReads.php");
		// 填充底部数据
		initBottomViewData();
	}

	@Override
	protected void initializeView() {
		topView.setLeftBtnImg(R.drawable.topview_back_selector);
		topView.isHideRightView(R.id.topViewRightLv);
		baseArtilceDetailTitle = (TextView) findViewById(R.id.baseArtilceDetailTitle);
		baseArtilceDetailTime = (TextView) findViewById(R.id.baseArtilceDetailTime);
		baseArticleDetailWebView = (JconsWebView) findViewById(R.id.baseArticleDetailWebView);
		baseArtilceDetailNum = (TextView) findViewById(R.id.baseArtilceDetailNum);
		baseArticleDetailBottomRv = (FrameLayout) findViewById(R.id.baseArticleDetailBottomRv);
		baseArticleDetailSubmitView = (LinearLayout) findViewById(R.id.baseArticleDetailSubmitView);
		initBottomView();
		baseArticleDetailWebView
				.setOnCustomScroolChangeListener(new JconsWebView.ScrollInterface() {

					@Override
					public void onSChanged(int l, int t, int oldl, int oldt) {
						// Content height is in CSS pixels, so it is multiplied by the zoom scale.
						// For example, 1000 × 2.0 = 2000, and a view height of 800 plus scrollY
						// 1200 also gives 2000.
						float webViewContentHeight = baseArticleDetailWebView
								.getContentHeight()
								* baseArticleDetailWebView.getScale();
						float webViewCurrentHeight = (baseArticleDetailWebView
								.getHeight() + baseArticleDetailWebView
								.getScrollY());
						// A gap of at most 1 pixel counts as the bottom, which absorbs float
						// rounding. At the bottom the bar animates out; anywhere else it animates
						// in, on every scroll event.
						if ((webViewContentHeight - webViewCurrentHeight) <= 1) {
							baseArticleDetailBottomRv
									.setAnimation(AnimationUtils
											.loadAnimation(
													BaseArticleDetailActivity.this,
													R.anim.popup_anim_out));
							baseArticleDetailBottomRv.setVisibility(View.GONE);
						} else {
							baseArticleDetailBottomRv
									.setAnimation(AnimationUtils
											.loadAnimation(
													BaseArticleDetailActivity.this,
													R.anim.popup_anim_in));
							baseArticleDetailBottomRv.setVisibility(View.VISIBLE);
						}
					}
				});
	}

	/**
	 * 初始化底部View 操作
	 */
	protected void initBottomView() {
	}

	/**
	 * 底部数据填充
	 */
	protected void initBottomViewData() {
	}
}
