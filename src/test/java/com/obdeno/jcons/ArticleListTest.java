/*
 * Exercises the article lists reached from the side menu, and offers static helpers that other
 * tests reuse. The helpers open a section, take the first tab's fragment from the pager, wait for
 * its rows, and call the pull control's refresh listener directly instead of dragging. The tests
 * check three things: page size and paging order, copies kept in the local tables, and the intent
 * sent to the detail screen. They also check that a load still running in one section raises no
 * toast after the user switches to another section.
 */
package com.obdeno.jcons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.obdeno.jcons.db.MyDBController;
import com.obdeno.jcons.db.controller.ArticleEntityController;
import com.obdeno.jcons.db.controller.SpecidEntityController;
import com.obdeno.jcons.entities.ArticleEntity;
import com.obdeno.jcons.entities.SpecidDataEntity;
import com.obdeno.jcons.fragment.BaseListFragment;
import com.obdeno.jcons.widgets.pull.PullToRefreshBase;
import com.obdeno.jcons.widgets.pull.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class ArticleListTest extends AppTestBase {

	/** 侧边菜单点开一栏，返回首个标签页的列表 */
	static BaseListFragment openList(HomeActivity home, String title) {
		openMenu(home, title);
		ViewPager pager = (ViewPager) home.findViewById(R.id.pager);
		// Asking the pager's adapter for position 0 gives the first tab's fragment without
		// clicking any tab; openMenu must run first so the pager shows the chosen section.
		return (BaseListFragment) pager.getAdapter().instantiateItem(pager, 0);
	}

	/** 同上，并等它载入首页 */
	static BaseListFragment loadedList(HomeActivity home, String title) {
		BaseListFragment list = openList(home, title);
		// Returns once at least one row is present, so callers never see an empty list, although a
		// later page may still be arriving.
		waitFor(title + " rows", () -> list.getAdapterCount() > 0);
		return list;
	}

	static PullToRefreshListView pull(BaseListFragment list) {
		return (PullToRefreshListView) list.getView().findViewById(R.id.mPullListLsv);
	}

	/** 拉动松开时控件的回调：1 下拉，2 上拉 */
	static void release(BaseListFragment list, int mode) {
		((PullToRefreshBase.OnRefreshListener) ReflectionHelpers.getField(pull(list), "mListener")).onRefresh(mode);
	}

	static ArticleEntity row(BaseListFragment list, int i) {
		return (ArticleEntity) list.getAdapterItem(i);
	}

	/** 星闻：首页十行来自服务器并存入本地，上拉加下一页，点行打开详情 */
	@Test
	public void starNewsLoadsPagesAndOpensDetail() {
		HomeActivity home = Launcher.start();
		BaseListFragment list = loadedList(home, "星闻");
		Launcher.idle();
		// The idle step lets any late work settle first; the first page must then hold exactly ten
		// rows.
		assertEquals(10, list.getAdapterCount());
		ArticleEntity first = row(list, 0);
		// The first row must also have been written to the local article table, with category 5
		// for this section.
		assertEquals(5, ArticleEntityController.queryById("" + first.getTid()).getCatid());
		assertTrue(Launcher.screenText(home).contains(first.getTitle()));
		// Mode 2 is the pull-up, which loads the next page; the wait expects ten more rows
		// appended, 10 + 10 = 20.
		release(list, 2);
		waitFor("page 2", () -> list.getAdapterCount() == 20);
		// Pages run newest first, so row 10, the first row of page two, has a smaller tid than row
		// 9, the last row of page one.
		assertTrue(row(list, 10).getTid() < row(list, 9).getTid());
		// The click goes to the inner ListView at position 3, and the intent's extra is compared
		// with adapter row 3, so list position and adapter index must line up.
		pull(list).getRefreshableView().performItemClick(null, 3, 3);
		Intent next = nextStarted(home);
		assertEquals(ArticleDetailActivity.class.getName(), next.getComponent().getClassName());
		ArticleEntity extra = (ArticleEntity) next.getSerializableExtra("article");
		assertEquals(row(list, 3).getTid(), extra.getTid());
		// The detail intent carries this section's type path along with the article.
		assertEquals("/xingzuo/aiqing/", extra.getTypeStr());
	}

	/** 占星学：specidList 存入 specid_data；本地缺最新一篇时下拉补回 */
	@Test
	public void astrologyUsesSpecidListAndRefreshes() throws Exception {
		BaseListFragment list = loadedList(Launcher.start(), "占星学");
		// Notes the newest tid, then deletes its specid_data row, so that only a refresh can put
		// it back.
		int newest = row(list, 0).getTid();
		SpecidDataEntity stored = SpecidEntityController.queryById("" + newest);
		MyDBController.getDB().getDao(SpecidDataEntity.class).delete(stored);
		// Mode 1 is the pull-down. The test waits until the row is stored again and the list is
		// back at one page of ten, with that article first.
		release(list, 1);
		waitFor("refreshed", () -> SpecidEntityController.queryById("" + newest) != null);
		waitFor("list again", () -> list.getAdapterCount() == 10);
		assertEquals(newest, row(list, 0).getTid());
	}

	/** 页签页随所在栏目而去：星闻载入时换到爱情配对，星闻那次载入失败也不在爱情配对上提示 */
	@Test
	public void tabPagesGoWithTheirSection() throws Exception {
		HomeActivity home = Launcher.start();
		// 网关 1 秒后才回答：换栏目时星闻一定还在载入
		viaGateway(502, "{}", 1000, () -> {
			BaseListFragment list = openList(home, "星闻");
			// The pull control's mRefreshing flag shows that the request is in flight before the
			// switch.
			waitFor("星闻 loading", () -> ReflectionHelpers.getField(pull(list), "mRefreshing"));
			openMenu(home, "爱情配对");
			// Each idle sleeps 20 ms of real time and advances the looper 200 ms. A hundred rounds
			// (about 2 s real) outlast the delay, so the failed answer arrives while 爱情配对 is
			// shown.
			for (int i = 0; i < 100; i++) {
				Launcher.idle();
			}
		});
		// No toast at all: the failure of the section that was left behind must stay silent.
		assertNull(ShadowToast.getTextOfLatestToast());
	}
}
