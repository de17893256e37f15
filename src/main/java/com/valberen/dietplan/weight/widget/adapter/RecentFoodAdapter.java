/*
 * Lists distinct workout-log titles from WorkoutQueries as plain text rows. It reuses the exercise
 * row layout and hides that layout's overflow button.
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
import com.valberen.dietplan.weight.dao.WorkoutQueries;
import com.valberen.dietplan.weight.model.WorkoutLog;
import com.valberen.dietplan.weight.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class RecentFoodAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<WorkoutLog> workouts = new ArrayList<>();

    private Typeface typeface;

    @Override
    public Object getItem(int position){
        return getWorkout(position);
    }

    public RecentFoodAdapter(Context context) {
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The typeface is fetched once and reused for every row.
        typeface = AppUtils.getTypeface(context);
    }

    public void reload(){
        this.workouts.clear();
        // The list is refilled without notifyDataSetChanged, so callers must notify or set the
        // adapter afterwards for the change to show.
        this.workouts.addAll(WorkoutQueries.getDistinctLogTitles());
    }

    @Override
    public int getCount() {
        return workouts.size();
    }

    public WorkoutLog getWorkout(int position) {
        // Throws for positions outside the list, unlike the null-returning lookups of the paged
        // adapters.
        return workouts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable across reloads.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null) {
            convertView = this.inflater.inflate(R.layout.list_item_exercise, parent, false);
        }

        TextView labelView = (TextView) convertView.findViewById(R.id.exercise_label);

        View moreView = convertView.findViewById(R.id.img_more);
        // Hidden on every bind; this list offers no row menu.
        moreView.setVisibility(View.GONE);

        labelView.setText(workouts.get(position).getTitle());
        labelView.setTypeface(typeface);

        return convertView;
    }
}
