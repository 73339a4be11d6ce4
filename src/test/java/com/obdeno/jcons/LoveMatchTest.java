/*
 * Checks the love-match page: the male and female wheels pick the pair, and the result screen
 * shows the matching cons_match row. The result is read straight from the database and compared
 * with the screen's title, texts and star ratings. The first submit, with the wheels untouched,
 * shows that both start at 白羊座.
 */
package com.obdeno.jcons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.Cursor;

import com.obdeno.jcons.db.MyDBController;
import com.obdeno.jcons.fragment.LoveMatchFragment;
import com.obdeno.jcons.widgets.wheel.WheelView;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

public class LoveMatchTest extends AppTestBase {

	/** 爱情配对：转轮选狮子座男、天蝎座女，提交后结果页显示 cons_match 中(5,8)这一行 */
	@Test
	public void wheelsOpenThePairsRow() throws Exception {
		HomeActivity home = Launcher.start();
		assertTrue(openMenu(home, "爱情配对") instanceof LoveMatchFragment);
		// 轮子未动就提交：两边都是首项白羊座
		home.findViewById(R.id.loveMatchSumbitLv).performClick();
		assertEquals("白羊座男VS白羊座女", text(open(ConsMatchResultActivity.class, nextStarted(home)), R.id.consMatchTitle));
		((WheelView) home.findViewById(R.id.loveMatchWheelMale)).setCurrentItem(4);
		((WheelView) home.findViewById(R.id.loveMatchWheelFemale)).setCurrentItem(7);
		// Wheel index 4 is 狮子座 and index 7 is 天蝎座, as the title below shows.
		home.findViewById(R.id.loveMatchSumbitLv).performClick();
		Activity result = open(ConsMatchResultActivity.class, nextStarted(home));
		Cursor c = MyDBController.getDB().getReadableDatabase().rawQuery(
				"select content, prototype, two_love, longer_star from cons_match where male = ? and female = ?", new String[] { "5", "8" });
		assertTrue(c.moveToFirst());
		assertEquals("狮子座男VS天蝎座女", text(result, R.id.consMatchTitle));
		assertEquals(c.getString(0), text(result, R.id.consMatchContent));
		assertEquals(c.getString(1), text(result, R.id.consMatchPrototype));
		// The rating is a float field on the star bar, read by reflection and compared with no
		// tolerance.
		assertEquals(c.getInt(2), (float) ReflectionHelpers.getField(result.findViewById(R.id.consMatchTwoLoveStar), "rating"), 0);
		assertEquals(c.getInt(3), (float) ReflectionHelpers.getField(result.findViewById(R.id.consMatchLongerStar), "rating"), 0);
		c.close();
	}
}
