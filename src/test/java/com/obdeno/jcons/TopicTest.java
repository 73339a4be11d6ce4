/*
 * Tests of the topic screens (bubbles, comment page, user centre lists) against a live server.
 * Each test drives screens in order, opening each new activity from the intent the previous one
 * started and then polling with waitFor until the server's answer shows in the UI. Shared helpers
 * log in from a prompt, comment, publish, find a topic row and delete it. The field home must be
 * set by each test because the @After step uses it to leave the topic screen.
 */
package com.obdeno.jcons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.loopj.android.http.RequestParams;
import com.obdeno.jcons.db.controller.TopicEntityController;
import com.obdeno.jcons.entities.TopicCommentEntity;
import com.obdeno.jcons.entities.TopicEntity;
import com.obdeno.jcons.entities.UserEntity;
import com.obdeno.jcons.widgets.RotationMoveMyView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

public class TopicTest extends AppTestBase {

	/** 气泡每 100ms 一动；Robolectric 每帧拨钟 15ms，气泡多了 idle 停不下：帧只随拨钟而画 */
	@Before
	public void framesFollowTheClock() {
		ShadowChoreographer.setPaused(true);
	}

	/**
	 * Set at the start of every test; leaveTopics reads it afterwards, so a test that never
	 * assigns it breaks the teardown.
	 */
	private HomeActivity home;

	/** 离开星语星愿（换到运势）：气泡线程停下，气泡不再在以后的测试里动 */
	@After
	public void leaveTopics() {
		openMenu(home, "运势");
	}

	/** 未登录的提示框：点“登录”，在 LoginActivity 以 lisa 登录 */
	private static void logInFromPrompt(Activity from, String prompt) {
		// The newest dialog must be the login prompt, and its message must match exactly.
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(prompt, shadowOf(d).getMessage().toString());
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Activity login = open(LoginActivity.class, nextStarted(from));
		type(login, R.id.activityLoginName, "lisa");
		type(login, R.id.activityLoginPwd, "abc123");
		login.findViewById(R.id.activityLoginBtn).performClick();
		// Later steps post as lisa, so nothing may go on until the login flag is set.
		waitFor("login", () -> MyApplication.isLoginFlag);
	}

	private static void comment(Activity a, String text) {
		type(a, R.id.myCommentViewEt, text);
		a.findViewById(R.id.myCommentViewSumbit).performClick();
	}

	private static ListView list(Activity a, int id) {
		// Treats a GONE first child of the container with this id as the sign that loading ended,
		// and only then fetches the ListView through pullList.
		waitFor("list loaded", () -> ((ViewGroup) a.findViewById(id)).getChildAt(0).getVisibility() == View.GONE);
		return pullList(a, id);
	}

	/** 内容为 content 的话题行，没有则 -1 */
	private static int rowOf(ListView lv, String content) {
		// Scans the adapter from the top and returns the first match. It casts every item to
		// TopicEntity, so it only suits topic lists; calling equals on content keeps a null item
		// content from throwing.
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			if (content.equals(((TopicEntity) lv.getAdapter().getItem(i)).getContent())) {
				return i;
			}
		}
		return -1;
	}

	/** 星语星愿点发表，写下 text 提交，等发表页关闭 */
	private static void publish(HomeActivity home, String text) {
		home.findViewById(R.id.consMeetingPublish).performClick();
		Activity p = open(PublishActivity.class, nextStarted(home));
		type(p, R.id.activityPublishContent, text);
		p.findViewById(R.id.topViewRightLv).performClick();
		// Publishing ends by finishing PublishActivity, so this waits for that rather than for a
		// toast.
		waitFor("published", p::isFinishing);
	}

	/** 用户中心打开列表，点该行的删除：行消失，重开也没有（服务器已删） */
	private static void delete(Activity centre, int item, Class<? extends Activity> c, String topic) {
		centre.findViewById(item).performClick();
		ListView lv = list(open(c, nextStarted(centre)), R.id.myBasePullListLsv);
		// rowOf must find the topic here, because a -1 row would be handed to getView.
		lv.getAdapter().getView(rowOf(lv, topic), null, lv).findViewById(R.id.myJoinItemDelLv).performClick();
		waitFor("deleted", () -> rowOf(lv, topic) < 0);
		centre.findViewById(item).performClick();
		// Reopening the list from the centre reloads it from the server, so an absent row proves
		// deletion there and not only in the adapter.
		assertEquals(-1, rowOf(list(open(c, nextStarted(centre)), R.id.myBasePullListLsv), topic));
	}

	/** 星语星愿：话题气泡打开评论页（列出评论）；评论要登录；发表的评论进列表、评论数加一；3 秒内再评论被挡；上拉失败后再上拉得下一页 */
	@Test
	public void bubbleOpensCommentsAndACommentRaisesTheCount() throws Exception {
		home = Launcher.start();
		openMenu(home, "星语星愿");
		ViewGroup bubbles = (ViewGroup) home.findViewById(R.id.consMeentingBubbleRe);
		waitFor("topic bubble", () -> bubbles.getChildCount() > 0
				&& ((RotationMoveMyView) bubbles.getChildAt(0)).getTopicEntity() != null);
		RotationMoveMyView bubble = (RotationMoveMyView) bubbles.getChildAt(0);
		int num = bubble.getTopicEntity().getNum();
		bubble.performClick();
		TopicCommentActivity a = open(TopicCommentActivity.class, nextStarted(home));
		// The comment page loads at most 10 comments, e.g. num 3 gives 3 rows and num 25 gives 10.
		assertEquals(Math.min(num, 10), list(a, R.id.commentMyPushListView).getAdapter().getCount());

		// A nanoTime suffix makes the text unique, so the check below finds this comment and not
		// one left by an earlier run.
		String text = "c" + System.nanoTime();
		// Not yet logged in, so this first attempt only raises the login prompt; the second posts,
		// and the third, made right after, must be refused.
		comment(a, text);
		logInFromPrompt(a, "亲，登录才能各抒己见哦");
		comment(a, text);
		comment(a, text + "x");
		assertEquals("请于3秒后再进行评论", ShadowToast.getTextOfLatestToast());
		ListView lv = list(a, R.id.commentMyPushListView);
		// The new comment is expected at the top of the list, at index 0.
		waitFor("comment listed", () -> lv.getAdapter().getCount() > 0
				&& text.equals(((TopicCommentEntity) lv.getAdapter().getItem(0)).getContent()));
		// The title counts the new comment, e.g. num 4 shows "5人评论".
		assertEquals((num + 1) + "人评论", text(a, R.id.commentTitleNum));
		// 服务器上再添 10 条：下拉得前 10 条，上拉得下一页
		int tid = bubble.getTopicEntity().getId();
		postAll("addTopicComment.php", 10, i -> new RequestParams("tid", tid, "uid", 1, "content", "第" + i + "条"));
		a.onRefresh(1);
		waitFor("page 1", () -> lv.getAdapter().getCount() == 10);
		loadMoreAfterFailure(a, lv);
		// The topic now has num + 1 + 10 comments, and two pages hold 20, e.g. num 3 gives 14 and
		// num 12 gives 20.
		waitFor("page 2", () -> lv.getAdapter().getCount() == Math.min(num + 11, 20));
	}

	/** 用户中心要登录；发表的话题列在“我发表的”（上拉失败后再上拉仍得第 2 页），评论过的列在“我参与的”；删除按钮从列表与服务器删去；发表成功的回答缺 msg 亦存下 */
	@Test
	public void userCentreListsAndDeletesTopics() throws Exception {
		home = Launcher.start();
		openMenu(home, "星语星愿");
		// The first tap only prompts for login; the tap after login opens the user centre.
		home.findViewById(R.id.consMeetingLogin).performClick();
		logInFromPrompt(home, "亲，登录才能查看星控中心哦");
		String topic = "t" + System.nanoTime();
		publish(home, topic);

		home.findViewById(R.id.consMeetingLogin).performClick();
		Activity centre = open(ConsMeetUserCenterActivity.class, nextStarted(home));
		centre.findViewById(R.id.myConsMeetPublish).performClick();
		MyPublishActivity mine = open(MyPublishActivity.class, nextStarted(centre));
		ListView lv = list(mine, R.id.myBasePullListLsv);
		// lisa 的话题多于一页
		loadMoreAfterFailure(mine, lv);
		// 评论自己的话题，它便出现在“我参与的”
		lv.performItemClick(null, rowOf(lv, topic), 0);
		comment(open(TopicCommentActivity.class, nextStarted(mine)), "j" + topic);
		waitFor("comment", () -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
		delete(centre, R.id.myConsMeetJoin, MyJoinActivity.class, topic);
		// 删去评论后话题仍能打开
		lv.performItemClick(null, rowOf(lv, topic), 0);
		assertEquals(topic, text(open(TopicCommentActivity.class, nextStarted(mine)), R.id.myJoinTitleContent));
		delete(centre, R.id.myConsMeetPublish, MyPublishActivity.class, topic);
		// The answer carries status and id but no msg; the topic must still be stored locally
		// under that id.
		viaGateway(200, "{\"status\":\"200\",\"id\":999999}", () -> publish(home, topic + "x"));
		assertEquals(topic + "x", TopicEntityController.queryById("999999").getContent());
	}

	/** 我参与的：上拉失败后再上拉仍得第 2 页；删除的回答未到就下拉刷新，列表是刷新后的（删去的那条不在），不删错行 */
	@Test
	public void joinPagesAndDeleteAnsweredAfterRefresh() throws Exception {
		UserEntity u = new UserEntity();
		// A uid from 200000 to 299999 taken from the clock gives a user with no earlier comments,
		// e.g. a nanoTime ending in 12345 gives 212345.
		u.setUid(200000 + (int) (System.nanoTime() % 100000));
		storeLogin(u);
		home = Launcher.start();
		// One comment on each of topics 1 to 11 gives 11 joined topics, one more than the first
		// page holds.
		postAll("addTopicComment.php", 11, i -> new RequestParams("tid", i + 1, "uid", u.getUid(), "content", "j" + i));
		MyJoinActivity join = Robolectric.setupActivity(MyJoinActivity.class);
		ListView lv = list(join, R.id.myBasePullListLsv);
		loadMoreAfterFailure(join, lv);
		// The first row's id is kept so the rows after the refresh can be checked against it.
		int first = ((TopicEntity) lv.getAdapter().getItem(0)).getId();
		// Cleared so the wait below sees only this delete's toast.
		ShadowToast.reset();
		lv.getAdapter().getView(0, null, lv).findViewById(R.id.myJoinItemDelLv).performClick();
		// 服务器已删，回答还在主线程的队列里
		Thread.sleep(300);
		// The refresh is issued before the delete answer is handled, so that answer arrives while
		// the list holds the refreshed rows.
		join.onRefresh(1);
		// After the refresh, 10 of the 10 remaining topics fill the first page; none may carry the
		// deleted id, which shows the late answer did not remove a row by its old position.
		waitFor("删除与刷新", () -> "删除成功".equals(ShadowToast.getTextOfLatestToast()) && lv.getAdapter().getCount() == 10);
		for (int i = 0; i < 10; i++) {
			assertNotEquals(first, ((TopicEntity) lv.getAdapter().getItem(i)).getId());
		}
	}
}
