/*
 * Draws a ring arc whose sweep in degrees equals the progress counter, with the matching whole
 * percentage centred inside it. incrementProgress, resetCount and stopSpinning only change that
 * counter and request a redraw, and onDraw reads it on each frame.
 */
package com.obdeno.jcons.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度: 进度 0~360 度画成圆弧, 中间显示百分比。
 * 各方法可在工作线程调用(LoadingDialog), 所以都用 postInvalidate 重画。
 */
public class ProgressWheel extends View {

	private int progress = 0;
	private Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF rect = new RectF();

	public ProgressWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Stroke width and text size are given in dp and scaled to pixels, so 6 dp on a density-2
		// screen gives a 12 px ring.
		float density = getResources().getDisplayMetrics().density;
		barPaint.setColor(Color.rgb(255, 105, 180));
		barPaint.setStyle(Paint.Style.STROKE);
		barPaint.setStrokeWidth(6 * density);
		textPaint.setColor(Color.DKGRAY);
		textPaint.setTextSize(16 * density);
		textPaint.setTextAlign(Paint.Align.CENTER);
	}

	/**
	 * 进度加一度, 满一圈后从零开始
	 */
	public void incrementProgress() {
		progress++;
		if (progress > 360) {
			progress = 0;
		}
		postInvalidate();
	}

	public void resetCount() {
		progress = 0;
		postInvalidate();
	}

	public void stopSpinning() {
		resetCount();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The oval is inset by half the stroke width so the whole ring stays inside the view
		// bounds.
		float half = barPaint.getStrokeWidth() / 2;
		rect.set(half, half, getWidth() - half, getHeight() - half);
		canvas.drawArc(rect, -90, progress, false, barPaint);
		// Integer division rounds down, so 180 degrees shows 50% and 359 shows 99%. The baseline
		// is lowered by a third of the text size so the text looks vertically centred.
		canvas.drawText(progress * 100 / 360 + "%", getWidth() / 2f, getHeight() / 2f + textPaint.getTextSize() / 3, textPaint);
	}
}
