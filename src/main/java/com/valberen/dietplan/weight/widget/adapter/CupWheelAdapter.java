/*
 * Supplies a spinner wheel with one item per entry in CupIcons.icons. Each item is a row whose
 * icon view shows that entry, and cached views passed back by the wheel are reused, with only
 * their image replaced.
 */
package com.valberen.dietplan.weight.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.util.CupIcons;
import com.valberen.dietplan.weight.widget.spinnerwheel.adapter.WheelAdapterBase;

public class CupWheelAdapter extends WheelAdapterBase {

    private LayoutInflater inflater;

    public CupWheelAdapter(Context context) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getItemCount() {
        // The count follows the icon array, so every index the wheel asks for stays inside it.
        return CupIcons.icons.length;
    }

    @Override
    public View getItemView(int index, View cachedView, ViewGroup parent) {
        if (cachedView == null) {
            cachedView = inflater.inflate(R.layout.wheel_item_cup, parent, false);
        }
        ImageView image = (ImageView) cachedView.findViewById(R.id.icon);
        image.setImageResource(CupIcons.icons[index]);
        return cachedView;
    }
}
