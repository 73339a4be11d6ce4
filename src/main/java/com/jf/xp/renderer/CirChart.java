/*
 * Base for round charts: the radius follows the plot area, four anti-aliased paints are held for
 * subclasses to style, and mul and sub do float arithmetic through decimal strings.
 */
package com.jf.xp.renderer;

import android.graphics.Paint;

import java.math.BigDecimal;

/**
 * 圆形图表基类
 */
public abstract class CirChart extends XChart {
	private Paint mLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint mInnerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint mAspecPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint m12Paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	// 半径: 绘图区短边的一半
	public float getRadius() {
		// Valid only once render has filled plotArea; a 400 by 300 area gives radius 150.
		return Math.min(plotArea.getWidth(), plotArea.getHeight()) / 2f;
	}

	public Paint getLabelPaint() {
		return mLabelPaint;
	}

	// 底圆和背景圆画笔
	public Paint getInnerPaint() {
		return mInnerPaint;
	}

	// 相位线画笔
	public Paint getAspecPaint() {
		return mAspecPaint;
	}

	// 十二宫分隔线画笔
	public Paint get12Paint() {
		return m12Paint;
	}

	// 标签只画在外侧（OUTSIDE），无需保存
	public void setLabelStyle(XEnum.SliceLabelStyle style) {
	}

	// 精确乘法
	protected float mul(float v1, float v2) {
		return new BigDecimal(Float.toString(v1)).multiply(new BigDecimal(Float.toString(v2))).floatValue();
	}

	// 精确减法
	protected float sub(float v1, float v2) {
		// 1.1f minus 1.0f gives 0.1f here, instead of the plain float result 0.100000024f.
		return new BigDecimal(Float.toString(v1)).subtract(new BigDecimal(Float.toString(v2))).floatValue();
	}
}
