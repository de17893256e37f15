/* Stand-in for WheelIndicatorView (not served by any registry): keeps its items and filled
   percent and draws their arcs, sharing the filled part of the ring by weight. */
package com.dlazaro66.wheelindicatorview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Only hands the attributes to View; WheelIndicatorView reads its own XML attributes, such as the
 * items' line width, while this stub always uses a tenth of the view's size as the stroke in
 * onDraw.
 */
public class WheelIndicatorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<WheelIndicatorItem> items = new ArrayList<>();
    private final List<Float> sweeps = new ArrayList<>();
    private int filledPercent = 100;
    private float shownFraction = 1f;

    public WheelIndicatorView(Context context) {
        this(context, null);
    }

    public WheelIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Clamped to 0..100. */
    public void setFilledPercent(int filledPercent) {
        this.filledPercent = Math.max(0, Math.min(100, filledPercent));
        notifyDataSetChanged();
    }

    public int getFilledPercent() { return filledPercent; }

    public void addWheelIndicatorItem(WheelIndicatorItem item) {
        items.add(item);
        notifyDataSetChanged();
    }

    public List<WheelIndicatorItem> getWheelIndicatorItems() { return items; }

    /** Recomputes every item's sweep from the weights and redraws. */
    public void notifyDataSetChanged() {
        float total = 0;
        for (WheelIndicatorItem item : items) total += item.getWeight();
        sweeps.clear();
        for (WheelIndicatorItem item : items) {
            sweeps.add(total <= 0 ? 0f : 360f * filledPercent / 100f * item.getWeight() / total);
        }
        invalidate();
    }

    /** Grows the arcs from empty to their sweeps. */
    public void startItemsAnimation() {
        notifyDataSetChanged();
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(1000);
        animator.addUpdateListener(a -> {
            shownFraction = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 10;
        RectF oval = new RectF(stroke, stroke, size - stroke, size - stroke);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        float start = 270;
        for (int i = 0; i < items.size() && i < sweeps.size(); i++) {
            float sweep = sweeps.get(i) * shownFraction;
            paint.setColor(items.get(i).getColor());
            canvas.drawArc(oval, start, sweep, false, paint);
            start += sweep;
        }
    }
}
