package com.valberen.dietplan.weight.widget.spinnerwheel.adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valberen.dietplan.weight.widget.spinnerwheel.adapter.WheelAdapterBase;

/**
 * Wheel adapter whose rows are text. A row is the item layout when one is set (its text goes into
 * the item text view, or into the root when that is a TextView), otherwise a centred TextView.
 */
public abstract class WheelTextAdapter extends WheelAdapterBase {

    protected final Context context;
    private int itemResource;
    private int itemTextResource;

    protected WheelTextAdapter(Context context) {
        this.context = context;
    }

    public void setItemResource(int itemResource) {
        this.itemResource = itemResource;
    }

    public void setItemTextResource(int itemTextResource) {
        this.itemTextResource = itemTextResource;
    }

    protected abstract CharSequence getItemText(int index);

    @Override
    public View getItemView(int index, View cachedView, ViewGroup parent) {
        View view = cachedView;
        if (view == null) {
            if (itemResource != 0) {
                view = LayoutInflater.from(context).inflate(itemResource, parent, false);
            } else {
                TextView textView = new TextView(context);
                textView.setGravity(Gravity.CENTER);
                textView.setTextSize(20);
                view = textView;
            }
        }
        TextView text = itemTextResource != 0 ? view.findViewById(itemTextResource) : null;
        if (text == null && view instanceof TextView) {
            text = (TextView) view;
        }
        if (text != null) {
            text.setText(getItemText(index));
        }
        return view;
    }
}
