package com.jf.xp.common;

import android.graphics.PointF;

public class MathHelper {
	private static MathHelper instance = null;

	public synchronized static MathHelper getInstance() {
		if (instance == null) {
			instance = new MathHelper();
		}
		return instance;
	}

	/**
	 * 从圆心 (cirX, cirY) 出发, 半径 radius, 角度 angle (度, 0 度向右, 顺时针为正) 处的点;
	 * 每次返回新的点, 调用方可以保存它.
	 */
	public PointF calcArcEndPointXY(float cirX, float cirY, float radius, float angle) {
		double rad = Math.toRadians(angle);
		return new PointF((float) (cirX + radius * Math.cos(rad)), (float) (cirY + radius * Math.sin(rad)));
	}

	// 从圆心画出的线的终点
	public PointF calcArcEndPointXYEnd(float cirX, float cirY, float radius, float angle) {
		return calcArcEndPointXY(cirX, cirY, radius, angle);
	}
}
