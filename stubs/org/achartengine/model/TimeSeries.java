/* Stand-in for AChartEngine's TimeSeries (not served by any registry): an XYSeries whose x values are dates in epoch millis. */
package org.achartengine.model;

import java.util.Date;

public class TimeSeries extends XYSeries {
    public TimeSeries(String title) {
        super(title);
    }

    public void add(Date x, double y) {
        add(x.getTime(), y);
    }
}
