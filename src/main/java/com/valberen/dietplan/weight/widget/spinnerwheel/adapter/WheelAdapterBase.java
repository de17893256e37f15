package com.valberen.dietplan.weight.widget.spinnerwheel.adapter;

import android.view.View;
import android.view.ViewGroup;

/**
 * Supplies the rows of an AbstractWheel: how many there are and the view for each index. The
 * wheel passes back the view it showed before as cachedView, so a row can be reused.
 */
public abstract class WheelAdapterBase {

    public abstract int getItemCount();

    public abstract View getItemView(int index, View cachedView, ViewGroup parent);
}
