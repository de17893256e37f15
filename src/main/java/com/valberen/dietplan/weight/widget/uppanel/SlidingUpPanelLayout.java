/*
 * Keeps the panel position in one float, slideOffset. setState snaps it to 0, ANCHOR or 1;
 * dragging moves it freely; onLayout turns it into the panel's top edge. Touch handling is split:
 * onInterceptTouchEvent records the down point and takes over a vertical move on the panel once it
 * passes the touch slop. onTouchEvent then maps finger travel to an offset and picks a state on
 * release. Child 0 is the content and child 1 the panel; further children are measured but not
 * laid out.
 */
package com.valberen.dietplan.weight.widget.uppanel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Layout with two children: the main content, which fills the layout, and a panel that lies over
 * it from the bottom. The panel shows only its top strip when collapsed, half the layout when
 * anchored and the whole layout when expanded. Dragging the panel moves it; on release it settles
 * to the nearest of the three states.
 */
public class SlidingUpPanelLayout extends ViewGroup {

    /**
     * The offset for the anchored state. It also sets the release thresholds, which sit halfway
     * between the states.
     */
    private static final float ANCHOR = 0.5f;

    private enum PanelState { COLLAPSED, ANCHORED, EXPANDED }

    /**
     * Height of the visible strip when collapsed, 68 dp: 136 px at density 2.
     */
    private final int panelHeight;
    private final int touchSlop;
    private PanelState state = PanelState.COLLAPSED;
    /** 0 = collapsed, 1 = expanded. */
    private float slideOffset;
    private float downY;
    private float downOffset;
    private boolean dragging;

    public SlidingUpPanelLayout(Context context) {
        this(context, null);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        panelHeight = Math.round(68 * context.getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public boolean isPanelExpanded() {
        return state == PanelState.EXPANDED;
    }

    public boolean isPanelAnchored() {
        return state == PanelState.ANCHORED;
    }

    public void collapsePanel() {
        setState(PanelState.COLLAPSED);
    }

    /**
     * State and offset change together, so isPanel* and layout agree. There is no animation; the
     * panel jumps on the next layout.
     */
    private void setState(PanelState newState) {
        state = newState;
        slideOffset = newState == PanelState.EXPANDED ? 1f : newState == PanelState.ANCHORED ? ANCHOR : 0f;
        requestLayout();
    }

    /**
     * How far the panel top travels between collapsed and expanded. It is zero when the layout is
     * no taller than the strip, which also keeps onTouchEvent from dividing by zero.
     */
    private int slideRange() {
        return Math.max(0, getHeight() - panelHeight);
    }

    private View panel() {
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    /**
     * Uses the spec sizes whatever their mode, so the layout needs a bounded size from its parent.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int exactWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The content is shortened by the strip so the collapsed panel never covers it. The
            // panel gets the full height so that, when expanded, it covers everything.
            int childHeight = i == 0 ? Math.max(0, height - panelHeight) : height;
            child.measure(exactWidth, MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        if (getChildCount() > 0) {
            View content = getChildAt(0);
            content.layout(0, 0, width, content.getMeasuredHeight());
        }
        View panel = panel();
        if (panel != null) {
            // Example: height 1000 and strip 68 give a range of 932. Collapsed gives top 932,
            // anchored gives 466, and expanded gives 0.
            int top = (b - t) - panelHeight - Math.round(slideOffset * slideRange());
            panel.layout(0, top, width, top + panel.getMeasuredHeight());
        }
    }

    private boolean onPanel(MotionEvent event) {
        View panel = panel();
        // Counts as on the panel only at or below its current top edge, wherever the panel is now.
        return panel != null && event.getY() >= panel.getTop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Recorded here because a child may consume the down event, so onTouchEvent would
                // never see it; later moves measure from these values.
                downY = event.getY();
                downOffset = slideOffset;
                dragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                // Takes over the gesture only when it began or moved onto the panel and has
                // travelled more than the slop vertically. Smaller moves stay with the children.
                dragging = onPanel(event) && Math.abs(event.getY() - downY) > touchSlop;
                return dragging;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                downOffset = slideOffset;
                // Keeping the gesture only for a touch on the panel lets touches on the uncovered
                // content pass through.
                return onPanel(event);
            case MotionEvent.ACTION_MOVE:
                if (slideRange() > 0) {
                    // Upward travel raises the offset. Example: a range of 932 with a 466 px drag
                    // up from collapsed gives 0.5; the result is then clamped to 0..1.
                    float offset = downOffset + (downY - event.getY()) / slideRange();
                    slideOffset = Math.max(0f, Math.min(1f, offset));
                    requestLayout();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // Releases at 0.75 or above expand, releases from 0.25 up to 0.75 anchor, and
                // lower ones collapse. For example, a release at 0.6 anchors the panel.
                if (slideOffset >= (1f + ANCHOR) / 2f) {
                    setState(PanelState.EXPANDED);
                } else if (slideOffset >= ANCHOR / 2f) {
                    setState(PanelState.ANCHORED);
                } else {
                    setState(PanelState.COLLAPSED);
                }
                return true;
            default:
                return true;
        }
    }
}
