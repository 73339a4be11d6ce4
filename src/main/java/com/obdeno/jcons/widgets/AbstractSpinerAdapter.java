package com.obdeno.jcons.widgets;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉选择框适配器基类: 每行一个文字, 显示条目的 toString()
 */
public abstract class AbstractSpinerAdapter<T> extends BaseAdapter {

	protected Context mContext;
	protected List<T> mObjects = new ArrayList<T>();

	public AbstractSpinerAdapter(Context context) {
		mContext = context;
	}

	@Override
	public int getCount() {
		return mObjects.size();
	}

	@Override
	public Object getItem(int position) {
		return mObjects.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv = convertView == null ? new TextView(mContext) : (TextView) convertView;
		tv.setPadding(20, 20, 20, 20);
		tv.setText(String.valueOf(mObjects.get(position)));
		return tv;
	}
}
