/*
 * Lists the plan items of one day and time period as list rows and totals their points. loadItems
 * replaces the in-memory list from PlanItemQuery, and getView, getCount and getTotalPoints all
 * read that same list, so they reflect whatever the last loadItems call fetched. loadItems does
 * not notify observers, so the caller must call notifyDataSetChanged afterwards for the list to
 * redraw.
 */
package com.valberen.dietplan.common.ui.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.android.material.chip.Chip;
import com.valberen.dietplan.common.db.dao.PlanItemQuery;
import com.valberen.dietplan.common.db.entity.PlanItem;
import com.valberen.dietplan.common.util.AppUtils;
import com.valberen.dietplan.common.util.FontManager;
import com.valberen.dietplan.pro.wwpoints.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Daily plan adapter
 */
public class DailyPlanAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<PlanItem> items;
    /**
     * Read once in the constructor from FontManager, so a later change to that static field does
     * not reach this adapter.
     */
    private Typeface typeface;
    private Context context;


    public DailyPlanAdapter(Context context) {
        items = new ArrayList<PlanItem>();
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        typeface = FontManager.asapRegularTypeface;
        this.context = context;
    }

    /**
     * Clears before adding so that repeated calls for another day or period never mix rows;
     * 99999999L is passed to the query unchanged.
     */
    public void loadItems(long day, long timePeriod) {
        items.clear();
        items.addAll(PlanItemQuery.listItemsByDayAndPeriod(99999999L, day, timePeriod));
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public PlanItem getItemAt(int pos) {
        return items.get(pos);
    }

    @Override
    public Object getItem(int pos) {
        return getItemAt(pos);
    }

    @Override
    public long getItemId(int pos) {
        return items.get(pos).getId();
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_food_daily_item, parent,
                    false);
        }

        TextView title = (TextView) convertView.findViewById(R.id.fd_name);
        TextView cals = (TextView) convertView.findViewById(R.id.fd_cal);
        TextView info = (TextView) convertView.findViewById(R.id.fd_num);
        Chip unit = (Chip) convertView.findViewById(R.id.unit);
        title.setTypeface(typeface);
        cals.setTypeface(typeface);
        info.setTypeface(typeface);
        unit.setTypeface(typeface);

        PlanItem item = getItemAt(pos);

        // Blank titles show the fixed text Quick-Added; other titles are shown in lower case, so a
        // title stored as Rice Cake appears as rice cake.
        title.setText(TextUtils.isEmpty(item.getTitle()) ? "Quick-Added" : item.getTitle().toLowerCase());

        cals.setText(String.valueOf(item.getPoints()));
        info.setText(item.getFoodServingNum() > 0 ? (context.getString(R.string.label_servings) + " " + AppUtils.formatDecimal(item.getFoodServingNum())) : "");

        // The servings line is hidden for items in time period 100 and for any item with zero or
        // negative servings; for example 2 servings in period 3 are shown, but the same item in
        // period 100 is not.
        info.setVisibility(item.getTimePeriod() == 100L || !(item.getFoodServingNum() > 0) ? View.GONE : View.VISIBLE);
        // Only points above 1 take the plural, so 1, 0 or negative points all show pt.
        unit.setText(item.getPoints() > 1 ? "pts" : "pt");

        return convertView;
    }

    /**
     * Sums the points of the currently loaded items into a long; with nothing loaded it returns 0.
     */
    public long getTotalPoints() {
        long points = 0;
        for (PlanItem planItem : items) {
            points = points + planItem.getPoints();
        }

        return points;
    }
}
