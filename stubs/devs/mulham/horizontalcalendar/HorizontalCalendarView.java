/* Stand-in for HorizontalCalendar's strip view (not served by any registry): a horizontal row of
   date cells that HorizontalCalendar fills; a set number of cells fit its width. */
package devs.mulham.horizontalcalendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

public class HorizontalCalendarView extends HorizontalScrollView {
    final LinearLayout row;
    int cellsOnScreen = 5;

    public HorizontalCalendarView(Context context) {
        this(context, null);
    }

    public HorizontalCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        row = new LinearLayout(context);
        addView(row);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        post(this::sizeCells);
    }

    void sizeCells() {
        int width = getWidth() / Math.max(1, cellsOnScreen);
        if (width <= 0) return;
        for (int i = 0; i < row.getChildCount(); i++) {
            View cell = row.getChildAt(i);
            cell.getLayoutParams().width = width;
        }
        row.requestLayout();
    }
}
