/* Stand-in for AChartEngine's SimpleSeriesRenderer (not served by any registry): stores a series's colour, stroke and value-label settings. */
package org.achartengine.renderer;

/**
 * Stores a series's settings, but only the colour can be read back, unlike AChartEngine's, which
 * has a getter for each.
 */
public class SimpleSeriesRenderer {
    private int color;
    private BasicStroke stroke;
    private boolean showLegendItem = true;
    private boolean displayChartValues;
    private float chartValuesTextSize = 10;
    private float chartValuesSpacing = 5;

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public void setStroke(BasicStroke stroke) {
        this.stroke = stroke;
    }

    public void setShowLegendItem(boolean show) {
        this.showLegendItem = show;
    }

    public void setDisplayChartValues(boolean display) {
        this.displayChartValues = display;
    }

    public void setChartValuesTextSize(float size) {
        this.chartValuesTextSize = size;
    }

    public void setChartValuesSpacing(float spacing) {
        this.chartValuesSpacing = spacing;
    }
}
