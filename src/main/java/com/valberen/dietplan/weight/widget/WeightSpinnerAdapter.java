/*
 * Spinner adapter over a fixed string array that styles every row with the app typeface at 18 sp.
 * getView fills the closed spinner from the layout passed to the constructor and applies a fixed
 * text color. getDropDownView always inflates R.layout.simple_spinner_item_normal and sets each
 * row's width. Both look up android.R.id.text1, so any layout used must contain a TextView with
 * that id.
 */
package com.valberen.dietplan.weight.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.util.AppUtils;

public class WeightSpinnerAdapter extends ArrayAdapter<String> {
    /**
     * Holds the same array handed to super, and rows are read from it by position.
     */
    private String[] items = new String[] {};
    private int layoutResource;
    private Typeface typeface;
    private int textColor;
    private Context context;

    public WeightSpinnerAdapter(Context context, int textViewResourceId,
                                String[] objects) {
        super(context, textViewResourceId, objects);
        // Only getView applies this color; drop-down rows keep the color from their layout.
        textColor = Color.rgb(44, 62, 80);
        layoutResource = textViewResourceId;
        this.items = objects;
        this.context = context;
        typeface = AppUtils.getTypeface(context);
    }

    // Rows of the opened drop-down list
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            // Recycled rows are reused as they are, which works because every drop-down row comes
            // from this one layout.
            view = LayoutInflater.from(context).inflate(R.layout.simple_spinner_item_normal, parent, false);
        }
        final TextView textView = view.findViewById(android.R.id.text1);
        textView.setText(items[position]);
        textView.setTypeface(typeface);
        textView.setTextSize(18);
        // setWidth takes pixels, so the row is 500 px wide whatever the screen density.
        textView.setWidth(500);
        return view;
    }

    // Selected item shown while the spinner is closed
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            // Uses the layout id given to the constructor, unlike the drop-down rows.
            view = LayoutInflater.from(context).inflate(layoutResource, parent, false);
        }
        final TextView textView = view.findViewById(android.R.id.text1);
        textView.setText(items[position]);
        textView.setTypeface(typeface);
        textView.setTextSize(18);
        textView.setTextColor(textColor);
        return view;
    }
}
