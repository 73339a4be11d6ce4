package com.jf.xp.renderer;

import android.graphics.Canvas;

/**
 * 图表绘制接口
 */
public interface IRender {
	/**
	 * 绘制图表	
	 * @param canvas 	--画布
	 * @return 			--绘制结果
	 * @throws Exception
	 */
	boolean render(Canvas canvas) throws Exception;
}
