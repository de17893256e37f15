/* Stand-in for CircleProgressView (not served by any registry): keeps its progress, animates it
   with a ValueAnimator telling its listeners, and draws a plain ring with optional percent text. */
package com.eralp.circleprogressview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.List;

public class CircleProgressView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<ProgressAnimationListener> listeners = new ArrayList<>();
    private float progress;
    private float startAngle = -90;
    private boolean textEnabled = true;
    private Interpolator interpolator;
    private ValueAnimator animator;

    public CircleProgressView(Context context) {
        this(context, null);
    }

    /**
     * Only hands the attributes to View, so this stub always draws a light grey ring and a blue
     * arc at a width set by its size; CircleProgressView reads its colours and widths from its own
     * XML attributes.
     */
    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextEnabled(boolean enabled) { textEnabled = enabled; invalidate(); }

    public boolean isTextEnabled() { return textEnabled; }

    public void setInterpolator(Interpolator interpolator) { this.interpolator = interpolator; }

    public void setStartAngle(float startAngle) { this.startAngle = startAngle; invalidate(); }

    public float getProgress() { return progress; }

    public void setProgress(float progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void setProgressWithAnimation(float progress, int duration) {
        if (animator != null) animator.cancel();
        animator = ValueAnimator.ofFloat(this.progress, Math.max(0, Math.min(100, progress)));
        animator.setDuration(duration);
        if (interpolator != null) animator.setInterpolator(interpolator);
        animator.addUpdateListener(a -> {
            setProgress((float) a.getAnimatedValue());
            for (ProgressAnimationListener l : new ArrayList<>(listeners)) l.onValueChanged(this.progress);
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                for (ProgressAnimationListener l : new ArrayList<>(listeners)) l.onAnimationEnd();
            }
        });
        animator.start();
    }

    public void addAnimationListener(ProgressAnimationListener listener) {
        listeners.add(listener);
    }

    public void removeAnimationListener(ProgressAnimationListener listener) {
        listeners.remove(listener);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 12;
        RectF oval = new RectF(stroke, stroke, size - stroke, size - stroke);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(Color.BLUE);
        canvas.drawArc(oval, startAngle, 360 * progress / 100f, false, paint);
        if (textEnabled) {
            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(size / 5);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("%" + (int) progress, size / 2, size / 2 + size / 15, paint);
        }
    }
}
