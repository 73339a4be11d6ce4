/*
 * Unit checks on JconsCommon's helpers, which the tests call directly. The helpers map a date to a
 * sign, complete image URLs and parse article JSON into rows stored through
 * ArticleEntityController. The sign check walks every monthly cut-off day and the day after it.
 * initializeTabs must run before judgeCons.
 */
package com.obdeno.jcons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.obdeno.jcons.common.JconsCommon;
import com.obdeno.jcons.db.controller.ArticleEntityController;
import com.obdeno.jcons.entities.ArticleEntity;
import com.obdeno.jcons.http.JconsRestClient;

import org.json.JSONArray;
import org.junit.Test;

public class JconsCommonTest extends AppTestBase {

	/** 每月分界日两侧的星座，analysisDate 解析 yyyy-MM-dd，无效文字得 null，月份越界得空星座 */
	@Test
	public void signOfDateAtEachCutOff() {
		JconsCommon.initializeTabs(); // 同 SplashActivity
		// Each sign name is two characters, and the string begins and ends with 摩羯. For month m,
		// the sign up to the cut-off is at 2m-2 and the sign after it is at 2m. For example, March
		// with cut 20 gives 双鱼 on 3/20 and 白羊 on 3/21.
		String names = "摩羯水瓶双鱼白羊金牛双子巨蟹狮子处女天秤天蝎射手摩羯";
		// cut[m-1] is the last day of month m that still belongs to the earlier sign.
		int[] cut = { 19, 18, 20, 19, 20, 21, 22, 22, 22, 23, 22, 21 };
		for (int m = 1; m <= 12; m++) {
			assertEquals(m + "/" + cut[m - 1], names.substring(2 * m - 2, 2 * m) + "座", JconsCommon.judgeCons(m, cut[m - 1]).getName());
			assertEquals(m + "/" + (cut[m - 1] + 1), names.substring(2 * m, 2 * m + 2) + "座", JconsCommon.judgeCons(m, cut[m - 1] + 1).getName());
		}
		assertEquals("白羊座", JconsCommon.analysisDate("1990-03-21").getName());
		assertEquals("双鱼座", JconsCommon.analysisDate("1990-03-20").getName());
		assertNull(JconsCommon.analysisDate(null));
		// Blank text and dates without dashes give null rather than a sign.
		assertNull(JconsCommon.analysisDate(" "));
		assertNull(JconsCommon.analysisDate("19900321"));
		// Month 13 gives a sign with an empty name, not null.
		assertEquals("", JconsCommon.judgeCons(13, 1).getName());
	}

	/** parseUrl 相对地址补 HOST_NAME，绝对地址（http、https）不变，空白得 "" */
	@Test
	public void parseUrlCompletesRelativeAddresses() {
		assertEquals(JconsRestClient.HOST_NAME + "data/a.jpg", JconsCommon.parseUrl("data/a.jpg"));
		assertEquals("http://img.example/a.jpg", JconsCommon.parseUrl("http://img.example/a.jpg"));
		assertEquals("https://img.example/a.jpg", JconsCommon.parseUrl("https://img.example/a.jpg"));
		// Blank and null both give "", never HOST_NAME alone.
		assertEquals("", JconsCommon.parseUrl(" "));
		assertEquals("", JconsCommon.parseUrl(null));
	}

	/** parseArticle 缺项取默认值（""、0、dateline "0"），hits 记作 visitor，文章存入本地库 */
	@Test
	public void parseArticleDefaultsAndStores() throws Exception {
		// Keys are unquoted and title is an explicit null. The null must become "", just as
		// missing fields do.
		JSONArray list = new JSONArray("[{tid: 9001, hits: 42, title: null}, {tid: 9002, title: 't', catid: 3, dateline: '1400000000'}]");
		assertEquals(2, JconsCommon.parseArticle(list).size());
		ArticleEntity a = ArticleEntityController.queryById("9001");
		// The first item has no visitor field; its hits value of 42 is stored as the visitor
		// count.
		assertEquals(42, a.getVisitor());
		assertEquals("0", a.getDateline());
		assertEquals("", a.getTitle() + a.getSummary() + a.getAttachment());
		// With the defaults in place, the sum of these five counters is 0.
		assertEquals(0, a.getCatid() + a.getComments() + a.getGoods() + a.getGood() + a.getBad());
		ArticleEntity b = ArticleEntityController.queryById("9002");
		assertEquals("t 3 1400000000", b.getTitle() + " " + b.getCatid() + " " + b.getDateline());
	}
}
