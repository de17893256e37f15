/*
 * Shows the shopping items of one list, filtered by tag, with a checkbox per item and a button
 * that opens a popup menu. loadItems must run first: it replaces the rows with ShopItemQuery
 * results and records the list id that addNewItem uses. Checkbox taps save the item's status at
 * once, while menu choices post ExtrasEvent codes with the row position or item id so other code
 * can act on them, for example through removeItem.
 */
package com.valberen.dietplan.common.ui.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;

import com.valberen.dietplan.common.db.entity.ShopItem;
import com.valberen.dietplan.common.ui.event.ExtrasEvent;
import com.valberen.dietplan.common.db.dao.ShopItemQuery;
import com.valberen.dietplan.common.util.FontManager;
import com.valberen.dietplan.pro.wwpoints.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopItemAdapter extends BaseAdapter {

	private List<ShopItem> items = new ArrayList<>();
	private LayoutInflater inflater;
	private Typeface typeface;
	private String filter;
	private Context context;
	/**
	 * Stays 0 until loadItems sets it.
	 */
	private long listId;

	public ShopItemAdapter(Context context) {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		typeface = FontManager.asapRegularTypeface;
		this.context = context;
	}

	public void loadItems(long listId, String filter) {
		this.filter = filter;
		this.items.clear();
		this.items.addAll(ShopItemQuery.listByPlanAndTag(listId, filter));
		this.listId = listId;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	public ShopItem getItemAt(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		Long id = getItemAt(position).getId();
		// Items not yet saved have no id and report INVALID_ROW_ID.
		return id != null ? id : AdapterView.INVALID_ROW_ID;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_shop_item, parent,
					false);
		}

		TextView titleView = (TextView) convertView
				.findViewById(R.id.title_preivew);
		titleView.setText(getItemAt(position).getTitle());
		// The tag ties the title view to the item bound now, so updateStatus saves the right item
		// even after the row is recycled.
		titleView.setTag(getItemAt(position));

		CheckBox checkbox = (CheckBox) convertView.findViewById(R.id.status);
		// Status 1 shows as checked; any other value shows unchecked.
		checkbox.setChecked(getItemAt(position).getStatus() != 1 ? false : true);
		checkbox.setOnClickListener((view) -> ShopItemAdapter.updateStatus(titleView,checkbox,view));
		ImageButton delete = (ImageButton) convertView
				.findViewById(R.id.delete);
		// Stores the position so the delete handler knows which row opened the menu.
		delete.setTag(position);
		delete.setOnClickListener((view) -> onDeleteClick(delete,view));

		return convertView;
	}

	private static void updateStatus(TextView titleView, CheckBox checkbox, View view) {
		ShopItem item = (ShopItem) titleView.getTag();
		// Writes 1 for checked and 0 for unchecked, then persists the item immediately.
		item.setStatus(checkbox.isChecked() ? 1l : 0l);
		item.save();
	}

	private void onDeleteClick(ImageButton delete, View view) {
		try {
			final int itemTapped = Integer.parseInt(delete.getTag().toString());
			showPopupMenu(view,itemTapped);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void removeItem(int position) {
		ShopItem item = items.get(position);
		// Items never saved have no id and are only dropped from memory.
		if (item.getId() != null) {
			item.delete();
		}
		items.remove(position);
		notifyDataSetChanged();
	}

	public void addNewItem() {
		// The new item is unsaved and belongs to the list last passed to loadItems.
		items.add(new ShopItem(listId));
		notifyDataSetChanged();
	}


	public void showPopupMenu(View view, int position) {

		PopupMenu popup = new PopupMenu(context, view);
		MenuInflater inflater = popup.getMenuInflater();
		inflater.inflate(R.menu.menu_shopping, popup.getMenu());
		popup.setOnMenuItemClickListener((MenuItem item) -> onMenuItemSelected(position,item));
		popup.show();


	}

	private boolean onMenuItemSelected(int position, MenuItem item) {

		if (item.getItemId() == R.id.delete) {
			ExtrasEvent.post(101, position);
		}else if(item.getItemId() == R.id.edit){
			Long id = getItemAt(position).getId();
			// Edit is posted only for saved items, passing the id under the "P_ID" key.
			if (id != null) {
				Map<String, Integer> data = new HashMap<>();
				data.put("P_ID", id.intValue());
				ExtrasEvent.post(102, data);
			}
		}else if(item.getItemId() == R.id.tag){
			ExtrasEvent.post(103, position);
		}

		// Returning true marks every menu click as handled.
		return  true;
	}

}
