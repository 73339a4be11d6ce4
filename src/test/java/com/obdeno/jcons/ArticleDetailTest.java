/*
 * Robolectric tests of the article detail, comment and test-detail screens. Each is reached by
 * storing a login directly, launching the app and tapping a row of a menu section's list. Results
 * are checked both on screen and in the local database through stored. Extra comments are added on
 * the server with postAll to exercise paging.
 */
package com.obdeno.jcons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.ListView;

import com.loopj.android.http.RequestParams;
import com.obdeno.jcons.db.controller.ArticleEntityController;
import com.obdeno.jcons.db.controller.ArticleGoodBadEntityController;
import com.obdeno.jcons.db.controller.ArticleGoodsEntityController;
import com.obdeno.jcons.entities.ArticleEntity;
import com.obdeno.jcons.entities.UserEntity;
import com.obdeno.jcons.http.JconsRestClient;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

public class ArticleDetailTest extends AppTestBase {

	/** 如 LoginActivity 存下登录，启动应用，点栏目列表第 row 行，打开它启动的界面 */
	static <T extends Activity> T openRow(String menu, int row, Class<T> screen) {
		UserEntity u = new UserEntity();
		// The uid falls between 100000 and 199999, and the name built from nanoTime differs on
		// each call.
		u.setUid(100000 + (int) (System.nanoTime() % 100000));
		u.setName("u" + System.nanoTime());
		storeLogin(u);
		HomeActivity home = Launcher.start();
		// The ArticleListTest helpers return the loaded list of that menu section, and the click
		// passes row as both position and id.
		ArticleListTest.pull(ArticleListTest.loadedList(home, menu)).getRefreshableView().performItemClick(null, row, row);
		return open(screen, nextStarted(home));
	}

	/** 星闻第 row 篇详情里点评论 */
	static ArticleCommentActivity openComments(int row) {
		ArticleDetailActivity detail = openRow("星闻", row, ArticleDetailActivity.class);
		detail.findViewById(R.id.bottomItemComment).performClick();
		return open(ArticleCommentActivity.class, nextStarted(detail));
	}

	static ArticleEntity stored(int tid) {
		// The controller looks articles up by a string id.
		return ArticleEntityController.queryById("" + tid);
	}

	/** 文章详情：内容存入本地并显示，阅读数加一，赞加一并记下，分享 */
	@Test
	public void articleDetailContentReadsLikeShare() {
		ArticleDetailActivity a = openRow("星闻", 1, ArticleDetailActivity.class);
		ArticleEntity before = (ArticleEntity) a.getIntent().getSerializableExtra("article");
		int tid = before.getTid(), uid = MyApplication.getCurrentUser().getUid();
		// 网页内容由 769 从本地库读出
		ShadowWebView web = shadowOf((WebView) a.findViewById(R.id.baseArticleDetailWebView));
		// The content arrives asynchronously, so the test waits for the first loadDataWithBaseURL
		// call.
		waitFor("content", () -> web.getLastLoadDataWithBaseURL() != null);
		assertTrue(web.getLastLoadDataWithBaseURL().data.contains(before.getTitle()));
		// Opening the detail must raise the stored read count by exactly one.
		waitFor("read", () -> stored(tid).getVisitor() == before.getVisitor() + 1);
		a.findViewById(R.id.bottomItemGood).performClick();
		// The like is recorded per article and user, and the stored goods count must rise by one.
		waitFor("like", () -> ArticleGoodsEntityController.getArticleGood(tid, uid) != null);
		assertEquals(before.getGoods() + 1, stored(tid).getGoods());
		// A second tap must show the already-liked toast.
		a.findViewById(R.id.bottomItemGood).performClick();
		assertEquals("您已经赞过了", ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.bottomItemShare).performClick();
		// The shared text must end with the article's tid followed by .html.
		assertTrue(sharedText(a).endsWith(tid + ".html"));
	}

	/** 评论：列表来自服务器；发一条，出现在列表里且评论数加一；上拉失败后再上拉得其余 */
	@Test
	public void commentsListAndPost() throws Exception {
		ArticleCommentActivity c = openComments(0);
		ListView lv = pullList(c, R.id.articleCommentListView);
		int tid = ((ArticleEntity) c.getIntent().getSerializableExtra("article")).getTid();
		int comments = stored(tid).getComments();
		// The list is complete when its row count equals the stored comment count.
		waitFor("comments", () -> lv.getAdapter().getCount() == comments);
		String text = "评论" + System.nanoTime();
		type(c, R.id.myCommentViewEt, text);
		c.findViewById(R.id.myCommentViewSumbit).performClick();
		// Posting must add one row and raise the stored count by one.
		waitFor("posted", () -> lv.getAdapter().getCount() == comments + 1);
		assertEquals(comments + 1, stored(tid).getComments());
		String screen = Launcher.screenText(c);
		assertTrue(screen.contains(text) && screen.contains(MyApplication.getCurrentUser().getName()));
		// 服务器上再添 10 条：下拉得前 10 条，上拉得其余各一次
		postAll("addArticleComment.php", 10, i -> new RequestParams("tid", tid, "uid", 1, "content", "第" + i + "条"));
		c.onRefresh(1);
		waitFor("page 1", () -> lv.getAdapter().getCount() == 10);
		loadMoreAfterFailure(c, lv);
		// comments + 11 counts the original comments, the one posted above and the ten added here.
		waitFor("page 2", () -> lv.getAdapter().getCount() == comments + 11);
	}

	/** 测试详情（测试栏的行打开）：准、不准为该用户记下且计数加一，分享 */
	@Test
	public void testDetailVotesAndShare() {
		TestDetailActivity t = openRow("测试", 0, TestDetailActivity.class);
		ArticleEntity before = (ArticleEntity) t.getIntent().getSerializableExtra("article");
		int tid = before.getTid(), uid = MyApplication.getCurrentUser().getUid();
		// The good button is tapped twice, and the second tap must show the already-voted toast.
		t.findViewById(R.id.testBottomGood).performClick();
		t.findViewById(R.id.testBottomGood).performClick();
		assertEquals("您已经赞过了", ShadowToast.getTextOfLatestToast());
		t.findViewById(R.id.testBottomBad).performClick();
		// Vote records of type 1 (good) and type 2 (bad) must both exist for this user, and each
		// count must have risen by one.
		assertNotNull(ArticleGoodBadEntityController.getArticleGoodBad(tid, uid, 1));
		assertNotNull(ArticleGoodBadEntityController.getArticleGoodBad(tid, uid, 2));
		assertEquals(before.getGood() + 1, stored(tid).getGood());
		assertEquals(before.getBad() + 1, stored(tid).getBad());
		t.findViewById(R.id.testBottomShare).performClick();
		// The share link is M_HOST_NAME followed by the tid and .html.
		assertTrue(sharedText(t).endsWith(JconsRestClient.M_HOST_NAME + tid + ".html"));
	}
}
