/*
 * Shows the top food counts from CountItemQuery in the food row layout, with title, calories and
 * servings per row. reload refills the list and leaves notifying the view to the caller.
 */
package com.valberen.dietplan.weight.widget.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.dao.CountItemQuery;
import com.valberen.dietplan.weight.model.CountItem;
import com.valberen.dietplan.weight.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class RecentFoodAdapter2 extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<CountItem> items = new ArrayList<>();

    private Typeface typeface;

    @Override
    public Object getItem(int position){
        return getCountItem(position);
    }

    public RecentFoodAdapter2(Context context) {
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The typeface is fetched once and applied to the four text views on each bind.
        typeface = AppUtils.getTypeface(context);
    }

    public void reload(){
        this.items.clear();
        // There is no notifyDataSetChanged here, so the list view changes only after the caller
        // notifies it.
        this.items.addAll(CountItemQuery.getTopFoodCounts());
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public CountItem getCountItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions and change whenever reload changes the order of items.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null) {
            convertView = inflater.inflate(R.layout.list_food_item, parent, false);
        }

        TextView name = (TextView) convertView.findViewById(R.id.name);
        TextView desc = (TextView) convertView.findViewById(R.id.desc);
        TextView calories = (TextView) convertView.findViewById(R.id.calories);
        // The layout's cover view is left untouched, and desc only gets the typeface, so both keep
        // what the layout gives them.
        TextView servings = (TextView) convertView.findViewById(R.id.servings);

        CountItem c = items.get(position);

        name.setText(c.getTitle());
        // Calories are shown as the bare number with no unit, unlike the " kCal" suffix in
        // FoodListAdapter.
        calories.setText(String.valueOf(c.getFoodCalories()));
        servings.setText(c.getFoodServings());

        name.setTypeface(typeface);
        desc.setTypeface(typeface);
        calories.setTypeface(typeface);
        servings.setTypeface(typeface);

        return convertView;
    }
}
