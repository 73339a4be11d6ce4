/*
 * Robolectric test that starts the app through its launcher, opens the home screen's side menu and
 * checks the menu's groups, items and laid-out rows, printing the screen text for a look by eye.
 */
package com.obdeno.jcons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ExpandableListView;

import org.junit.Test;
import org.robolectric.annotation.Config;

public class StartTest extends AppTestBase {

	/** 启动：闪屏交给主界面，侧边菜单有三组九项；打印主界面上的文字 */
	@Test
	@Config(qualifiers = "h1280dp") // 屏高容得下侧边菜单的十二行
	public void splashOpensHomeWithTheSideMenu() {
		HomeActivity home = Launcher.start();
		home.toggleMenu();
		Launcher.idle();
		System.out.println(Launcher.screenText(home));
		ExpandableListView menu = (ExpandableListView) home.findViewById(R.id.leftMenuExpandLv);
		assertEquals(3, menu.getExpandableListAdapter().getGroupCount());
		int items = 0;
		for (int i = 0; i < 3; i++) {
			items += menu.getExpandableListAdapter().getChildrenCount(i);
		}
		assertEquals(9, items);
		// Twelve is three group rows plus nine child rows, so it holds only when every group is
		// expanded and the screen is tall enough for every row to be laid out.
		assertEquals(12, menu.getChildCount()); // 三组九项都排了出来，不困在一行高里
		assertTrue(Launcher.screenText(home).contains("运势"));
	}
}
