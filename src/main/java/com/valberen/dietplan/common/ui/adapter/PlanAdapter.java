/*
 * Lists diet plans in an AdapterView, each row showing a title, a length in days and a strip of up
 * to thirty day boxes coloured from stored per-day flags. The caller supplies the list, and reload
 * clears and refills it from PlanQuery, so the caller's list object changes as well. On the first
 * reload for the stored preferences, reload also sets the flag for every day of every plan.
 * getView then reads those flags through updateDayBoxes, which both sizes and colours the strip.
 * Rows are recycled through the usual convertView pattern, so each call rewrites every field it
 * shows.
 */
package com.valberen.dietplan.common.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.valberen.dietplan.common.db.entity.Plan;
import com.valberen.dietplan.common.db.dao.PlanQuery;
import com.valberen.dietplan.common.util.AppUtils;
import com.valberen.dietplan.common.util.FontManager;
import com.valberen.dietplan.pro.wwpoints.R;

import java.util.List;

public class PlanAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Shared with the caller and changed in place by reload rather than replaced.
     */
    private List<Plan> plans;
    private Context context;

    /**
     * The inflater comes from the context's system service; the context is kept for the preference
     * and colour lookups in reload and updateDayBoxes.
     */
    public PlanAdapter(Context context, List<Plan> plans) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.plans = plans;
    }

    /**
     * Until this runs, the adapter shows whatever list the constructor received. Afterwards it
     * shows exactly the plans PlanQuery returns, in that order.
     */
    public void reload() {
        plans.clear();
        plans.addAll(PlanQuery.listAllPlans());
        // The saved boolean makes this a one-time step: once it is stored as true, later reloads
        // leave existing flags alone, and plans added afterwards get no flags set here.
        if (!AppUtils.loadBoolean(context, "INIT_PLAN_PROGRESS", false)) {
            //init progress
            for (Plan p : plans) {
                // Day numbers run from 1 to getDays inclusive, matching the 1-based box indices
                // read in updateDayBoxes; a 7-day plan sets days 1 to 7, and a plan with zero days
                // sets none.
                for (int i = 1; i <= p.getDays(); i++) {
                    AppUtils.setFlag(context, p.getId(), i, true);
                }
            }
            // Saved only after every plan has been walked, so the flag marks a finished pass.
            AppUtils.saveBoolean(context, "INIT_PLAN_PROGRESS", true);
        }
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return plans.size();
    }

    @Override
    public Object getItem(int position) {
        return getPlan(position);
    }

    public Plan getPlan(int position) {
        return plans.get(position);
    }

    /**
     * Returns the plan's database id, so the id follows the plan rather than its position in the
     * list.
     */
    @Override
    public long getItemId(int position) {
        Plan item = getPlan(position);
        return item.getId();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled row is reused as is; title, day count, fonts and boxes are all set again
        // below, so no values from the plan it showed before remain.
        if (view == null) {
            view = inflater.inflate(R.layout.list_plan_item, parent, false);
        }
        Plan item = plans.get(position);
        TextView title = (TextView) view.findViewById(R.id.title);
        title.setText(item.getTitle());
        TextView day = view.findViewById(R.id.day);
        // Plain concatenation; for example, 14 gives "14 Days".
        day.setText(item.getDays() + " Days");
        FontManager.applyMuseoSlab(title);
        FontManager.applyMuseoSlab(day);
        long planId = item.getId();

        updateDayBoxes(view, planId, item.getDays());

        return view;
    }

    /**
     * Addresses thirty boxes, p_1 to p_30, and box n is shown only when maxDays is at least n. For
     * maxDays 21, boxes 1 to 21 show and 22 to 30 are gone; a plan longer than thirty days still
     * shows thirty boxes, and zero or a negative value hides them all. Visibility is set for every
     * box on each call, so a recycled row from a longer plan loses its extra boxes.
     */
    private void updateDayBoxes(View view, long planId, int maxDays) {
        view.findViewById(R.id.p_1).setVisibility(maxDays >= 1 ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.p_2).setVisibility(maxDays >= 2 ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.p_3).setVisibility(maxDays >= 3 ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.p_4).setVisibility(maxDays >= 4 ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.p_5).setVisibility(maxDays >= 5 ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.p_6).setVisibility(maxDays >= 6 ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.p_7).setVisibility(maxDays >= 7 ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.p_8).setVisibility(maxDays >= 8 ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.p_9).setVisibility(maxDays >= 9 ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.p_10).setVisibility(maxDays >= 10 ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.p_11).setVisibility(maxDays >= 11 ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.p_12).setVisibility(maxDays >= 12 ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.p_13).setVisibility(maxDays >= 13 ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.p_14).setVisibility(maxDays >= 14 ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.p_15).setVisibility(maxDays >= 15 ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.p_16).setVisibility(maxDays >= 16 ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.p_17).setVisibility(maxDays >= 17 ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.p_18).setVisibility(maxDays >= 18 ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.p_19).setVisibility(maxDays >= 19 ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.p_20).setVisibility(maxDays >= 20 ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.p_21).setVisibility(maxDays >= 21 ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.p_22).setVisibility(maxDays >= 22 ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.p_23).setVisibility(maxDays >= 23 ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.p_24).setVisibility(maxDays >= 24 ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.p_25).setVisibility(maxDays >= 25 ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.p_26).setVisibility(maxDays >= 26 ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.p_27).setVisibility(maxDays >= 27 ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.p_28).setVisibility(maxDays >= 28 ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.p_29).setVisibility(maxDays >= 29 ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.p_30).setVisibility(maxDays >= 30 ? View.VISIBLE : View.GONE);

        // Both colours are resolved once per row instead of once per box.
        int color = ContextCompat.getColor(context, R.color.primary);

        int inactiveColor = Color.parseColor("#d1d1d1");

        // Box n takes the primary colour when flag n is set for this plan and the fixed inactive
        // colour otherwise. Boxes hidden above are still coloured, but that has no visible effect.
        view.findViewById(R.id.p_1).setBackgroundColor(AppUtils.isFlagSet(context, planId, 1) ? color : inactiveColor);
        view.findViewById(R.id.p_2).setBackgroundColor(AppUtils.isFlagSet(context, planId, 2) ? color : inactiveColor);
        view.findViewById(R.id.p_3).setBackgroundColor(AppUtils.isFlagSet(context, planId, 3) ? color : inactiveColor);
        view.findViewById(R.id.p_4).setBackgroundColor(AppUtils.isFlagSet(context, planId, 4) ? color : inactiveColor);
        view.findViewById(R.id.p_5).setBackgroundColor(AppUtils.isFlagSet(context, planId, 5) ? color : inactiveColor);
        view.findViewById(R.id.p_6).setBackgroundColor(AppUtils.isFlagSet(context, planId, 6) ? color : inactiveColor);
        view.findViewById(R.id.p_7).setBackgroundColor(AppUtils.isFlagSet(context, planId, 7) ? color : inactiveColor);
        view.findViewById(R.id.p_8).setBackgroundColor(AppUtils.isFlagSet(context, planId, 8) ? color : inactiveColor);
        view.findViewById(R.id.p_9).setBackgroundColor(AppUtils.isFlagSet(context, planId, 9) ? color : inactiveColor);
        view.findViewById(R.id.p_10).setBackgroundColor(AppUtils.isFlagSet(context, planId, 10) ? color : inactiveColor);

        // Boxes 11 to 20 follow the same rule, reading flags 11 to 20 for the same plan id.
        view.findViewById(R.id.p_11).setBackgroundColor(AppUtils.isFlagSet(context, planId, 11) ? color : inactiveColor);
        view.findViewById(R.id.p_12).setBackgroundColor(AppUtils.isFlagSet(context, planId, 12) ? color : inactiveColor);
        view.findViewById(R.id.p_13).setBackgroundColor(AppUtils.isFlagSet(context, planId, 13) ? color : inactiveColor);
        view.findViewById(R.id.p_14).setBackgroundColor(AppUtils.isFlagSet(context, planId, 14) ? color : inactiveColor);
        view.findViewById(R.id.p_15).setBackgroundColor(AppUtils.isFlagSet(context, planId, 15) ? color : inactiveColor);
        view.findViewById(R.id.p_16).setBackgroundColor(AppUtils.isFlagSet(context, planId, 16) ? color : inactiveColor);
        view.findViewById(R.id.p_17).setBackgroundColor(AppUtils.isFlagSet(context, planId, 17) ? color : inactiveColor);
        view.findViewById(R.id.p_18).setBackgroundColor(AppUtils.isFlagSet(context, planId, 18) ? color : inactiveColor);
        view.findViewById(R.id.p_19).setBackgroundColor(AppUtils.isFlagSet(context, planId, 19) ? color : inactiveColor);
        view.findViewById(R.id.p_20).setBackgroundColor(AppUtils.isFlagSet(context, planId, 20) ? color : inactiveColor);

        // The last group covers boxes 21 to 30; flags above 30 are never read here, even for
        // longer plans.
        view.findViewById(R.id.p_21).setBackgroundColor(AppUtils.isFlagSet(context, planId, 21) ? color : inactiveColor);
        view.findViewById(R.id.p_22).setBackgroundColor(AppUtils.isFlagSet(context, planId, 22) ? color : inactiveColor);
        view.findViewById(R.id.p_23).setBackgroundColor(AppUtils.isFlagSet(context, planId, 23) ? color : inactiveColor);
        view.findViewById(R.id.p_24).setBackgroundColor(AppUtils.isFlagSet(context, planId, 24) ? color : inactiveColor);
        view.findViewById(R.id.p_25).setBackgroundColor(AppUtils.isFlagSet(context, planId, 25) ? color : inactiveColor);
        view.findViewById(R.id.p_26).setBackgroundColor(AppUtils.isFlagSet(context, planId, 26) ? color : inactiveColor);
        view.findViewById(R.id.p_27).setBackgroundColor(AppUtils.isFlagSet(context, planId, 27) ? color : inactiveColor);
        view.findViewById(R.id.p_28).setBackgroundColor(AppUtils.isFlagSet(context, planId, 28) ? color : inactiveColor);
        view.findViewById(R.id.p_29).setBackgroundColor(AppUtils.isFlagSet(context, planId, 29) ? color : inactiveColor);
        view.findViewById(R.id.p_30).setBackgroundColor(AppUtils.isFlagSet(context, planId, 30) ? color : inactiveColor);

    }
}
