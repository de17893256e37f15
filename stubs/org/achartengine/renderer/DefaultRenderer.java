/* Stand-in for AChartEngine's DefaultRenderer (not served by any registry): stores chart-wide settings and the series renderers. */
package org.achartengine.renderer;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the series renderers in the order they are added and stores each chart-wide setting, but
 * unlike AChartEngine's DefaultRenderer it has no getters for those settings and nothing reads
 * them, so none of them changes what is shown.
 */
public class DefaultRenderer {
    private final List<SimpleSeriesRenderer> renderers = new ArrayList<>();
    private String chartTitle = "";
    private float chartTitleTextSize = 15;
    private float axisTitleTextSize = 12;
    private float labelsTextSize = 10;
    private float legendTextSize = 12;
    private int[] margins = {20, 30, 10, 20};
    private boolean applyBackgroundColor;
    private int backgroundColor;
    private int axesColor;
    private int labelsColor;
    private boolean showLegend = true;
    private boolean showGridX;
    private boolean showGridY;
    private boolean showAxes = true;
    private boolean showLabels = true;
    private boolean inScroll;
    private boolean panEnabled = true;
    private boolean antialiasing = true;
    private boolean zoomButtonsVisible;

    public void addSeriesRenderer(SimpleSeriesRenderer renderer) {
        renderers.add(renderer);
    }

    public int getSeriesRendererCount() {
        return renderers.size();
    }

    public SimpleSeriesRenderer getSeriesRendererAt(int index) {
        return renderers.get(index);
    }

    public void setChartTitle(String title) {
        this.chartTitle = title;
    }

    public void setChartTitleTextSize(float size) {
        this.chartTitleTextSize = size;
    }

    public void setAxisTitleTextSize(float size) {
        this.axisTitleTextSize = size;
    }

    public void setLabelsTextSize(float size) {
        this.labelsTextSize = size;
    }

    public void setLegendTextSize(float size) {
        this.legendTextSize = size;
    }

    /** Order is top, left, bottom, right. */
    public void setMargins(int[] margins) {
        this.margins = margins;
    }

    public void setApplyBackgroundColor(boolean apply) {
        this.applyBackgroundColor = apply;
    }

    public void setBackgroundColor(int color) {
        this.backgroundColor = color;
    }

    public void setAxesColor(int color) {
        this.axesColor = color;
    }

    public void setLabelsColor(int color) {
        this.labelsColor = color;
    }

    public void setShowLegend(boolean show) {
        this.showLegend = show;
    }

    public void setShowGrid(boolean show) {
        setShowGridX(show);
        setShowGridY(show);
    }

    public void setShowGridX(boolean show) {
        this.showGridX = show;
    }

    public void setShowGridY(boolean show) {
        this.showGridY = show;
    }

    public void setShowAxes(boolean show) {
        this.showAxes = show;
    }

    public void setShowLabels(boolean show) {
        this.showLabels = show;
    }

    public void setInScroll(boolean inScroll) {
        this.inScroll = inScroll;
    }

    public void setPanEnabled(boolean enabled) {
        this.panEnabled = enabled;
    }

    public void setAntialiasing(boolean antialiasing) {
        this.antialiasing = antialiasing;
    }

    public void setZoomButtonsVisible(boolean visible) {
        this.zoomButtonsVisible = visible;
    }
}
