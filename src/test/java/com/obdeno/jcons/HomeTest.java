/*
 * Checks that the side menu and the top bar agree: choosing 星盘 shows XingPanFragment with that
 * title and closes the menu, while the left top-bar button and toggleMenu open and close it.
 */
package com.obdeno.jcons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.obdeno.jcons.fragment.XingPanFragment;

import org.junit.Test;

public class HomeTest extends AppTestBase {

	/** 主界面：菜单项“星盘”换上 XingPanFragment 及其标题并关菜单；TopView 左键与 toggleMenu 开关菜单 */
	@Test
	public void menuItemSwitchesContentAndTopViewTogglesMenu() {
		HomeActivity home = Launcher.start();
		View menu = home.findViewById(R.id.homeMenu);
		// The menu starts hidden, so one toggle shows it.
		home.toggleMenu();
		assertEquals(View.VISIBLE, menu.getVisibility());
		assertTrue(openMenu(home, "星盘") instanceof XingPanFragment);
		assertEquals("星盘", ((TextView) home.getTopView().findViewById(R.id.topViewTitleTv)).getText().toString());
		assertEquals(View.GONE, menu.getVisibility());
		// The top bar's left button reopens the menu after the menu item closed it.
		home.getTopView().findViewById(R.id.topViewLeftLv).performClick();
		assertEquals(View.VISIBLE, menu.getVisibility());
		home.toggleMenu();
		assertEquals(View.GONE, menu.getVisibility());
	}
}
