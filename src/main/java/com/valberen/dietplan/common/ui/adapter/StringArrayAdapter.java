package com.valberen.dietplan.common.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valberen.dietplan.pro.wwpoints.R;

/**
 * Shows a fixed String array, one entry per row, in either a caller-supplied layout or
 * list_string_item by default; whichever layout is used must contain a TextView with id text.
 */
public class StringArrayAdapter extends BaseAdapter {

	private String[] values;
	private LayoutInflater inflater;
	/**
	 * The default is kept when the two-argument constructor is used.
	 */
	private int layoutId = R.layout.list_string_item;

	public StringArrayAdapter(Context context,int layoutId,String[] values) {
		this.layoutId = layoutId;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Stores the caller's array itself, so later edits to its elements show after a refresh.
		this.values = values;
	}

	public StringArrayAdapter(Context context,String[] values) {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.values = values;
	}

	@Override
	public int getCount() {
		return values.length;
	}

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	public String getItemAt(int position) {
		return values[position];
	}

	@Override
	public long getItemId(int position) {
		// The array index doubles as the row id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = inflater.inflate(layoutId ,
					parent, false);
		}

		TextView title = (TextView) convertView.findViewById(R.id.text);
		title.setText(getItemAt(position));

		return convertView;
	}

}
