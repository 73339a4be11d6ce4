/*
 * Spinner adapter that only passes the context to AbstractSpinerAdapter.
 */
package com.obdeno.jcons.widgets;

import android.content.Context;

/**
 * 普通适配器
 * 
 */
public class NormalSpinerAdapter<T> extends AbstractSpinerAdapter<T> {

	public NormalSpinerAdapter(Context context) {
		super(context);
		
	}
}
