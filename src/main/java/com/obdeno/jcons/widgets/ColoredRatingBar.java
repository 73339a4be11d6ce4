/*
 * Draws five text stars twice: first gray across the full width, then orange clipped to rating
 * star widths, which fills whole and partial stars.
 */
package com.obdeno.jcons.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 五颗星的评分条, 评分 0~5, 按评分比例涂亮星星(可以涂半颗)
 */
public class ColoredRatingBar extends View {

	private static final String STAR = "★";
	private float rating;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public ColoredRatingBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Text size is 20dp, scaled by screen density.
		paint.setTextSize(20 * getResources().getDisplayMetrics().density);
	}

	public void setRating(float rating) {
		this.rating = rating;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Asks for five star widths by 1.2 text heights; resolveSize lets the parent's spec
		// override that.
		setMeasuredDimension(resolveSize((int) (paint.measureText(STAR) * 5), widthMeasureSpec),
				resolveSize((int) (paint.getTextSize() * 1.2f), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = paint.measureText(STAR);
		drawStars(canvas, Color.LTGRAY, w);
		canvas.save();
		// A rating of 3.5 clips at 3.5 star widths, lighting three stars and half of the fourth.
		// Values are not clamped, so a rating above 5 lights all stars and 0 or below lights none.
		canvas.clipRect(0, 0, rating * w, getHeight());
		drawStars(canvas, Color.rgb(255, 160, 0), w);
		canvas.restore();
	}

	private void drawStars(Canvas canvas, int color, float w) {
		paint.setColor(color);
		for (int i = 0; i < 5; i++) {
			// y is the text baseline, set to the text size so the glyphs sit inside the top of the
			// view.
			canvas.drawText(STAR, i * w, paint.getTextSize(), paint);
		}
	}
}
