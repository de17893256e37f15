package com.valberen.dietplan.weight.widget.chart;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.util.AppUtils;

import java.util.Date;

/**
 * Custom implementation of the MarkerView.
 */
public class TimeMarkerView extends MarkerView {
    /**
     * Reads the entry's x value as epoch milliseconds.
     */
    private TextView valueView;
    private TextView dateView;

    public TimeMarkerView(Context context, int layoutResource) {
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
            // The entry data, if present, is appended after the number through its toString().
            valueView.setText(AppUtils.formatNumber(e.getY()) + (e.getData() != null ? e.getData().toString() : ""));
            // x is a float. Near 1.7e12 ms a float steps by 2^17 = 131072 ms: AppUtils.chartMillis
            // rounds it back.
            Date date = new Date(AppUtils.chartMillis(e.getX()));
            dateView.setText(AppUtils.formatDate(date));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Runs even when filling in the content failed, so layout still happens.
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // Centres the marker horizontally just above the touched point.
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }

}
