/* Stand-in for AChartEngine's XYSeriesRenderer (not served by any registry): stores a line series's point style, width and fills. */
package org.achartengine.renderer;

import org.achartengine.chart.PointStyle;

import java.util.ArrayList;
import java.util.List;

public class XYSeriesRenderer extends SimpleSeriesRenderer {
    private PointStyle pointStyle = PointStyle.POINT;
    private boolean fillPoints;
    private float lineWidth = 1;
    private final List<FillOutsideLine> fillOutsideLines = new ArrayList<>();

    public void setPointStyle(PointStyle style) {
        this.pointStyle = style;
    }

    public void setFillPoints(boolean fill) {
        this.fillPoints = fill;
    }

    public void setLineWidth(float width) {
        this.lineWidth = width;
    }

    public void addFillOutsideLine(FillOutsideLine fill) {
        fillOutsideLines.add(fill);
    }

    /** An area filled between the line and a bound. */
    public static class FillOutsideLine {
        private final Type type;
        private int color;

        public FillOutsideLine(Type type) {
            this.type = type;
        }

        public void setColor(int color) {
            this.color = color;
        }

        public enum Type {
            BOUNDS_ALL
        }
    }
}
