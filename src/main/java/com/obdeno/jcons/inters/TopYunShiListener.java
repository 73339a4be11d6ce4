/*
 * Callback that receives the position of a clicked item.
 */
package com.obdeno.jcons.inters;

public interface TopYunShiListener {
	public void onClick(int position);
}
