/*
 * Builds one child per adapter row whenever the data or the adapter changes, places the children
 * side by side shifted left by scrollOffset, and draws dividers in the gaps. A drag changes
 * scrollOffset through the gesture detector and asks for a new layout. onLayout records the total
 * content width that clampOffset needs, which keeps scrolling inside the content. The dataChanged
 * flag links the observer and setAdapter to measure and layout: whichever of those runs first
 * rebuilds the children.
 */
package com.valberen.dietplan.weight.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * Horizontal list: lays out one view per adapter row from left to right, scrolls with a horizontal
 * drag and reports taps to the OnItemClickListener. An optional divider is drawn between rows.
 * All rows are built (no recycling), which suits the short tag and category bars it is used for.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter adapter;
    private Drawable divider;
    /**
     * Pixels the content is shifted left, kept between 0 and contentWidth minus the view width.
     */
    private int scrollOffset;
    /**
     * Sum of child widths and divider gaps from the last layout, 0 before the first one.
     */
    private int contentWidth;
    private boolean dataChanged;
    private final GestureDetector gestureDetector;

    /**
     * Only flags the rebuild; the children are recreated in the next measure or layout, not here.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataChanged = true;
            requestLayout();
            invalidate();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event makes onTouchEvent return true, so the view keeps
                // getting the rest of the gesture.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX is positive when the finger moves left, which raises the offset and
                // moves the rows left. For example, 500 px of content in a 300 px view allows
                // offsets from 0 to 200.
                scrollOffset = clampOffset(scrollOffset + (int) distanceX);
                requestLayout();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                Rect bounds = new Rect();
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    child.getHitRect(bounds);
                    if (bounds.contains((int) e.getX(), (int) e.getY())) {
                        // The child index equals the adapter position because rebuildChildren adds
                        // one child per row, in order.
                        performItemClick(child, i, adapter.getItemId(i));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // A new adapter starts at its first row and forces the children to be rebuilt.
        scrollOffset = 0;
        dataChanged = true;
        requestLayout();
    }

    public void setDivider(Drawable divider) {
        this.divider = divider;
        requestLayout();
        invalidate();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    private int dividerWidth() {
        // A drawable with no intrinsic width reports -1, and still gets a 1 px gap.
        return divider == null ? 0 : Math.max(divider.getIntrinsicWidth(), 1);
    }

    private int clampOffset(int offset) {
        return Math.max(0, Math.min(offset, Math.max(0, contentWidth - getWidth())));
    }

    private void rebuildChildren() {
        // The InLayout variants avoid requesting another layout while measure or layout is
        // running.
        removeAllViewsInLayout();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            // No convert view is passed, so every row gets a new view on each rebuild.
            View child = adapter.getView(i, null, this);
            LayoutParams params = child.getLayoutParams();
            if (params == null) {
                params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            }
            addViewInLayout(child, i, params, true);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (dataChanged) {
            rebuildChildren();
            dataChanged = false;
        }
        int maxHeight = 0;
        int childHeightSpec = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                : MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.AT_MOST);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // An unspecified width lets each row take its natural width. The height is capped by
            // the parent's size unless that size is unspecified.
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), childHeightSpec);
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
        }
        // An exact height is kept; otherwise the view is as tall as its tallest row.
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec) : maxHeight;
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // A data change can arrive after measure. It is handled here, and the new children are
        // measured against the final size before they are placed.
        if (dataChanged) {
            rebuildChildren();
            dataChanged = false;
            measure(MeasureSpec.makeMeasureSpec(right - left, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(bottom - top, MeasureSpec.EXACTLY));
        }
        int x = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (i > 0) {
                x += dividerWidth();
            }
            // Rows shorter than the view are centred vertically.
            int childTop = (bottom - top - child.getMeasuredHeight()) / 2;
            child.layout(x - scrollOffset, childTop, x - scrollOffset + child.getMeasuredWidth(),
                    childTop + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
        contentWidth = x;
        // Clamping again once the new width is known pulls the offset back when rows were removed
        // or the view grew.
        scrollOffset = clampOffset(scrollOffset);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (divider == null) {
            return;
        }
        for (int i = 0; i < getChildCount() - 1; i++) {
            View child = getChildAt(i);
            // The divider fills the gap to the right of each row except the last, over the full
            // height, at the scrolled position.
            divider.setBounds(child.getRight(), 0, child.getRight() + dividerWidth(), getHeight());
            divider.draw(canvas);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        // The detector sees every event, including the down, before the children do. Intercepting
        // only on moves leaves taps to the children and takes over drags.
        return event.getActionMasked() == MotionEvent.ACTION_MOVE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Events reach this method when no child took them or after a drag was intercepted.
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
