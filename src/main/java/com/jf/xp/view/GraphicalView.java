/*
 * Base chart View: every constructor may switch the view to a software layer, and each onDraw
 * hands the canvas to the subclass's render after the default drawing.
 */
package com.jf.xp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.jf.xp.common.SysinfoHelper;
import com.jf.xp.renderer.XChart;

import java.util.List;

/**
 * 图表视图基类: onDraw 时交给 render 绘制, bindChart 返回所绑定的图表
 */
public abstract class GraphicalView extends View {

	public GraphicalView(Context context) {
		super(context);
		initView();
	}

	public GraphicalView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public GraphicalView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	// 支持硬件加速的系统上改用软件绘制
	private void initView() {
		if (SysinfoHelper.getInstance().supportHardwareAccelerated()) {
			// The view then draws into an off-screen bitmap instead of the hardware pipeline.
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
	}

	public abstract List<XChart> bindChart();

	public abstract void render(Canvas canvas);

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Runs after the background is drawn, so the chart sits on top.
		render(canvas);
	}
}
