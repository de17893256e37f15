/*
 * Lists calculator entries, each a string array, and shows only the first string of each entry in
 * a row's title view. The constructor copies the entries into the adapter's own list, and getView
 * reuses a recycled row when one is passed in.
 */
package com.valberen.dietplan.common.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valberen.dietplan.pro.wwpoints.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the calculator list; shows the first string of each entry.
 */
public class CalculatorAdapter extends BaseAdapter {

  private LayoutInflater inflater;
  private List<String[]> items = new ArrayList<>();

  public CalculatorAdapter(Context context, List<String[]> items) {
    this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // Copies the entries, so later changes to the caller's list are not seen here; the adapter has
    // no method to change its own list afterwards.
    this.items.addAll(items);
  }

  @Override
  public int getCount() {
    return items.size();
  }

  @Override
  public Object getItem(int position) {
    return getItemAt(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  public String[] getItemAt(int position) {
    return items.get(position);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    View v = convertView;

    if (v == null) {
      v = inflater.inflate(R.layout.list_calculator_item, parent, false);
    }
    TextView titleView = (TextView) v.findViewById(R.id.title);
    String[] text = items.get(position);
    // Each entry needs at least one element, since only index zero is read.
    titleView.setText(text[0]);
    return v;
  }
}
