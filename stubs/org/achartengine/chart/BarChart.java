/* Stand-in for AChartEngine's BarChart (not served by any registry): an x/y chart drawn as bars of a given type. */
package org.achartengine.chart;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class BarChart extends XYChart {
    private final Type type;

    public BarChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer, Type type) {
        super(dataset, renderer);
        this.type = type;
    }

    public Type getType() {
        return type;
    }

    public enum Type {
        DEFAULT, STACKED
    }
}
