/*
 * Shows the meal plans as a grid, each cell holding a title and an image loaded by Picasso.
 * loadPlans reads the plans from PlanQuery, parses each plan's demo JSON with Gson into a MealPlan
 * and notifies the grid. getView then binds the title and image from that list.
 */
package com.valberen.dietplan.common.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.valberen.dietplan.common.db.dao.PlanQuery;
import com.valberen.dietplan.common.db.entity.MealPlan;
import com.valberen.dietplan.common.db.entity.Plan;
import com.valberen.dietplan.common.util.FontManager;
import com.valberen.dietplan.pro.wwpoints.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MealPlanGridAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<MealPlan> meals;
    private Picasso picasso;

    public MealPlanGridAdapter(final Context context) {
        meals = new ArrayList<>();
        picasso = Picasso.with(context);
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.grid_meal_plan_item, null);
        }

        TextView label = (TextView) convertView
                .findViewById(R.id.grid_item_label);

        MealPlan mealPlan = meals.get(position);
        label.setText(mealPlan.getTitle());

        ImageView iv = (ImageView) convertView.findViewById(R.id.grid_item_image);

        // Picasso fetches the image asynchronously into the view; getImageUrl must be non-null
        // because Uri.parse does not accept null.
        picasso.load(Uri.parse(mealPlan.getImageUrl())).into(iv);

        FontManager.applyMuseoSlab(label);
        return convertView;

    }

    @Override
    public int getCount() {
        return meals.size();
    }

    public MealPlan getMeal(int position) {
        return meals.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getMeal(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so ids change if the list order changes.
        return position;
    }

    public void loadPlans() {
        List<Plan> plans = PlanQuery.listMealPlans();

        // On a null result the previous meals are kept and the grid is only refreshed.
        if (plans == null) {
            notifyDataSetChanged();
            return;
        }
        Gson gson = new GsonBuilder().create();

        // The list is cleared only after the query returns a non-null result, so a null read never
        // empties the grid.
        meals.clear();
        for (Plan p : plans) {
            // Each demo string is parsed as a JSON object into a raw Map; the P_TITLE, url and
            // P_IMAGE values are cast to String, so a missing key gives null and a non-string
            // value throws ClassCastException.
            Map demo = gson.fromJson(p.getDemo(), Map.class);

            MealPlan mealPlan = new MealPlan((String) demo.get("P_TITLE"), (String) demo.get("url"), (String) demo.get("P_IMAGE"));

            meals.add(mealPlan);
        }
        notifyDataSetChanged();

    }
}
