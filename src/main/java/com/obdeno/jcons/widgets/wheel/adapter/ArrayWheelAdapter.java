/*
 * Turns a list of ConsEntity into wheel rows. Every getItem call inflates a new row from
 * itemResource and fills its text view with the name, a gender suffix and the date.
 */
package com.obdeno.jcons.widgets.wheel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdeno.jcons.entities.ConsEntity;

import java.util.List;

/**
 * 星座滚轮的适配器: 每项显示 星座名+男/女 与日期
 */
public class ArrayWheelAdapter<T> {

	private Context context;
	private List<ConsEntity> items;
	private int itemResource;
	private int itemTextResource;
	/** 1 男, 2 女 */
	private int type;

	public ArrayWheelAdapter(Context context, List<ConsEntity> items, int itemResource, int itemTextResource, int type) {
		this.context = context;
		this.items = items;
		this.itemResource = itemResource;
		this.itemTextResource = itemTextResource;
		this.type = type;
	}

	public int getItemsCount() {
		return items.size();
	}

	/**
	 * 超出范围的位置给出空白项, 使滚轮两端也保持同样的行数
	 */
	public View getItem(int index, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(itemResource, parent, false);
		TextView tv = (TextView) view.findViewById(itemTextResource);
		if (index >= 0 && index < items.size()) {
			ConsEntity cons = items.get(index);
			// Any type other than 1 gets the 女 suffix, and the date goes on a second line.
			tv.setText(cons.getName() + (type == 1 ? "男" : "女") + "\n" + cons.getDateDot());
		}
		return view;
	}
}
