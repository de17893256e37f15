package com.valberen.dietplan.weight.widget.spinnerwheel.adapters;

import android.content.Context;

/**
 * Wheel rows for the whole numbers minValue..maxValue; index 0 is minValue. The optional format
 * is a String.format pattern such as "%02d".
 */
public class NumericWheelAdapter extends WheelTextAdapter {

    private final int minValue;
    private final int maxValue;
    private final String format;

    public NumericWheelAdapter(Context context, int minValue, int maxValue) {
        this(context, minValue, maxValue, null);
    }

    public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
        super(context);
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    @Override
    public int getItemCount() {
        return maxValue - minValue + 1;
    }

    @Override
    protected CharSequence getItemText(int index) {
        int value = minValue + index;
        return format != null ? String.format(format, value) : Integer.toString(value);
    }
}
