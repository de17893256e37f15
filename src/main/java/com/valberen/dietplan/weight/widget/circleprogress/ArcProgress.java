/*
 * Draws a progress gauge from max, progress, stroke width and bottom text. Each setter stores its
 * value and invalidates, and onDraw works out the arc's square bounds from the current size on
 * every pass. The track is drawn first and the progress arc over it from the same start angle, so
 * the fill grows clockwise from the lower left.
 */
package com.valberen.dietplan.weight.widget.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Arc progress gauge: a 270-degree arc filled in proportion to progress / max, the percentage in
 * the middle and the bottom text in the gap at the bottom of the arc.
 */
public class ArcProgress extends View {

    /**
     * Starting at 135 degrees and sweeping 270 ends at 45, which leaves a 90-degree gap centred at
     * the bottom for the bottom text.
     */
    private static final float START_ANGLE = 135f;
    private static final float SWEEP = 270f;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int max = 100;
    private int progress;
    private String bottomText = "";

    public ArcProgress(Context context) {
        this(context, null);
    }

    public ArcProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        trackPaint.setColor(Color.argb(60, 255, 255, 255));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.WHITE);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // The default stroke is 4 dp rounded to whole pixels, and both arcs share it.
        setStrokeWidth(Math.round(4 * context.getResources().getDisplayMetrics().density));
    }

    public void setStrokeWidth(int strokeWidth) {
        trackPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeWidth(strokeWidth);
        invalidate();
    }

    public void setMax(int max) {
        // Zero or negative values are ignored, so the division in onDraw never divides by zero.
        if (max > 0) {
            this.max = max;
            invalidate();
        }
    }

    /**
     * Values above max are kept but the arc fills at most to its end.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setBottomText(String bottomText) {
        this.bottomText = bottomText == null ? "" : bottomText;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = trackPaint.getStrokeWidth();
        // One stroke is taken off, half on each side, so the stroke that straddles the bounds
        // stays inside the view.
        float size = Math.min(getWidth(), getHeight()) - stroke;
        if (size <= 0) {
            return;
        }
        float left = (getWidth() - size) / 2f;
        float top = (getHeight() - size) / 2f;
        bounds.set(left, top, left + size, top + size);
        canvas.drawArc(bounds, START_ANGLE, SWEEP, false, trackPaint);
        // Example: progress 45 of max 60 gives 0.75, a 202.5-degree fill and the text 75%.
        // Negative progress clamps to an empty arc and the text 0%.
        float fraction = Math.max(0f, Math.min(1f, progress / (float) max));
        if (fraction > 0) {
            canvas.drawArc(bounds, START_ANGLE, SWEEP * fraction, false, progressPaint);
        }
        float cx = getWidth() / 2f;
        textPaint.setTextSize(size / 4f);
        // The baseline sits a twelfth of the size below the view's centre.
        canvas.drawText(Math.round(fraction * 100) + "%", cx, getHeight() / 2f + size / 12f, textPaint);
        textPaint.setTextSize(size / 10f);
        // The caption's baseline sits a twelfth of the size above the bottom of the arc's square,
        // inside the gap.
        canvas.drawText(bottomText, cx, top + size - size / 12f, textPaint);
    }
}
