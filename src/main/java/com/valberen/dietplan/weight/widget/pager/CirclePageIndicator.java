/*
 * Draws one outlined dot per page of the watched ViewPager in a centred row and fills the dot of
 * the selected page. setViewPager moves the page and adapter listeners to the new pager and starts
 * watching its adapter. Page selections update currentPage. Adapter swaps and adapter data changes
 * trigger a redraw, so the dot count follows getCount. onDraw reads only observedAdapter and
 * currentPage, so these two must be kept up to date by the listeners.
 */
package com.valberen.dietplan.weight.widget.pager;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Row of dots under a ViewPager, one per page, with the current page's dot filled. It follows the
 * pager's page changes and adapter changes.
 */
public class CirclePageIndicator extends View {

    /**
     * Outline drawn on every dot; grey, one dp wide.
     */
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Dot radius in pixels, 4 dp; it also sets the spacing between dot centres, which is three
     * radii.
     */
    private final float radius;
    private ViewPager viewPager;
    /**
     * The adapter whose data observer is registered; kept separately from viewPager so the
     * observer can be removed from the same adapter it was added to.
     */
    private PagerAdapter observedAdapter;
    private int currentPage;

    /**
     * Data changes only redraw, because onDraw reads the count fresh each time.
     */
    private final DataSetObserver adapterObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            invalidate();
        }
    };

    /**
     * Only selection is tracked; scroll offsets are ignored, so the filled dot jumps rather than
     * slides.
     */
    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            currentPage = position;
            invalidate();
        }
    };

    /**
     * Moves the data observer to the new adapter (a null newAdapter stops observing) and reads the
     * pager's current item again, since a swap can change the selection.
     */
    private final ViewPager.OnAdapterChangeListener adapterListener = new ViewPager.OnAdapterChangeListener() {
        @Override
        public void onAdapterChanged(@NonNull ViewPager pager, @Nullable PagerAdapter oldAdapter,
                                     @Nullable PagerAdapter newAdapter) {
            observeAdapter(newAdapter);
            currentPage = pager.getCurrentItem();
            invalidate();
        }
    };

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // At density 2.0 the radius is 8 px and the stroke 2 px.
        radius = 4 * density;
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(density);
        strokePaint.setColor(Color.GRAY);
        fillPaint.setColor(Color.WHITE);
    }

    public void setFillColor(int color) {
        fillPaint.setColor(color);
        invalidate();
    }

    /**
     * Listeners are removed from any earlier pager first, so a second call does not leave the old
     * pager driving this view. A null argument throws at addOnPageChangeListener.
     */
    public void setViewPager(ViewPager viewPager) {
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(pageListener);
            this.viewPager.removeOnAdapterChangeListener(adapterListener);
        }
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(pageListener);
        viewPager.addOnAdapterChangeListener(adapterListener);
        // Watches the adapter the pager already has; later swaps reach observeAdapter through
        // adapterListener.
        observeAdapter(viewPager.getAdapter());
        currentPage = viewPager.getCurrentItem();
        invalidate();
    }

    /**
     * Unregisters from the previous adapter before switching, so that adapter no longer keeps a
     * reference to this view; a null adapter only unregisters.
     */
    private void observeAdapter(PagerAdapter adapter) {
        if (observedAdapter != null) {
            observedAdapter.unregisterDataSetObserver(adapterObserver);
        }
        observedAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(adapterObserver);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height fits a dot plus its stroke on both sides plus vertical padding; at density 2.0
        // that is 8*2 + 2*2 = 20 px before padding.
        int wanted = (int) (radius * 2 + strokePaint.getStrokeWidth() * 2 + getPaddingTop() + getPaddingBottom());
        // Width always takes the size from the spec, whatever its mode.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
                resolveSize(wanted, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // No adapter or no pages draws nothing.
        int count = observedAdapter == null ? 0 : observedAdapter.getCount();
        if (count == 0) {
            return;
        }
        float gap = radius * 3;
        // Centres the row: with 8 px radius the gap is 24 px, so for 3 dots in a 200 px wide view
        // start = (200 - 48) / 2 = 76 and the dots sit at 76, 100 and 124.
        float start = (getWidth() - gap * (count - 1)) / 2f;
        float cy = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            float cx = start + gap * i;
            // The fill is drawn before the outline so the outline stays visible on the selected
            // dot; a currentPage outside 0..count-1 fills no dot.
            if (i == currentPage) {
                canvas.drawCircle(cx, cy, radius, fillPaint);
            }
            canvas.drawCircle(cx, cy, radius, strokePaint);
        }
    }
}
