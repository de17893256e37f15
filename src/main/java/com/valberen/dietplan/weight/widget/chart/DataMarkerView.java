/*
 * Shows a chart marker with the highlighted entry's y value and, when the entry's data is a Long
 * timestamp, that timestamp's date. The constructor looks up both text views in the inflated
 * layout. refreshContent fills them on each redraw before handing off to the superclass, and
 * getOffset places the marker centred above the touched point.
 */
package com.valberen.dietplan.weight.widget.chart;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.util.AppUtils;

import java.util.Date;

public class DataMarkerView extends MarkerView {
    private TextView valueView;
    private TextView dateView;

    public DataMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        valueView = (TextView) findViewById(R.id.value);
        dateView = (TextView) findViewById(R.id.date);
    }

    // callbacks every time the MarkerView is redrawn, can be used to update the
    // content (user-interface)
    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        try {
            valueView.setText(String.valueOf(e.getY()));
            valueView.setText(AppUtils.formatNumber(e.getY()));
            // Data that isn't a Long throws ClassCastException here and the catch below logs it,
            // so the date view keeps its previous text and visibility.
            Long timestamp = (Long) e.getData();
            if (timestamp != null) {
                Date date = AppUtils.toDate(timestamp);
                dateView.setText(AppUtils.formatDate(date));
            }
            dateView.setVisibility(timestamp != null ? View.VISIBLE : View.GONE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }

}
