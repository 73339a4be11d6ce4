/*
 * Base chart holding a size and padding. Each render recomputes the plot area from them and then
 * calls postRender, which subclasses override to draw; the default draws nothing and returns true.
 * Size and padding start at zero, so they must be set before render for the plot area to have any
 * extent.
 */
package com.jf.xp.renderer;

import android.graphics.Canvas;

/**
 * 图表基类: 图表范围减去内边距即绘图区
 */
public abstract class XChart implements IRender {
	private float mWidth = 0f, mHeight = 0f;
	private float mPaddingLeft = 0f, mPaddingTop = 0f, mPaddingRight = 0f, mPaddingBottom = 0f;

	// 绘图区
	protected PlotArea plotArea = new PlotArea();

	public void setChartRange(float width, float height) {
		mWidth = width;
		mHeight = height;
	}

	public void setPadding(float left, float top, float right, float bottom) {
		mPaddingLeft = left;
		mPaddingTop = top;
		mPaddingRight = right;
		mPaddingBottom = bottom;
	}

	public abstract XEnum.ChartType getType();

	protected boolean postRender(Canvas canvas) throws Exception {
		return true;
	}

	@Override
	public boolean render(Canvas canvas) throws Exception {
		plotArea.left = mPaddingLeft;
		plotArea.top = mPaddingTop;
		// For example, width 400 and right padding 20 give a right edge of 380.
		plotArea.right = mWidth - mPaddingRight;
		plotArea.bottom = mHeight - mPaddingBottom;
		return postRender(canvas);
	}

	public static class PlotArea {
		private float left, top, right, bottom;

		public float getWidth() {
			return right - left;
		}

		public float getHeight() {
			return bottom - top;
		}

		public float getCenterX() {
			return left + getWidth() / 2f;
		}

		public float getCenterY() {
			return top + getHeight() / 2f;
		}
	}
}
