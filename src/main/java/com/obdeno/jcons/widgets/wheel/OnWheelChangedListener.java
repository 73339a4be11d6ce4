/*
 * Called by WheelView after its current item changes, with the old and new indices.
 */
package com.obdeno.jcons.widgets.wheel;

/**
 * 滚轮当前项改变的监听
 */
public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
