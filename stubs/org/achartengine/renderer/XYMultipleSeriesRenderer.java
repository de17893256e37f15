/* Stand-in for AChartEngine's XYMultipleSeriesRenderer (not served by any registry): stores axis ranges, titles, labels and spacing. */
package org.achartengine.renderer;

import android.graphics.Paint;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Each setter in this stub only stores its value in a private field, and the stub has no getters,
 * so nothing set here can be read back, unlike AChartEngine, whose renderer exposes getters such
 * as getXAxisMin and getXTitle.
 */
public class XYMultipleSeriesRenderer extends DefaultRenderer {
    private String xTitle = "";
    private String yTitle = "";
    private double xAxisMin;
    private double xAxisMax;
    private double yAxisMin;
    private double yAxisMax;
    private final Map<Double, String> xTextLabels = new LinkedHashMap<>();
    private int xLabels = 5;
    private int yLabels = 5;
    private double barSpacing;
    private int marginsColor;
    private boolean panXEnabled = true;
    private boolean panYEnabled = true;
    private float pointSize = 3;
    private Paint.Align xLabelsAlign = Paint.Align.CENTER;
    private Paint.Align yLabelsAlign = Paint.Align.CENTER;
    private float yLabelsPadding;

    public void setXTitle(String title) {
        this.xTitle = title;
    }

    public void setYTitle(String title) {
        this.yTitle = title;
    }

    public void setXAxisMin(double min) {
        this.xAxisMin = min;
    }

    public void setXAxisMax(double max) {
        this.xAxisMax = max;
    }

    public void setYAxisMin(double min) {
        this.yAxisMin = min;
    }

    public void setYAxisMax(double max) {
        this.yAxisMax = max;
    }

    public void addXTextLabel(double x, String text) {
        xTextLabels.put(x, text);
    }

    public void setXLabels(int count) {
        this.xLabels = count;
    }

    public void setYLabels(int count) {
        this.yLabels = count;
    }

    public void setBarSpacing(double spacing) {
        this.barSpacing = spacing;
    }

    public void setMarginsColor(int color) {
        this.marginsColor = color;
    }

    @Override
    public void setPanEnabled(boolean enabled) {
        setPanEnabled(enabled, enabled);
    }

    public void setPanEnabled(boolean enabledX, boolean enabledY) {
        super.setPanEnabled(enabledX || enabledY);
        this.panXEnabled = enabledX;
        this.panYEnabled = enabledY;
    }

    public void setPointSize(float size) {
        this.pointSize = size;
    }

    public void setXLabelsAlign(Paint.Align align) {
        this.xLabelsAlign = align;
    }

    public void setYLabelsAlign(Paint.Align align) {
        this.yLabelsAlign = align;
    }

    public void setYLabelsPadding(float padding) {
        this.yLabelsPadding = padding;
    }
}
