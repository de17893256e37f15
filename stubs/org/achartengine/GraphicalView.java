/* Stand-in for AChartEngine's GraphicalView (not served by any registry): a view holding its chart (with dataset and renderer); draws nothing. */
package org.achartengine;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import org.achartengine.chart.AbstractChart;

public class GraphicalView extends View {
    private AbstractChart chart;

    public GraphicalView(Context context) {
        super(context);
    }

    public GraphicalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GraphicalView(Context context, AbstractChart chart) {
        super(context);
        this.chart = chart;
    }

    public AbstractChart getChart() {
        return chart;
    }

    /** Nothing is drawn, so there is nothing to repaint. */
    public void repaint() {
    }
}
