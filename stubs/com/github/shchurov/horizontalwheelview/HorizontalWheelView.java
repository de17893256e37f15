/* Stand-in for HorizontalWheelView (not served by any registry): keeps a rotation angle that a
   horizontal drag changes, with the end lock / positive-only limits, and fires its listener. */
package com.github.shchurov.horizontalwheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class HorizontalWheelView extends View {

    public static class Listener {
        public void onRotationChanged(double radians) {
        }
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private double degrees;
    private boolean endLock;
    private boolean onlyPositiveValues;
    private Listener listener;
    private float lastX;

    public HorizontalWheelView(Context context) {
        this(context, null);
    }

    /**
     * No XML attributes are read here, so wheel settings given in a layout have no effect. The
     * library's view reads its own styled attributes.
     */
    public HorizontalWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setEndLock(boolean lock) {
        this.endLock = lock;
        setDegreesAngle(degrees);
    }

    public void setOnlyPositiveValues(boolean onlyPositive) {
        this.onlyPositiveValues = onlyPositive;
        setDegreesAngle(degrees);
    }

    public double getDegreesAngle() {
        return degrees;
    }

    public double getRadiansAngle() {
        return Math.toRadians(degrees);
    }

    /** Sets the angle, limited to one full turn with end lock and to >= 0 for positive-only. */
    public void setDegreesAngle(double angle) {
        if (endLock) angle = Math.max(-360, Math.min(360, angle));
        if (onlyPositiveValues) angle = Math.max(0, angle);
        if (angle == degrees) return;
        degrees = angle;
        invalidate();
        if (listener != null) listener.onRotationChanged(Math.toRadians(degrees));
    }

    public void setRadiansAngle(double radians) {
        setDegreesAngle(Math.toDegrees(radians));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - lastX;
                lastX = event.getX();
                if (getWidth() > 0) setDegreesAngle(degrees - dx / getWidth() * 180);
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        double offset = (degrees % 10) / 10 * (w / 18f);
        for (int i = -1; i <= 18; i++) {
            float x = (float) (i * w / 18f - offset);
            canvas.drawLine(x, h * 0.3f, x, h * 0.7f, paint);
        }
        canvas.drawLine(w / 2f, 0, w / 2f, h, paint);
    }
}
