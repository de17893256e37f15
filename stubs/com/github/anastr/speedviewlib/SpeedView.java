/* Stand-in for SpeedView (not served by any registry): keeps the speed range, value, segments,
   ticks and colours it is given and draws a plain gauge. */
package com.github.anastr.speedviewlib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class SpeedView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float minSpeed = 0;
    private float maxSpeed = 100;
    private float speed;
    private String unit = "Km/h";
    private int lowSpeedPercent = 60;
    private int mediumSpeedPercent = 87;
    private int lowSpeedColor = Color.GREEN;
    private int mediumSpeedColor = Color.YELLOW;
    private int highSpeedColor = Color.RED;
    private int indicatorColor = Color.DKGRAY;
    private int textColor = Color.BLACK;
    private int speedTextColor = Color.BLACK;
    private float textSize = 30;
    private float speedTextSize = 60;
    private final List<Float> ticks = new ArrayList<>();

    public SpeedView(Context context) {
        this(context, null);
    }

    /**
     * Only hands the attributes to View, so none of SpeedView's own XML attributes, such as the
     * unit or the speed range, are read; they can be set only through the setters.
     */
    public SpeedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMinMaxSpeed(float minSpeed, float maxSpeed) {
        if (minSpeed >= maxSpeed) throw new IllegalArgumentException("minSpeed must be smaller than maxSpeed");
        this.minSpeed = minSpeed;
        this.maxSpeed = maxSpeed;
        setSpeedAt(speed);
    }

    public float getMinSpeed() { return minSpeed; }

    public float getMaxSpeed() { return maxSpeed; }

    /** Moves the indicator at once, clamped to the min..max range. */
    public void setSpeedAt(float speed) {
        // This stub places the indicator exactly on the clamped speed and leaves it there, while
        // SpeedView by default trembles the indicator around the set speed.
        this.speed = Math.max(minSpeed, Math.min(maxSpeed, speed));
        invalidate();
    }

    public float getSpeed() { return speed; }

    /** Stops any running speed animation; this stand-in never animates, so the speed stays put. */
    public void stop() {
    }

    public void setUnit(String unit) { this.unit = unit; invalidate(); }

    public String getUnit() { return unit; }

    public void setLowSpeedPercent(int percent) {
        if (percent < 0 || percent > 100) throw new IllegalArgumentException("lowSpeedPercent must be between [0, 100]");
        lowSpeedPercent = percent;
        invalidate();
    }

    public void setMediumSpeedPercent(int percent) {
        if (percent < 0 || percent > 100) throw new IllegalArgumentException("mediumSpeedPercent must be between [0, 100]");
        mediumSpeedPercent = percent;
        invalidate();
    }

    public void setLowSpeedColor(int color) { lowSpeedColor = color; invalidate(); }

    public void setMediumSpeedColor(int color) { mediumSpeedColor = color; invalidate(); }

    public void setHighSpeedColor(int color) { highSpeedColor = color; invalidate(); }

    public void setIndicatorColor(int color) { indicatorColor = color; invalidate(); }

    public void setTextColor(int color) { textColor = color; invalidate(); }

    public void setSpeedTextColor(int color) { speedTextColor = color; invalidate(); }

    public void setTextSize(float size) { textSize = size; invalidate(); }

    public void setSpeedTextSize(float size) { speedTextSize = size; invalidate(); }

    public void setTicks(float... ticks) {
        this.ticks.clear();
        for (float t : ticks) this.ticks.add(t);
        invalidate();
    }

    public List<Float> getTicks() { return new ArrayList<>(ticks); }

    private float angleOf(float value) {
        return 135 + 270 * (value - minSpeed) / (maxSpeed - minSpeed);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 12;
        RectF oval = new RectF(stroke, stroke, size - stroke, size - stroke);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(lowSpeedColor);
        canvas.drawArc(oval, 135, 270 * lowSpeedPercent / 100f, false, paint);
        paint.setColor(mediumSpeedColor);
        canvas.drawArc(oval, 135 + 270 * lowSpeedPercent / 100f, 270 * (mediumSpeedPercent - lowSpeedPercent) / 100f, false, paint);
        paint.setColor(highSpeedColor);
        canvas.drawArc(oval, 135 + 270 * mediumSpeedPercent / 100f, 270 * (100 - mediumSpeedPercent) / 100f, false, paint);
        float c = size / 2;
        double a = Math.toRadians(angleOf(speed));
        paint.setColor(indicatorColor);
        canvas.drawLine(c, c, c + (float) Math.cos(a) * c * 0.8f, c + (float) Math.sin(a) * c * 0.8f, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        for (float t : ticks) {
            double ta = Math.toRadians(angleOf(t));
            canvas.drawText(String.valueOf(t), c + (float) Math.cos(ta) * c * 0.6f, c + (float) Math.sin(ta) * c * 0.6f, paint);
        }
        paint.setColor(speedTextColor);
        paint.setTextSize(speedTextSize);
        canvas.drawText(String.format("%.1f%s", speed, unit), c * 0.6f, size * 0.9f, paint);
    }
}
