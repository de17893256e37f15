package com.valberen.dietplan.common.ui.widget;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.valberen.dietplan.pro.wwpoints.R;

/**
 * Chart marker for the points history: shows the highlighted day's points and, when the entry
 * carries one, the day label stored as its data.
 */
public class CustomMarkerView extends MarkerView {
    private final TextView valueView;

    public CustomMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        valueView = (TextView) findViewById(R.id.value);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        if (valueView != null) {
            String text = Math.round(e.getY()) + " pts";
            if (e.getData() != null) {
                text = text + "\n" + e.getData();
            }
            valueView.setText(text);
        }
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // Centred horizontally just above the touched point.
        return new MPPointF(-(getWidth() / 2f), -getHeight());
    }
}
