/*
 * Covers the dream search. The tests check keyword bubbles, the result screen's readings, the
 * search-history list shown while typing, and the toasts for a word with no reading and for a
 * failing service. result() opens MengResultActivity and waits until either a toast or list rows
 * appear, so the same wait serves hits and misses. Only a search that finds a reading is recorded
 * in the history, and the test checks this through SearchRecordEntityController.
 */
package com.obdeno.jcons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.obdeno.jcons.db.controller.SearchRecordEntityController;
import com.obdeno.jcons.entities.KeyStrEntity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class DreamTest extends AppTestBase {

	private static MengResultActivity result(Intent intent) {
		MengResultActivity a = open(MengResultActivity.class, intent);
		// Either outcome ends the wait, so a miss does not hang until timeout.
		waitFor("dream answer", () -> ShadowToast.getTextOfLatestToast() != null || pullList(a, R.id.activityMengList).getCount() > 0);
		return a;
	}

	/** 解梦：关键字气泡、搜索打开结果页，结果页列出解释并记下搜索词，输入时列出搜索记录，点气泡亦打开结果页 */
	@Test
	public void searchListsReadingsAndKeepsHistory() {
		HomeActivity home = Launcher.start();
		openMenu(home, "解梦");
		ViewGroup bubbles = (ViewGroup) home.findViewById(R.id.mengBubbleRe);
		waitFor("bubble", () -> bubbles.getChildCount() > 0);
		EditText et = (EditText) home.findViewById(R.id.activityMengSearchEt);
		et.setText("蛇");
		// The search button does not show results itself; it starts MengResultActivity with the
		// typed word as searchStr.
		home.findViewById(R.id.fragmentMengSearImg).performClick();
		Intent next = nextStarted(home);
		assertEquals("蛇", next.getStringExtra("searchStr"));

		MengResultActivity a = result(next);
		// 标题“梦见蛇”有无解释都在：核对只有解释才带来的文字（桩的 seed.json 中蛇的解释）
		assertTrue(Launcher.screenText(a).contains("蛇缠身预示近期压力较大"));
		assertTrue(pullList(a, R.id.activityMengList).getCount() > 0);
		// A search that finds a reading is stored, keyed by the word itself.
		assertNotNull(SearchRecordEntityController.queryById("蛇"));

		// Clearing and retyping makes the text change again, so the history list appears with the
		// single stored word.
		et.setText("");
		et.setText("蛇");
		ListView history = (ListView) home.findViewById(R.id.fragmentMentLv);
		assertEquals(View.VISIBLE, history.getVisibility());
		assertEquals(1, history.getAdapter().getCount());

		View bubble = bubbles.getChildAt(0);
		bubble.performClick();
		// Each bubble carries a KeyStrEntity tag, and its text becomes the search word.
		assertEquals(((KeyStrEntity) bubble.getTag()).getStr(), nextStarted(home).getStringExtra("searchStr"));
	}

	/** 没有解释的词（result 为 null）提示换个词，列表空，不记搜索词；服务出错（错误回答为 JSON 对象或 HTML）时提示数据获取失败 */
	@Test
	public void wordWithoutReadingToasts() throws Exception {
		Intent i = new Intent(Launcher.start(), MengResultActivity.class).putExtra("searchStr", "电脑");
		MengResultActivity a = result(i);
		// A word without a reading shows the change-word toast, leaves the list empty and is not
		// recorded.
		assertEquals("亲，换个啦，没有此词哦！", ShadowToast.getTextOfLatestToast());
		assertEquals(0, pullList(a, R.id.activityMengList).getAdapter().getCount());
		assertNull(SearchRecordEntityController.queryById("电脑"));
		for (String body : new String[] { "{}", "<html>出错了</html>" }) {
			// The toast is reset so that each body must produce its own fetch-failure toast.
			ShadowToast.reset();
			// Status 500 with a JSON object body, and with an HTML body, must both end in the same
			// toast.
			viaGateway(500, body, () -> result(i));
			assertEquals("数据获取失败", ShadowToast.getTextOfLatestToast());
		}
	}
}
