/*
 * Hosts a RoseChart inside a GraphicalView and feeds it from a XinPanEntity. setXingPanListData
 * stores the entity, styles the chart (padding, gray paints, two background rings, outer labels,
 * Chinese galaxy names) and hands it the entity's house, galaxy and aspect lists. onSizeChanged
 * passes the view size to the chart as its range. render delegates drawing to the chart and logs
 * any exception instead of passing it on.
 */
package com.jf.xp;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;

import com.jf.xp.chart.RoseChart;
import com.jf.xp.common.DensityUtil;
import com.jf.xp.entity.XinPanEntity;
import com.jf.xp.renderer.XChart;
import com.jf.xp.renderer.XEnum;
import com.jf.xp.view.GraphicalView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XingPanView extends GraphicalView {
    //1.数据
    private XinPanEntity xingPanEntity = new XinPanEntity();

    private String TAG = "RadarChart03View";

    // 饼图数据
    private RoseChart xingPanChart = new RoseChart();

    public XingPanView(Context context) {
        super(context);
    }

    public XingPanView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XingPanView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    private void initView() {
        initPanView();
        // 初始化数据
        initPanData();
    }

    public void setXingPanListData(XinPanEntity xingPanEntity)
    {
        this.xingPanEntity = xingPanEntity;
        // Every call reapplies the styling and re-binds the lists, so calling it with a new entity
        // replaces the chart's data.
        initView();
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The chart's range follows the view size, and the padding from getPieDefaultSpadding is
        // applied inside that range.
        xingPanChart.setChartRange(w,h);
    }

    /**
     * Returns padding as left, top, right, bottom, each 20dp converted to pixels for the current
     * screen density.
     */
    protected int[] getPieDefaultSpadding()
    {

        int[] ltrb = new int[4];
        ltrb[0] = DensityUtil.dip2px(getContext(), 20);
        ltrb[1] = DensityUtil.dip2px(getContext(), 20);
        ltrb[2] = DensityUtil.dip2px(getContext(), 20);
        ltrb[3] = DensityUtil.dip2px(getContext(), 20);
        return ltrb;
    }

    private void initPanView() {
        try {
            int[] ltrb = getPieDefaultSpadding();
            xingPanChart.setPadding(ltrb[0], ltrb[1], ltrb[2], ltrb[3]);

            xingPanChart.getInnerPaint().setStyle(Paint.Style.STROKE);
            xingPanChart.getInnerPaint().setColor(Color.GRAY);

            // 设置背景
            Map<Float,Integer> mapBgSeg = new HashMap<Float,Integer>();
            // Keys are fractions of the chart radius and values are ring colors. The 0.80 and 0.65
            // rings bound the band where RoseChart numbers its sectors.
            mapBgSeg.put(0.80f, Color.GRAY);
            mapBgSeg.put(0.65f,Color.GRAY);
            xingPanChart.showBgCircle(mapBgSeg);

            // 12象线字
            xingPanChart.showOuterLabels();
            xingPanChart.setLabelStyle(XEnum.SliceLabelStyle.OUTSIDE);
            xingPanChart.getLabelPaint().setColor(Color.GRAY);
            xingPanChart.getAspecPaint().setColor(Color.GRAY);
            xingPanChart.get12Paint().setColor(Color.GRAY);
            xingPanChart.setGalaxyDisplayType(XEnum.GalaxyDisplayType.ZH);
        } catch (Exception e) {
            // A styling failure is only logged, so the chart may draw with settings that were only
            // partly applied.
            Log.e(TAG, e.toString());
        }
    }

    private void initPanData()
    {
        // The chart keeps these list references, so later changes to the entity's lists show on
        // the next render.
        xingPanChart.setHouseInfos(xingPanEntity.house);
        xingPanChart.setGalaxies(xingPanEntity.galaxy);
        xingPanChart.setAspectsInfos(xingPanEntity.aspects);
    }

    @Override
    public void render(Canvas canvas)
    {
        try {
            xingPanChart.render(canvas);
        } catch (Exception e) {
            // An exception from the chart, such as an empty house list, is logged, and that frame
            // stops at the failing step.
            Log.e(TAG, e.toString());
        }
    }

    @Override
    public List<XChart> bindChart() {
        List<XChart> lst = new ArrayList<XChart>();
        lst.add(xingPanChart);
        return lst;
    }
}
