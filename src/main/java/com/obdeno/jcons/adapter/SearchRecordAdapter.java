/*
 * List adapter that shows each search record's text in a padded TextView built in code; setLists
 * replaces the data and refreshes at once.
 */
package com.obdeno.jcons.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdeno.jcons.entities.SearchRecordEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 解梦的搜索记录, 每行一个搜过的词
 */
public class SearchRecordAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Starts empty, so getCount is 0 before setLists. setLists keeps the caller's list itself, and
	 * passing null there makes getCount throw.
	 */
	private List<SearchRecordEntity> lists = new ArrayList<SearchRecordEntity>();

	public SearchRecordAdapter(Context context) {
		mContext = context;
	}

	public void setLists(List<SearchRecordEntity> lists) {
		this.lists = lists;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// All rows are TextViews, so a recycled view can be cast and refilled.
		TextView tv = convertView == null ? new TextView(mContext) : (TextView) convertView;
		tv.setPadding(30, 24, 30, 24);
		tv.setText(lists.get(position).getStr());
		return tv;
	}
}
