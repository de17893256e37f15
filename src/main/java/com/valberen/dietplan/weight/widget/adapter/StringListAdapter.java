/*
 * Adapts a fixed String array to list rows, each a single TextView in the title typeface.
 * Positions map straight to array indexes, and each item's id is its index.
 */
package com.valberen.dietplan.weight.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.util.ViewUtils;

public class StringListAdapter extends BaseAdapter {

    private String[] items;
    private LayoutInflater inflater;

    public StringListAdapter(Context context, String[] data) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        items = data;
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int i) {
        return getItemAt(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public String getItemAt(int i) {
        // There is no bounds check, so an index outside 0..length-1 throws
        // ArrayIndexOutOfBoundsException.
        return items[i];
    }

    @Override
    public View getView(int index, View view, ViewGroup viewGroup) {
        // Reuses a recycled row when the list passes one, and inflates only when it is null.
        if (view == null) {
            view = inflater.inflate(R.layout.list_string_item, viewGroup, false);
        }

        final TextView title = (TextView) view.findViewById(R.id.text);
        title.setTypeface(ViewUtils.getTitleTypeface());
        title.setText(getItemAt(index));

        return view;
    }
}
