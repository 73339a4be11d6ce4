/*
 * Contract for objects that react to a MotionEvent passed to handleTouch.
 */
package com.jf.xp.event.touch;

import android.view.MotionEvent;

public interface IChartTouch {
	
	public void handleTouch(MotionEvent event);
}
