/*
 * Generic base class whose constructor accepts a context and ignores it.
 */
package com.obdeno.jcons.widgets;

import android.content.Context;

/**
 * 下拉选择框适配器基类: NormalSpinerAdapter 只向它传入 context
 */
public abstract class AbstractSpinerAdapter<T> {

	public AbstractSpinerAdapter(Context context) {
	}
}
