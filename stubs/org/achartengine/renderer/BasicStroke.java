/* Stand-in for AChartEngine's BasicStroke (not served by any registry): a line stroke; the app uses the dashed one. */
package org.achartengine.renderer;

import android.graphics.Paint;

public class BasicStroke {
    public static final BasicStroke SOLID = new BasicStroke(Paint.Cap.BUTT, Paint.Join.MITER, 4, null, 0);
    public static final BasicStroke DASHED = new BasicStroke(Paint.Cap.ROUND, Paint.Join.BEVEL, 10, new float[]{10, 10}, 1);

    private final Paint.Cap cap;
    private final Paint.Join join;
    private final float miter;
    private final float[] intervals;
    private final float phase;

    public BasicStroke(Paint.Cap cap, Paint.Join join, float miter, float[] intervals, float phase) {
        this.cap = cap;
        this.join = join;
        this.miter = miter;
        this.intervals = intervals;
        this.phase = phase;
    }

    public float[] getIntervals() {
        return intervals;
    }
}
