/*
 * Shared, lazily created helper for measuring text and drawing it rotated on a Canvas.
 */
package com.jf.xp.common;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class DrawHelper {
	private static DrawHelper instance = null;

	public synchronized static DrawHelper getInstance() {
		if (instance == null) {
			instance = new DrawHelper();
		}
		return instance;
	}

	// 画笔字体的行高
	public float getPaintFontHeight(Paint paint) {
		Paint.FontMetrics fm = paint.getFontMetrics();
		// ascent is negative, so descent minus ascent is the full line height, rounded up to whole
		// pixels.
		return (float) Math.ceil(fm.descent - fm.ascent);
	}

	// 文字实际占用的高度
	public float calcTextHeight(Paint paint, String text) {
		Rect rect = new Rect();
		paint.getTextBounds(text, 0, text.length(), rect);
		return rect.height();
	}

	// 以 (x, y) 为中心旋转 angle 度绘制文字
	public void drawRotateText(String text, float x, float y, float angle, Canvas canvas, Paint paint) {
		// save and restore keep the rotation from applying to later drawing on this canvas.
		canvas.save();
		canvas.rotate(angle, x, y);
		canvas.drawText(text, x, y, paint);
		canvas.restore();
	}
}
