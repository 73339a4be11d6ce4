/*
 * Checks the address chooser against the sp_city table itself. The test reads the provinces and
 * one province's cities with raw SQL, compares them with the expandable list, picks the first
 * city, and checks the CityEntity returned under ChooseAddressActivity's result code. It also
 * checks that confirming before any pick returns no result.
 */
package com.obdeno.jcons;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.obdeno.jcons.db.MyDBController;
import com.obdeno.jcons.entities.CityEntity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CityChooserTest extends AppTestBase {

	/** 选城市：省份列表来自 sp_city，展开河北省列出其城市，选第一个城市后“确定”带回 CityEntity */
	@Test
	public void provinceExpandsAndChosenCityReturns() throws Exception {
		Activity a = Robolectric.buildActivity(ChooseAddressActivity.class,
				new Intent(MyApplication.mContext, ChooseAddressActivity.class)).setup().get();
		ExpandableListView elv = (ExpandableListView) a.findViewById(android.R.id.list);
		ExpandableListAdapter ad = elv.getExpandableListAdapter();
		// 未选城市就“确定”：不带回结果
		a.findViewById(R.id.topViewRightLv).performClick();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
		// Rows with parent_id 0 are provinces, in _id order; the list's group count must equal
		// this row count.
		Cursor p = MyDBController.getDB().getReadableDatabase().rawQuery(
				"select _id, name from sp_city where parent_id = 0 order by _id", null);
		assertEquals(p.getCount(), ad.getGroupCount());
		// Group 4 is compared by name, and its _id then selects that province's cities.
		p.moveToPosition(4);
		assertEquals(p.getString(1), ((TextView) ad.getGroupView(4, false, null, elv)).getText().toString());
		Cursor c = MyDBController.getDB().getReadableDatabase().rawQuery(
				"select name, lat, lon from sp_city where parent_id = ? order by _id", new String[] { p.getString(0) });
		elv.expandGroup(4);
		assertEquals(c.getCount(), ad.getChildrenCount(4));
		c.moveToFirst();
		// performItemClick takes a flat list position that counts expanded children, so the packed
		// child position is converted first.
		int pos = elv.getFlatListPosition(ExpandableListView.getPackedPositionForChild(4, 0));
		elv.performItemClick(ad.getChildView(4, 0, false, null, elv), pos, 0);
		assertEquals("已选择：" + c.getString(0), text(a, R.id.topViewTitleTv));
		a.findViewById(R.id.topViewRightLv).performClick();
		// A pick returns ChooseAddressActivity.ADDRESS_FLAG as the result code, not RESULT_OK.
		assertEquals(ChooseAddressActivity.ADDRESS_FLAG, shadowOf(a).getResultCode());
		// Name, lat and lon must match the city row, and the province field must match the group
		// name.
		CityEntity city = (CityEntity) shadowOf(a).getResultIntent().getSerializableExtra(ChooseAddressActivity.EXTRA_RES_CITY);
		assertEquals(c.getString(0), city.getName());
		assertEquals(p.getString(1), city.getProvince());
		assertEquals(c.getString(1), city.getLat());
		assertEquals(c.getString(2), city.getLon());
		p.close();
		c.close();
	}
}
