/*
 * Lists the items of one plan for a single day and meal period. loadPlan replaces the list on the
 * calling thread and refreshes the view. getView then shows each item's title, and shows the
 * servings and calories only when both values are known. The typeface is read once at construction
 * and reused for every row.
 */
package com.valberen.dietplan.common.ui.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valberen.dietplan.common.db.dao.PlanItemQuery;
import com.valberen.dietplan.common.db.entity.PlanItem;
import com.valberen.dietplan.common.util.AppUtils;
import com.valberen.dietplan.common.util.FontManager;
import com.valberen.dietplan.pro.wwpoints.R;

import java.util.ArrayList;
import java.util.List;

public class PlanItemAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    private Typeface typeface;

    public PlanItemAdapter(Context context) {
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Read once here and reused for every row.
        typeface = FontManager.asapRegularTypeface;
        this.context = context;
    }

    /**
     * Clears the list and refills it from the query in place, so the list object the adapter holds
     * never changes.
     */
    public void loadPlan(long planId, int day, int period) {
        items.clear();
        items.addAll(PlanItemQuery.listItemsByDayAndPeriod(planId, day, period));
        notifyDataSetChanged();
    }

    private List<PlanItem> items = new ArrayList<PlanItem>();

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getPlanItem(position);
    }

    public PlanItem getPlanItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return items.get(position).getId();
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = inflater.inflate(R.layout.list_food_plan_item, viewGroup, false);
        }
        TextView tvName = (TextView) view.findViewById(R.id.fd_name);
        TextView tvCal = (TextView) view.findViewById(R.id.fd_cal);
        TextView tvNum = (TextView) view.findViewById(R.id.fd_num);
        tvName.setTypeface(typeface);
        tvCal.setTypeface(typeface);
        tvNum.setTypeface(typeface);

        PlanItem planItem = getPlanItem(position);
        tvName.setText(planItem.getTitle());

        // The servings block appears only when the serving count and the calories are both
        // positive, for example 1.5 servings and 200 calories.
        boolean hasServingInfo = planItem.getFoodServingNum() > 0 && planItem.getFoodCalories() > 0;

        View servingsView = view.findViewById(R.id.servings_layout);
        servingsView.setVisibility(hasServingInfo ? View.VISIBLE : View.GONE);
        if (hasServingInfo) {
            // Shows the localised servings label followed by the formatted count.
            tvNum.setText(
                    planItem.getFoodServingNum() > 0
                            ? context.getString(R.string.label_servings) + " " + AppUtils.formatDecimal(planItem.getFoodServingNum()) : ""
            );
            tvNum.setVisibility(planItem.getFoodServingNum() > 0 ? View.VISIBLE : View.GONE);

            // The calories label is built from the item's count value, for example 250 shows "250
            // kCal".
            tvCal.setText(String.valueOf(planItem.getCount()) + " kCal");
        }

        return view;
    }
}
