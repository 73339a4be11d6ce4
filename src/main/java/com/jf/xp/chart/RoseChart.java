/*
 * Draws a twelve-house circular chart in CirChart's plot area. It draws a base circle, background
 * rings, numbered spokes, horizontal and vertical axes marked asc and mc, house labels with
 * bitmaps, galaxy markers, and colored aspect lines between galaxies. Data arrives through the
 * setters or add methods and is read only in renderPlot, which postRender calls after the base
 * class's own post-render step. Sector angles start at 150 degrees and step down one sector at a
 * time. Galaxy markers store their positions in aspectMap so the later aspect pass can join them
 * by name, and the shared paints are recolored during drawing.
 */
package com.jf.xp.chart;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;

import com.jf.xp.common.DrawHelper;
import com.jf.xp.common.MathHelper;
import com.jf.xp.entity.AspectsInfo;
import com.jf.xp.entity.GalaxyInfo;
import com.jf.xp.entity.HouseInfo;
import com.jf.xp.renderer.CirChart;
import com.jf.xp.renderer.XEnum;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**********************************
 * 十二宫Chart
 *
 **********************************/
public class RoseChart extends CirChart {
    private static final String TAG = "RoseChart";
    /**
     * Maps a fraction of the radius to a ring color. While it is null, no background rings are
     * drawn.
     */
    private Map<Float, Integer> mListBgSeg = null;

    private boolean mShowOuterLabels = false;
    /**
     * Number of spokes and sector numbers drawn by drawBGLines. 360 is divided by it as integers,
     * so 12 gives 30 degrees.
     */
    private int mBgLines = 12;

    private XEnum.GalaxyDisplayType galaxyDisplayType = XEnum.GalaxyDisplayType.IMG;

    private ArrayList<GalaxyInfo> galaxies = new ArrayList<GalaxyInfo>();
    private ArrayList<AspectsInfo> aspectsInfos = new ArrayList<AspectsInfo>();
    private ArrayList<HouseInfo> houseInfos = new ArrayList<HouseInfo>();
    /**
     * Maps a galaxy's getXxName to its last drawn point. renderPlot adds to it but never clears
     * it, so entries from earlier renders or from a supplied map remain, and a repeated name keeps
     * its latest position.
     */
    private HashMap<String, PointF> aspectMap = new HashMap<String, PointF>();

    public RoseChart() {
        super();
        initChart();
    }

    public void setGalaxies(ArrayList<GalaxyInfo> galaxies) {
        this.galaxies = galaxies;
    }

    public void setAspectsInfos(ArrayList<AspectsInfo> aspectsInfos) {
        this.aspectsInfos = aspectsInfos;
    }

    public void setHouseInfos(ArrayList<HouseInfo> houseInfos) {
        this.houseInfos = houseInfos;
    }

    public void setAspectMap(HashMap<String, PointF> aspectMap) {
        this.aspectMap = aspectMap;
    }

    public void addAspectsInfo(AspectsInfo info) {
        aspectsInfos.add(info);
    }

    public void addGalaxyInfo(GalaxyInfo galaxyInfo) {
        galaxies.add(galaxyInfo);
    }

    public void addHouseInfo(HouseInfo houseInfo) {
        houseInfos.add(houseInfo);
    }

    @Override
    public XEnum.ChartType getType() {
        return XEnum.ChartType.ROSE;
    }

    /**
     * Label paint defaults are white, 22 pixels and centered. XingPanView later recolors this
     * paint gray.
     */
    private void initChart() {
        // 设置通用画笔样式
        if (getLabelPaint() != null) {
            getLabelPaint().setColor(Color.WHITE);
            getLabelPaint().setTextSize(22);
            getLabelPaint().setTextAlign(Paint.Align.CENTER);
        }
    }

    public void setGalaxyDisplayType(XEnum.GalaxyDisplayType galaxyDisplayType) {
        this.galaxyDisplayType = galaxyDisplayType;
    }

    /***
     * 设置标签是否显示在外部
     */
    public void showOuterLabels() {
        mShowOuterLabels = true;
    }

    public void hideOuterLabels() {
        mShowOuterLabels = false;
    }

    public void showBgCircle(Map<Float,Integer> bgSeg) {
        mListBgSeg = bgSeg;
    }

    /***
     * 绘制背景圆
     *
     * @param canvas
     */
    private void drawBGCircle(Canvas canvas) {
        if (mListBgSeg != null) {
            float radius = getRadius();
            Set<Map.Entry<Float,Integer>> set = mListBgSeg.entrySet();
            Iterator<Map.Entry<Float,Integer>> iterator = set.iterator();
            while (iterator.hasNext()) {
                Map.Entry<Float,Integer> entry = iterator.next();

                // 计算圆的半径
                float newRadius = mul(radius, entry.getKey());
                // Draws a ring only when the scaled radius is positive, so a zero or negative
                // fraction is skipped.
                if (Float.compare(newRadius, 0.0f) != 0
                        && Float.compare(newRadius, 0.0f) != -1) {
                    // 画圆
                    getInnerPaint().setColor(entry.getValue());
                    canvas.drawCircle(plotArea.getCenterX(), plotArea.getCenterY(),
                            newRadius, getInnerPaint());
                }
            }
        }
    }

    /***
     * 绘制背景线
     *
     * @param canvas
     */
    private void drawBGLines(Canvas canvas) {
        int totalAngle = 360;
        float currAngle = totalAngle / mBgLines;

        float radius = getRadius();
        float newR3 = mul(radius, 0.65f);
        float newR2 = mul(radius, 0.80f);
        // The first spoke sits at 150 degrees and each later one is 30 degrees lower (150, 120,
        // and so on), down to -180 for spoke 12.
        float offsetAngle = 150;

        for (int i = 1; i <= mBgLines; i++) {
            // Spoke i runs from the center out to 0.80 of the radius. An angle of exactly 0,
            // reached by spoke 6, is passed as 360.
            PointF pointbgEnd = MathHelper.getInstance()
                    .calcArcEndPointXYEnd(plotArea.getCenterX(),
                            plotArea.getCenterY(), newR2,
                            (offsetAngle == 0) ? 360 : offsetAngle);

            // 画背景线
            canvas.drawLine(plotArea.getCenterX(), plotArea.getCenterY(),
                    pointbgEnd.x, pointbgEnd.y, get12Paint());

            // Midpoint of the band between the 0.65 and 0.80 rings. For radius 100 this is 65 +
            // 7.5 = 72.5.
            float newRGW = newR3 + (newR2 - newR3) / 2.0f;


            // The number goes 15 degrees past its spoke, half of a 30-degree sector. Spoke 1 at
            // 150 degrees gets its "1" at 165 degrees.
            PointF point = MathHelper.getInstance().calcArcEndPointXY(
                    plotArea.getCenterX(), plotArea.getCenterY(), newRGW,
                    15f + offsetAngle);


            canvas.drawText(""+i,point.x,point.y,getLabelPaint());

            // 下一个半径位置
            offsetAngle = sub(offsetAngle, currAngle);
        }
    }

    /***
     * 获取显示标签应该的半径
     */
    private float getLabelRadius() {
        float radius = getRadius();
        // Starts at 0.8 of the radius. Outside labels add one font height (radius 100 with font
        // height 20 gives 100); otherwise a quarter is removed, giving 0.6 of the radius (60).
        radius = mul(radius, 0.8f);
        if (mShowOuterLabels) {
            radius += DrawHelper.getInstance().getPaintFontHeight(getLabelPaint());
        } else {
            radius -= radius / 2.0f / 2.0f;
        }
        return radius;
    }

    @Override
    protected boolean postRender(Canvas canvas) throws Exception {
        try {
            // The base class's post-render runs first, so the chart plot is drawn over whatever it
            // produces.
            super.postRender(canvas);
            renderPlot(canvas);
        } catch (Exception e) {
            // Exceptions are rethrown unchanged so that the caller, such as XingPanView.render,
            // can catch and log them.
            throw e;
        }
        return true;
    }

    /**
     * 绘制星盘
     */
    protected boolean renderPlot(Canvas canvas) {
        //获取中心
        float cirX = plotArea.getCenterX();
        float cirY = plotArea.getCenterY();
        float radius = getRadius();

        //绘制底圆
        canvas.drawCircle(cirX, cirY, radius, getInnerPaint());
        //绘制背景圆
        drawBGCircle(canvas);
        //绘制背景线
        drawBGLines(canvas);

        // 画水平和垂直方向的两条横线
        drawBGLevel(canvas);

        // 画标签和运势图标
        int totalAngle = 360;
        // This is integer division: 12 houses give 30 degrees and 7 give 51. An empty list throws
        // ArithmeticException.
        float houseAngle = totalAngle / houseInfos.size();

        // Compute labels radius
        float labelRadius = getLabelRadius();
        // House k's label lands at 150 + houseAngle - (k-1)*houseAngle. With 12 houses, house 1 is
        // at 180, house 2 at 150 and house 7 at 0 (passed as 360), which matches getXxAngle modulo
        // 360.
        float mOffsetAngle = 150;
        for (HouseInfo cData : houseInfos) {
            String label = cData.getLabel();
            // A house with an empty label draws nothing but still advances the angle, which keeps
            // later houses in their own sectors.
            if (!"".equals(label)) {

                PointF point = MathHelper
                        .getInstance()
                        .calcArcEndPointXY(
                                cirX,
                                cirY,
                                labelRadius,
                                (mOffsetAngle + houseAngle == 0) ? 360
                                        : mOffsetAngle + houseAngle);

                // Draw label
                DrawHelper.getInstance().drawRotateText(label, point.x,
                        point.y, 0.0f, canvas, getLabelPaint());

                // The house bitmap is drawn with its top-left corner at the label point.
                canvas.drawBitmap(cData.getGwBitmap(), point.x, point.y,
                        getLabelPaint());
            }

            mOffsetAngle = sub(mOffsetAngle, houseAngle);
        }


        //绘制天体
        for (GalaxyInfo galaxy : galaxies) {
            // Markers sit just inside the 0.65 ring, pulled inward by half the height of the
            // galaxy name's text.
            float newR3 = mul(radius, 0.65f);
            // Galaxies whose house is empty or 0 are skipped. A house string that is not an
            // integer throws NumberFormatException, which postRender rethrows.
            if ((!"".equals(galaxy.getGongWei()))&&0 != Integer.valueOf(galaxy.getGongWei())) {
                float newRXX = newR3 - DrawHelper.getInstance().calcTextHeight(getLabelPaint(), galaxy.getName()) / 2.0f;

                float xxAngle = getXxAngle(Integer.valueOf(galaxy.getGongWei()));
                // getXxAngle gives the angle of the house's label line, subtracting houseAngle
                // moves to the sector's other edge, and the galaxy's own offset is added. House 1
                // of 12 with offset 10 gives 180 - 30 + 10 = 160, inside the 150 to 180 sector.
                xxAngle = xxAngle - houseAngle + Integer.valueOf(galaxy.getXxAngle());

                PointF pointXX = MathHelper
                        .getInstance()
                        .calcArcEndPointXY(cirX,
                                cirY, newRXX, xxAngle);

                // Draw icon
                if (galaxyDisplayType == XEnum.GalaxyDisplayType.IMG) {
                    canvas.drawBitmap(galaxy.getIconBmp(),
                            pointXX.x, pointXX.y,
                            getLabelPaint());
                } else if (galaxyDisplayType == XEnum.GalaxyDisplayType.EN) {
                    canvas.drawText(galaxy.getXxName(), pointXX.x, pointXX.y, getLabelPaint());
                }
                else if (galaxyDisplayType == XEnum.GalaxyDisplayType.ZH) {
                    canvas.drawText(galaxy.getCname(), pointXX.x, pointXX.y, getLabelPaint());
                }
                // Remember position for aspect lines
                aspectMap.put(galaxy.getXxName(), pointXX);
            }
        }

        // 绘制内部连接线
        for (AspectsInfo info : aspectsInfos) {
            // An aspect is skipped if either endpoint name is empty or has no recorded galaxy
            // position.
            if (!"".equals(info.getStart()) && !"".equals(info.getEnd())) {
                PointF pointStart = aspectMap.get(info.getStart());
                PointF pointEnd = aspectMap.get(info.getEnd());
                if(null==pointStart||null==pointEnd){
                    continue;
                }
                // Each type recolors the shared aspect paint, and unknown types use gray.
                // drawBGLevel on the next render uses whichever color was set last here.
                if (info.getType() == XEnum.AspectType.CJN) {//绘制合
                    this.getAspecPaint().setColor(Color.RED);
                } else if (info.getType() == XEnum.AspectType.OPP) {//绘制对分
                    getAspecPaint().setColor(Color.GREEN);
                } else if (info.getType() == XEnum.AspectType.SQR) {//绘制刑
                    getAspecPaint().setColor(Color.BLUE);
                } else if (info.getType() == XEnum.AspectType.SXT) {//绘制六合
                    getAspecPaint().setColor(Color.BLACK);
                } else if (info.getType() == XEnum.AspectType.TRI) {//绘制三相
                    getAspecPaint().setColor(Color.YELLOW);
                } else {
                    getAspecPaint().setColor(Color.GRAY);
                }

                // 绘制内部的线
                canvas.drawLine(pointStart.x, pointStart.y, pointEnd.x,
                        pointEnd.y, getAspecPaint());
            }
        }

        return true;
    }

    /**
     * Angle of each house's label line for 12 houses: 180 for house 1, then 30 less per house,
     * with house 7 at 360. Any value outside 1 to 12 gives 0.
     */
    private float getXxAngle(int gongWei) {
        float angle = 0;
        switch (gongWei) {
            case 1:
                angle = 180;
                break;
            case 2:
                angle = 150;
                break;
            case 3:
                angle = 120;
                break;
            case 4:
                angle = 90;
                break;
            case 5:
                angle = 60;
                break;
            case 6:
                angle = 30;
                break;
            case 7:
                angle = 360;
                break;
            case 8:
                angle = 330;
                break;
            case 9:
                angle = 300;
                break;
            case 10:
                angle = 270;
                break;
            case 11:
                angle = 240;
                break;
            case 12:
                angle = 210;
                break;
        }
        return angle;
    }

    /**
     * 在背景上画水平和垂直方向的两条横线
     *
     * @param canvas
     */
    private void drawBGLevel(Canvas canvas) {
        // Draws a horizontal diameter labelled asc at its left end and a vertical diameter
        // labelled mc at its top end, where screen y grows downward. Both lines use the aspect
        // paint.
        PointF pointStart = new PointF();
        pointStart.x = plotArea.getCenterX() - getRadius();
        pointStart.y = plotArea.getCenterY();

        PointF pointEnd = new PointF();
        pointEnd.x = plotArea.getCenterX() + getRadius();
        pointEnd.y = plotArea.getCenterY();

        canvas.drawLine(pointStart.x, pointStart.y, pointEnd.x, pointEnd.y, getAspecPaint());
        canvas.drawText("asc",pointStart.x,pointStart.y,getLabelPaint());

        PointF pointStart1 = new PointF();
        pointStart1.x = plotArea.getCenterX();
        pointStart1.y = plotArea.getCenterY() + getRadius();

        PointF pointEnd1 = new PointF();
        pointEnd1.x = plotArea.getCenterX();
        pointEnd1.y = plotArea.getCenterY() - getRadius();

        canvas.drawLine(pointStart1.x, pointStart1.y, pointEnd1.x, pointEnd1.y, getAspecPaint());
        canvas.drawText("mc",pointEnd1.x,pointEnd1.y,getLabelPaint());

    }
}
