/*
 * Draws a BMI gauge from a value stored in tenths. setBmi stores the value and caption and
 * invalidates. onDraw works out the arc's square bounds from the current view size on every pass,
 * then draws the faint track, the white filled part and the two text lines. Both arc paints take
 * their stroke width from the constructor, and that width also sets the inset, so the constructor
 * must run before any drawing.
 */
package com.valberen.dietplan.weight.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * BMI gauge: a 240-degree arc over BMI 10 to 40 with the part up to the current BMI filled, the
 * BMI in the middle and a caption line (the healthy range) below it. setBmi takes BMI times ten.
 */
public class BmiSesameView extends View {

    private static final float MIN_BMI = 10f;
    private static final float MAX_BMI = 40f;
    /**
     * Angles follow the canvas convention: 0 is at three o'clock and angles grow clockwise. 150
     * plus 240 ends at 30, so the 120-degree gap is centred on the bottom.
     */
    private static final float START_ANGLE = 150f;
    private static final float SWEEP = 240f;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    private int bmiTimesTen;
    private String caption = "";

    public BmiSesameView(Context context) {
        this(context, null);
    }

    public BmiSesameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(8 * density);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        trackPaint.setColor(Color.argb(80, 255, 255, 255));
        // Copies the track's stroke style, width and cap before the colour is changed, so this
        // line must stay ahead of setColor.
        valuePaint.set(trackPaint);
        valuePaint.setColor(Color.WHITE);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setBmi(int bmiTimesTen, String caption) {
        this.bmiTimesTen = bmiTimesTen;
        this.caption = caption == null ? "" : caption;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = trackPaint.getStrokeWidth();
        // Two strokes are taken off the smaller side so the arc, whose stroke straddles its
        // bounds, stays inside the view with a margin.
        float size = Math.min(getWidth(), getHeight()) - stroke * 2;
        if (size <= 0) {
            return;
        }
        float left = (getWidth() - size) / 2f;
        float top = (getHeight() - size) / 2f;
        arcBounds.set(left, top, left + size, top + size);
        canvas.drawArc(arcBounds, START_ANGLE, SWEEP, false, trackPaint);

        // Example: 225 becomes 22.5, which gives (22.5 - 10) / 30 ≈ 0.417 and a 100-degree fill.
        // BMIs below 10 or above 40 clamp to an empty or a full arc.
        float bmi = bmiTimesTen / 10f;
        float fraction = Math.max(0f, Math.min(1f, (bmi - MIN_BMI) / (MAX_BMI - MIN_BMI)));
        if (fraction > 0) {
            canvas.drawArc(arcBounds, START_ANGLE, SWEEP * fraction, false, valuePaint);
        }

        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        textPaint.setTextSize(size / 5f);
        // The float is printed as is, so 220 shows as 22.0.
        canvas.drawText(String.valueOf(bmi), cx, cy, textPaint);
        textPaint.setTextSize(size / 14f);
        canvas.drawText(caption, cx, cy + size / 6f, textPaint);
    }
}
