/*
 * Backs a list with CountItem rows loaded for one date and meal type through CountItemQuery. It
 * binds each row to a recycled layout with the app typeface and sums the counts into a meal total.
 * loadItems has to run before the list shows anything, and the caller then notifies the list.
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

/**
 * Rows of counted items for one meal of a day. Each row shows a title, a count and, when set, a number
 * of servings.
 */
public class CountItemAdapter extends BaseAdapter {

    /**
     * Only loadItems changes this list, while getCount, getView and getTotalCalories read it.
     */
    private List<CountItem> items = new ArrayList<CountItem>();
    private LayoutInflater inflater;
    private Typeface typeface;
    private Context context;

    public CountItemAdapter(Context context) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        typeface = AppUtils.getTypeface(context);
        this.context = context;
    }

    /**
     * This replaces the list but does not call notifyDataSetChanged, so a bound list keeps its old
     * rows until notified. The values go to CountItemQuery unchanged.
     */
    public void loadItems(long date, long mealType) {
        items.clear();
        items.addAll(CountItemQuery.findCountItemsOfMeal(date, mealType));
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public CountItem getCountItem(int position) {
        return items.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getCountItem(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids come from each stored item's id rather than its position, so an id stays with
        // its item.
        return items.get(position).getId();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, and its three text views are looked up again on each
        // call because no holder is kept.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_food_daily_item, parent, false);
        }
        TextView txtFoodTitle = (TextView) convertView.findViewById(R.id.fd_name);
        TextView txtCal = (TextView) convertView.findViewById(R.id.fd_cal);
        TextView txtNum = (TextView) convertView.findViewById(R.id.fd_num);

        txtFoodTitle.setTypeface(typeface);
        txtCal.setTypeface(typeface);
        txtNum.setTypeface(typeface);

        CountItem item = getCountItem(position);
        txtFoodTitle.setText(item.getTitle());
        txtCal.setText(String.valueOf(item.getCount()));

        // A serving number of zero or less clears this text and hides it. A positive one shows the
        // servings label, a space and the value as AppUtils.formatDecimal renders it.
        txtNum.setText(item.getFoodServingNum() > 0 ? context.getString(R.string.label_servings_num) + " " + AppUtils.formatDecimal(item.getFoodServingNum()) : "");
        txtNum.setVisibility(item.getFoodServingNum() > 0 ? View.VISIBLE : View.GONE);

        return convertView;
    }

    /**
     * Adds every loaded item's count into a long, so counts 120, 80 and 300 give 500 and an empty
     * list gives 0.
     */
    public long getTotalCalories() {
        long total = 0;
        for (CountItem item : items) {
            total += item.getCount();
        }
        return total;
    }

}
