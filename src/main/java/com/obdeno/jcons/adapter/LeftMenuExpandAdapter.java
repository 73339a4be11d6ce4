/*
 * Side-menu adapter whose rows are plain TextViews built in code: groups show a gray title,
 * children show an icon and a title, and the public status matrix decides which children are drawn
 * highlighted. setGroupList and setChildList must both run before the list asks for counts. After
 * setChildList, only callers change status.
 */
package com.obdeno.jcons.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.obdeno.jcons.entities.LeftMenuItem;

import java.util.ArrayList;

/**
 * 侧边菜单: 分组标题及各组的菜单项(图标和标题), status 标出选中的一项
 */
public class LeftMenuExpandAdapter extends BaseExpandableListAdapter {

	private Context mContext;
	/**
	 * Parallel to childList: group i's items are childList.get(i), so both lists need the same
	 * size.
	 */
	private ArrayList<LeftMenuItem> groupList;
	private ArrayList<ArrayList<LeftMenuItem>> childList;
	/**
	 * 每个菜单项是否选中, 与 childList 同形; 开始时选中第一项(运势), 首页一开始显示的就是它
	 */
	public boolean[][] status;

	public LeftMenuExpandAdapter(Context context) {
		mContext = context;
	}

	public void setGroupList(ArrayList<LeftMenuItem> groupList) {
		this.groupList = groupList;
	}

	public void setChildList(ArrayList<ArrayList<LeftMenuItem>> childList) {
		this.childList = childList;
		// Rebuilt whenever childList is set, so any earlier selection resets to the first item;
		// needs at least one group with at least one item.
		status = new boolean[childList.size()][];
		for (int i = 0; i < status.length; i++) {
			status[i] = new boolean[childList.get(i).size()];
		}
		status[0][0] = true;
	}

	@Override
	public int getGroupCount() {
		return groupList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return childList.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return childList.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// IDs are positions, consistent with hasStableIds returning false.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		TextView tv = convertView == null ? new TextView(mContext) : (TextView) convertView;
		// Every attribute is set on each call because a recycled view may still carry another
		// row's values.
		tv.setPadding(30, 16, 30, 16);
		tv.setTextColor(Color.GRAY);
		tv.setText(groupList.get(groupPosition).getTitle());
		return tv;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		LeftMenuItem item = childList.get(groupPosition).get(childPosition);
		TextView tv = convertView == null ? new TextView(mContext) : (TextView) convertView;
		tv.setPadding(50, 24, 30, 24);
		tv.setGravity(Gravity.CENTER_VERTICAL);
		tv.setCompoundDrawablePadding(20);
		tv.setCompoundDrawablesWithIntrinsicBounds(item.getIconId(), 0, 0, 0);
		tv.setText(item.getTitle());
		// 选中项的图标换成选中状态, 背景加深
		boolean selected = status[groupPosition][childPosition];
		tv.setSelected(selected);
		tv.setTextColor(selected ? Color.WHITE : Color.DKGRAY);
		// A transparent background clears the gray left by a recycled selected row.
		tv.setBackgroundColor(selected ? Color.GRAY : Color.TRANSPARENT);
		return tv;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returning true lets child clicks reach the list's click listener.
		return true;
	}
}
