package com.obdeno.jcons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ExpandableListView;

import org.junit.Test;

public class StartTest extends AppTestBase {

	/** 启动：闪屏交给主界面，侧边菜单有三组九项；打印主界面上的文字 */
	@Test
	public void splashOpensHomeWithTheSideMenu() {
		HomeActivity home = Launcher.start();
		home.toggleFlag();
		Launcher.idle();
		System.out.println(Launcher.screenText(home));
		ExpandableListView menu = (ExpandableListView) home.findViewById(R.id.leftMenuExpandLv);
		assertEquals(3, menu.getExpandableListAdapter().getGroupCount());
		int items = 0;
		for (int i = 0; i < 3; i++) {
			items += menu.getExpandableListAdapter().getChildrenCount(i);
		}
		assertEquals(9, items);
		assertTrue(Launcher.screenText(home).contains("运势"));
	}
}
