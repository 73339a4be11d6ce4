package com.obdeno.jcons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.obdeno.jcons.fragment.XingPanFragment;

import org.junit.Test;

public class HomeTest extends AppTestBase {

	/** 点侧边菜单的一项，返回 HomeActivity 内容区的 Fragment */
	static Object clickMenu(HomeActivity home, int group, int child) {
		ExpandableListView elv = (ExpandableListView) home.findViewById(R.id.leftMenuExpandLv);
		int pos = elv.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
		elv.performItemClick(elv.getExpandableListAdapter().getChildView(group, child, false, null, elv), pos, child);
		Launcher.idle();
		return home.getSupportFragmentManager().findFragmentById(R.id.homeContent);
	}

	/** 主界面：菜单项“星盘”换上 XingPanFragment 及其标题并关菜单；TopView 左键与 toggleFlag 开关菜单 */
	@Test
	public void menuItemSwitchesContentAndTopViewTogglesMenu() {
		HomeActivity home = Launcher.start();
		View menu = home.findViewById(R.id.homeMenu);
		home.toggleFlag();
		assertEquals(View.VISIBLE, menu.getVisibility());
		assertTrue(clickMenu(home, 0, 1) instanceof XingPanFragment);
		assertEquals("星盘", ((TextView) home.getTopView().findViewById(R.id.topViewTitleTv)).getText().toString());
		assertEquals(View.GONE, menu.getVisibility());
		home.getTopView().findViewById(R.id.topViewLeftLv).performClick();
		assertEquals(View.VISIBLE, menu.getVisibility());
		home.toggleFlag();
		assertEquals(View.GONE, menu.getVisibility());
	}
}
