/*
 * Turns an array into wheel rows; row index matches array index, and the row count is the array
 * length.
 */
package com.valberen.dietplan.weight.widget.spinnerwheel.adapters;

import android.content.Context;

/**
 * Wheel rows for the given items, shown with toString.
 */
public class ArrayWheelAdapter<T> extends WheelTextAdapter {

    private final T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        super(context);
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.length;
    }

    @Override
    protected CharSequence getItemText(int index) {
        // String.valueOf makes a null element show as the text "null" rather than failing.
        return String.valueOf(items[index]);
    }
}
