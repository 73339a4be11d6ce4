/*
 * Checks what the article list does on a failed request, past the last page and with no network.
 * It also covers the comment screen's rules for empty text and for posting again within three
 * seconds. The list cases run in a fixed order: first the gateway failure, then a pull-down
 * against the normal server to page to the end, and last a new launch with the network cleared.
 */
package com.obdeno.jcons;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.obdeno.jcons.fragment.BaseListFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ArticleRulesTest extends AppTestBase {

	/** 列表：请求失败（770）与末页之后（771）不加行并提示；断网（772）显示本地的行并提示 */
	@Test
	public void listFailureEndAndOffline() throws Exception {
		HomeActivity home = Launcher.start();
		// 代理换成只答 HTTP 502 与 HTML 错误页的网关
		BaseListFragment[] holder = new BaseListFragment[1];
		// The lambda cannot assign a local variable, so the opened fragment comes out through a
		// one-slot array.
		viaGateway(502, "<html>出错了</html>", () -> {
			holder[0] = ArticleListTest.openList(home, "星闻");
			// Case 770: the failed request shows the fetch-failure toast and adds no rows.
			waitFor("770", () -> "数据获取失败".equals(ShadowToast.getTextOfLatestToast()));
			assertEquals(0, holder[0].getAdapterCount());
		});
		BaseListFragment list = holder[0];
		// With the gateway gone, a pull-down reloads the first page from the normal server.
		ArticleListTest.release(list, 1);
		// Each round waits for the expected count and then pulls up. The counts 10, 20 and 25 mean
		// the third page is partial, so the pull-up after 25 must give case 771 and leave the
		// count at 25.
		for (int n : new int[] { 10, 20, 25 }) {
			waitFor("rows " + n, () -> list.getAdapterCount() == n);
			ArticleListTest.release(list, 2);
		}
		waitFor("771", () -> "亲,数据已全部加载完!".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(25, list.getAdapterCount());
		// Clearing the active network info makes the app see no connection when the next home
		// starts.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		BaseListFragment offline = ArticleListTest.loadedList(Launcher.start(), "星闻");
		assertEquals("网络未连接", ShadowToast.getTextOfLatestToast());
		// Case 772: offline, the list still shows the ten rows stored by the earlier loads.
		assertEquals(10, offline.getAdapterCount());
	}

	/** 评论：无评论时显示提示；空评论；三秒内再评论被拦下 */
	@Test
	public void commentChecksAndThrottle() throws Exception {
		ArticleCommentActivity c = ArticleDetailTest.openComments(2);
		waitFor("prompt", () -> c.findViewById(R.id.articleCommentPrompt).getVisibility() == View.VISIBLE);
		ListView lv = pullList(c, R.id.articleCommentListView);
		EditText et = c.findViewById(R.id.myCommentViewEt);
		View send = c.findViewById(R.id.myCommentViewSumbit);
		// Text made only of spaces counts as empty and is rejected before any request.
		et.setText("   ");
		send.performClick();
		assertEquals("评论不能为空", ShadowToast.getTextOfLatestToast());
		et.setText("第一条");
		send.performClick();
		waitFor("first", () -> lv.getAdapter().getCount() == 1);
		et.setText("第二条");
		send.performClick();
		// The second post comes within three seconds of the first, so it is blocked with the wait
		// toast and the list stays at one row.
		assertEquals("请于3秒后再进行评论", ShadowToast.getTextOfLatestToast());
		// 节流用真实时钟
		Thread.sleep(3000);
		// After the real-time sleep the same text is accepted and becomes the second row.
		send.performClick();
		waitFor("second", () -> lv.getAdapter().getCount() == 2);
	}
}
