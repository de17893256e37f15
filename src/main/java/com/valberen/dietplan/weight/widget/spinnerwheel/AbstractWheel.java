/*
 * Shows three rows of an adapter's items, centred on currentItem, and changes the item by vertical
 * drags or by taps on the outer rows. Every change goes through setCurrentItem, which wraps or
 * clamps the index and then calls refresh to fill the three slots. refresh asks the adapter for
 * each row view and passes the slot's last view back in so the adapter can reuse it. Setting the
 * adapter drops those reused views first, and changing cyclic redraws with the new wrapping rule.
 */
package com.valberen.dietplan.weight.widget.spinnerwheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.valberen.dietplan.weight.widget.spinnerwheel.adapter.WheelAdapterBase;

/**
 * Vertical wheel picker. It shows the current row between the previous and the next one (dimmed)
 * and moves one row per step of a vertical drag. When cyclic, moving past either end wraps around;
 * otherwise the current item stops at the first and last rows.
 */
public class AbstractWheel extends LinearLayout {

    private static final int VISIBLE_ROWS = 3;

    /**
     * One fixed FrameLayout per visible row, each taking an equal share of the height; rowViews
     * holds the view currently shown in each slot.
     */
    private final FrameLayout[] slots = new FrameLayout[VISIBLE_ROWS];
    private final View[] rowViews = new View[VISIBLE_ROWS];
    private WheelAdapterBase adapter;
    private int currentItem;
    private boolean cyclic;
    private float lastY;
    private boolean dragged;
    /**
     * Drag distance in pixels for one item step, 36 dp; at density 2.0 that is 72 px.
     */
    private final float stepPx;

    public AbstractWheel(Context context) {
        this(context, null);
    }

    public AbstractWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        stepPx = 36 * context.getResources().getDisplayMetrics().density;
        for (int i = 0; i < VISIBLE_ROWS; i++) {
            slots[i] = new FrameLayout(context);
            // Only the middle slot (index 1) is fully opaque; the rows above and below it are
            // dimmed.
            slots[i].setAlpha(i == VISIBLE_ROWS / 2 ? 1f : 0.35f);
            addView(slots[i], new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        }
    }

    public void setViewAdapter(WheelAdapterBase adapter) {
        this.adapter = adapter;
        for (int i = 0; i < VISIBLE_ROWS; i++) {
            slots[i].removeAllViews();
            rowViews[i] = null;
        }
        // Re-applies the old index to the new adapter, so it is clamped or wrapped to the new
        // count.
        setCurrentItem(currentItem);
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        refresh();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Out-of-range indexes wrap when cyclic and are clamped otherwise.
     */
    public void setCurrentItem(int index) {
        int count = getItemCount();
        if (count == 0) {
            currentItem = 0;
        } else if (cyclic) {
            // Wraps negative values too: with 5 items, -1 gives ((-1 % 5) + 5) % 5 = 4, and 7
            // gives 2.
            currentItem = ((index % count) + count) % count;
        } else {
            // Non-cyclic: with 5 items, -1 becomes 0 and 7 becomes 4.
            currentItem = Math.max(0, Math.min(count - 1, index));
        }
        refresh();
    }

    private int getItemCount() {
        return adapter == null ? 0 : adapter.getItemCount();
    }

    private void refresh() {
        int count = getItemCount();
        for (int i = 0; i < VISIBLE_ROWS; i++) {
            // Slot i shows the item i - 1 places from the current one, so the slots hold
            // currentItem-1, currentItem and currentItem+1.
            int index = currentItem + i - VISIBLE_ROWS / 2;
            if (cyclic && count > 0) {
                index = ((index % count) + count) % count;
            }
            // In non-cyclic mode the first and last items leave the slot above or below empty and
            // hidden. An empty adapter hides all three slots.
            if (index < 0 || index >= count) {
                slots[i].setVisibility(INVISIBLE);
                continue;
            }
            // The adapter may return the old view refilled; only a different view replaces the
            // slot's content.
            View view = adapter.getItemView(index, rowViews[i], slots[i]);
            if (view != rowViews[i]) {
                slots[i].removeAllViews();
                slots[i].addView(view, new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
                        Gravity.CENTER));
                rowViews[i] = view;
            }
            slots[i].setVisibility(VISIBLE);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While enabled, every touch is taken from the children, so row views never get clicks.
        return isEnabled();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                dragged = false;
                if (getParent() != null) {
                    // Stops scrolling parents from taking the gesture once a drag starts.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // Dragging up (y falling) gives positive steps, which move to later items. With a
                // 72 px step and a move from 500 to 350, steps = 150 / 72 = 2.
                int steps = (int) ((lastY - event.getY()) / stepPx);
                if (steps != 0) {
                    dragged = true;
                    // Only the distance used is taken off lastY (144 px here), so the 6 px left
                    // over counts toward the next step.
                    lastY -= steps * stepPx;
                    setCurrentItem(currentItem + steps);
                }
                return true;
            case MotionEvent.ACTION_UP:
                // A tap on the upper or lower row selects that row.
                if (!dragged) {
                    // Each row is a third of the height; with height 300, a tap at y 250 gives row
                    // 2 and moves one item forward, while a tap on the middle row changes nothing.
                    int row = (int) (event.getY() / Math.max(1, getHeight() / VISIBLE_ROWS));
                    setCurrentItem(currentItem + row - VISIBLE_ROWS / 2);
                }
                return true;
            default:
                return true;
        }
    }
}
