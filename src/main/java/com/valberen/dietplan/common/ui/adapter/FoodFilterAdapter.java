/*
 * Backs a list of tag filters for one shop list id. reload rebuilds the entries with FILTER_ALL
 * first, followed by the tags ShopItemQuery returns for that id, and getView highlights the row
 * whose text equals selectedFilter. selectFilter and setSelectedPosition move the highlight and
 * refresh, and addFilter appends a tag. reload itself does not notify, so callers refresh
 * afterward.
 */
package com.valberen.dietplan.common.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valberen.dietplan.common.db.dao.ShopItemQuery;
import com.valberen.dietplan.common.util.Constants;
import com.valberen.dietplan.common.util.FontManager;
import com.valberen.dietplan.pro.wwpoints.R;

import java.util.ArrayList;
import java.util.List;

public class FoodFilterAdapter extends BaseAdapter {

	private List<String> filters;
	private LayoutInflater inflater;
	/**
	 * Starts on FILTER_ALL, which matches entry 0 after reload.
	 */
	private String selectedFilter = Constants.FILTER_ALL;
	private long id;

	public FoodFilterAdapter(Context context, long id) {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		filters = new ArrayList<>();
		this.id = id;
	}

	public void reload() {
		this.filters.clear();
		// Keeping FILTER_ALL at index 0 lets selectFilter map empty or "all" tags to position 0.
		this.filters.add(Constants.FILTER_ALL);
		this.filters.addAll(ShopItemQuery.listTags(id));
	}

	@Override
	public int getCount() {
		return filters.size();
	}

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	public String getItemAt(int position) {
		return filters.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public List<String> getItems() {
		// Returns the live list, not a copy, when it has entries.
		if(filters != null && !filters.isEmpty()){
			return filters;
		}

		return new ArrayList<>();
	}

	public void setSelectedPosition(int position) {
		selectedFilter = getItemAt(position);
		notifyDataSetChanged();
	}

	public void selectFilter(String tag) {
		int position = filters.indexOf(tag);
		// Empty tags and FILTER_ALL in any case select 0; any other tag must already be in the
		// list (see hasFilter), since indexOf gives -1 for a missing one.
		setSelectedPosition(TextUtils.isEmpty(tag) || Constants.FILTER_ALL.equalsIgnoreCase(tag)  ? 0 : position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String filter = getItemAt(position);

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_food_filter_item,
					parent, false);
		}

		try {
			TextView title = (TextView) convertView.findViewById(R.id.label);
			title.setText(filter);
			FontManager.applyGranjon(title);
			View container = convertView
					.findViewById(R.id.container);
			// This comparison is case-sensitive, unlike the FILTER_ALL checks in selectFilter and
			// hasFilter.
			container.setBackgroundResource(filter.equals(selectedFilter) ? R.drawable.bk_reg_round_select
					: R.drawable.bk_reg_round_gray);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}

	public boolean hasFilter(String tag) {
		// Empty and FILTER_ALL count as present without consulting the list.
		if(TextUtils.isEmpty(tag) || Constants.FILTER_ALL.equalsIgnoreCase(tag)){
			return true;
		}
		return filters.contains(tag);
	}

	public void addFilter(String tag) {
		filters.add(tag);
		notifyDataSetChanged();
	}

}
