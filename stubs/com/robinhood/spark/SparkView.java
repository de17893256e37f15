/* Stand-in for Spark's SparkView (not served by any registry): draws its adapter's points as a
   line, redraws on adapter changes, and shows a scrub line while dragged if scrubbing is on. */
package com.robinhood.spark;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class SparkView extends View {
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint scrubPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private SparkAdapter adapter;
    private boolean scrubEnabled;
    private float scrubX = -1;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            invalidate();
        }
    };

    public SparkView(Context context) {
        this(context, null);
    }

    public SparkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStyle(Paint.Style.STROKE);
        // Fixed width and colour; layout attributes are ignored, unlike Spark, which reads its
        // line width and colour from styled attributes.
        linePaint.setStrokeWidth(4);
        linePaint.setColor(Color.BLACK);
        scrubPaint.setColor(Color.GRAY);
    }

    public void setAdapter(SparkAdapter adapter) {
        if (this.adapter != null) this.adapter.unregisterDataSetObserver(observer);
        this.adapter = adapter;
        if (adapter != null) adapter.registerDataSetObserver(observer);
        invalidate();
    }

    public SparkAdapter getAdapter() { return adapter; }

    public void setScrubEnabled(boolean enabled) { this.scrubEnabled = enabled; }

    public boolean isScrubEnabled() { return scrubEnabled; }

    public void setLineWidth(float width) { linePaint.setStrokeWidth(width); invalidate(); }

    public float getLineWidth() { return linePaint.getStrokeWidth(); }

    public void setLineColor(int color) { linePaint.setColor(color); invalidate(); }

    public int getLineColor() { return linePaint.getColor(); }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!scrubEnabled) return super.onTouchEvent(event);
        int action = event.getActionMasked();
        // The scrub line follows the raw touch x; Spark snaps it to the nearest point and reports
        // that point to a scrub listener, which this stub lacks.
        scrubX = (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) ? -1 : event.getX();
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (adapter == null || adapter.getCount() == 0) return;
        int n = adapter.getCount();
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, minY = Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (int i = 0; i < n; i++) {
            minX = Math.min(minX, adapter.getX(i));
            maxX = Math.max(maxX, adapter.getX(i));
            minY = Math.min(minY, adapter.getY(i));
            maxY = Math.max(maxY, adapter.getY(i));
        }
        float pad = linePaint.getStrokeWidth() / 2;
        float w = getWidth() - 2 * pad, h = getHeight() - 2 * pad;
        float spanX = maxX - minX == 0 ? 1 : maxX - minX;
        float spanY = maxY - minY == 0 ? 1 : maxY - minY;
        Path path = new Path();
        for (int i = 0; i < n; i++) {
            float x = pad + (adapter.getX(i) - minX) / spanX * w;
            float y = pad + h - (adapter.getY(i) - minY) / spanY * h;
            if (i == 0) path.moveTo(x, y); else path.lineTo(x, y);
        }
        canvas.drawPath(path, linePaint);
        if (scrubX >= 0) canvas.drawLine(scrubX, 0, scrubX, getHeight(), scrubPaint);
    }
}
