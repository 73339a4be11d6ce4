/*
 * Draws one fixed placeholder line in a font loaded from the app's assets, centred vertically
 * within a fixed 1300 by 50 band at the top of the view.
 */
package com.obdeno.jcons.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class MyCustomTextView extends View {
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Typeface mFace;

    public MyCustomTextView(Context context) {
        super(context);
        initData();
    }

    public MyCustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData();
    }

    private void initData() {
        setWillNotDraw(false);
        mFace = Typeface.createFromAsset(getContext().getAssets(), "fonts/" + 8 + ".ttf");
        mPaint.setTextSize(42);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.TRANSPARENT);
        Rect bounds = new Rect(0, 0, 1300, 50);
        mPaint.setTypeface(mFace);
        Paint.FontMetricsInt fontMetrics = mPaint.getFontMetricsInt();
        // Centres the glyph box in the band; e.g. with font top -40 and bottom 10: 0 + (50 - 10 -
        // 40) / 2 + 40 = 40.
        int baseline = bounds.top + (bounds.bottom - bounds.top - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top;
        mPaint.setTextAlign(Paint.Align.CENTER);
        Log.d("MyCustomTextView---onDraw", getWidth()+"="+getHeight());
        // With CENTER alignment the text is centred at x = 650 / 2 = 325, whatever the view's
        // width.
        canvas.drawText("还没有人评论，快来抢沙发~", bounds.centerX()/2, baseline, mPaint);
    }
}
