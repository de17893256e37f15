/*
 * List adapter for workout log entries with two kinds of row. Logs of type 1 get a lift row with a
 * nested set list that takes no input. All other logs get a cardio row showing duration, distance,
 * heart rate and calories. Every getView inflates a new row and ignores convertView. Tapping any
 * row posts ExerciseEvent(12) with the log id on the default greenrobot EventBus. deleteLog
 * removes a log from storage and from the list, deletes its sets, refreshes the list and posts
 * ExerciseEvent(7).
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
import com.valberen.dietplan.weight.activity.DashboardActivity;
import com.valberen.dietplan.weight.activity.event.ExerciseEvent;
import com.valberen.dietplan.weight.dao.WorkoutQueries;
import com.valberen.dietplan.weight.model.Exercise;
import com.valberen.dietplan.weight.model.WorkoutLog;
import com.valberen.dietplan.weight.util.AppUtils;
import com.valberen.dietplan.weight.util.ViewUtils;
import com.valberen.dietplan.weight.widget.ExpandableHeightListView;

import java.util.List;

public class WorkoutLogAdapter extends BaseAdapter {
    private Context context;
    private String unitLabel;
    private LayoutInflater inflater;

    private Typeface typeface;
    private List<WorkoutLog> logs;

    public WorkoutLogAdapter(Context context, List<WorkoutLog> items) {
        this.context = context;
        // Keeps the caller's list reference, so removals made by deleteLog also show in the
        // owner's list.
        this.logs = items;
        // Read once: a setting of 0 means km and any other value means mi.
        this.unitLabel = AppUtils.getDistanceUnit(this.context) == 0 ? "km" : "mi";
        this.typeface = AppUtils.getTypeface(this.context);
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return logs.size();
    }

    @Override
    public Object getItem(int position) {
        return getLog(position);
    }

    public WorkoutLog getLog(int position) {
        return logs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the log's own id, so ids stay the same when rows shift.
        return logs.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final WorkoutLog log = getLog(position);
        // A type of 1L selects the lift layout. No view types are declared, so rows are never
        // recycled between the two layouts.
        return log.getType() == 1L ? createLiftView(log, parent) : createCardioView(log, parent);
    }

    /**
     * Removes only the first log whose id matches. An unknown id or an empty list changes nothing
     * and posts no event.
     */
    public void deleteLog(long actId) {
        if (logs == null || logs.isEmpty())
            return;
        for (int i = 0; i < logs.size(); i++) {
            WorkoutLog log = logs.get(i);
            if (log.getId() == actId) {
                // Deletes the stored record before removing the entry at index i from the list.
                log.delete();
                logs.remove(i);
                //clear related records
                WorkoutQueries.deleteSetsByActivity(log.getId());
                //refresh list
                notifyDataSetChanged();
                //publish update
                ExerciseEvent updated = new ExerciseEvent(7);
                // Posted after the list is refreshed, and only when a log was actually removed.
                de.greenrobot.event.EventBus.getDefault().post(updated);
                return;
            }
        }
    }

    private View createLiftView(WorkoutLog log, ViewGroup parent) {
        View view;
        view = inflater.inflate(R.layout.list_item_workout, parent, false);

        TextView workName = view.findViewById(R.id.workout_name);
        TextView workTime = view.findViewById(R.id.workout_time);

        // Loads the Exercise by the id stored on the log, to show its name.
        final Exercise exercise = Exercise.load(Exercise.class, log.getExercise());
        workName.setText(exercise.getName());
        workTime.setText(AppUtils.formatDateTime(log.getTimeAddedDate()));

        ExpandableHeightListView list = view.findViewById(R.id.listview);
        WorkSetAdapter adapter = new WorkSetAdapter(context, log.getWorkSets(), false);
        list.setAdapter(adapter);
        list.setExpanded(true);

        // With the nested list disabled and not clickable, taps on it do not act as item clicks
        // inside it.
        list.setEnabled(false);
        list.setClickable(false);
        list.setScrollContainer(false);

        workName.setTypeface(typeface);
        workTime.setTypeface(typeface);
        // The click handler reads the log back from the tag, and its local log shadows the
        // parameter.
        view.setTag(log);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                if (tag instanceof WorkoutLog) {
                    ExerciseEvent selected = new ExerciseEvent(12);
                    WorkoutLog log = (WorkoutLog) tag;
                    // The log id is carried in the event through setTime.
                    selected.setTime(log.getId());
                    de.greenrobot.event.EventBus.getDefault().post(selected);
                }
            }
        });
        return view;
    }

    private View createCardioView(WorkoutLog log, ViewGroup parent) {
        View view;
        view = inflater.inflate(R.layout.list_item_workout_cardio, parent, false);

        TextView workName = view.findViewById(R.id.workout_name);
        TextView workTime = view.findViewById(R.id.workout_time);

        TextView duration = view.findViewById(R.id.duration);
        TextView distance = view.findViewById(R.id.distance);
        TextView heartRate = view.findViewById(R.id.heartRate);
        TextView calories = view.findViewById(R.id.calorie);
        TextView distanceLabel = view.findViewById(R.id.distance_unit);

        View deleteLayout = view.findViewById(R.id.delete_layout);
        // The delete area is shown only when the hosting context is a DashboardActivity. No
        // listener is attached to it here.
        deleteLayout.setVisibility(context instanceof DashboardActivity ? View.VISIBLE : View.GONE);
        view.setTag(log);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                if (tag instanceof WorkoutLog) {
                    ExerciseEvent selected = new ExerciseEvent(12);
                    WorkoutLog log = (WorkoutLog) tag;
                    selected.setTime(log.getId());
                    de.greenrobot.event.EventBus.getDefault().post(selected);
                }
            }
        });
        final Exercise exercise = Exercise.load(Exercise.class, log.getExercise());
        workName.setText(exercise.getName());
        workTime.setText(AppUtils.formatDateTime(log.getTimeAddedDate()));
        // The duration is split as seconds, with no zero padding. For example, 3725 gives 3725 /
        // 3600 = 1, then 125 / 60 = 2 and 125 % 60 = 5, so the text is "1:2:5".
        long d = log.getDuration();
        long hour = d / 3600;
        long min = (d % 3600) / 60;
        long sec = (d % 3600) % 60;
        duration.setText(hour + ":" + min + ":" + sec);
        // A distance, heart rate or calorie value of 0 or below shows "--".
        distance.setText(log.getDistance() > 0 ? log.getDistance() + "" : "--");
        distanceLabel.setText(unitLabel);
        heartRate.setText(log.getHeartRate() > 0 ? log.getHeartRate() + "" : "--");
        calories.setText(log.getCalories() > 0 ? log.getCalories() + "" : "--");
        workTime.setTypeface(typeface);
        duration.setTypeface(typeface);
        distance.setTypeface(typeface);
        heartRate.setTypeface(typeface);
        calories.setTypeface(typeface);
        distanceLabel.setTypeface(typeface);

        // Applies the shared label style to all four unit captions, including the distance unit
        // that was already given the typeface.
        ViewUtils.applyLabelStyle(view.findViewById(R.id.heartRate_unit));
        ViewUtils.applyLabelStyle(view.findViewById(R.id.duration_unit));
        ViewUtils.applyLabelStyle(view.findViewById(R.id.calorie_unit));
        ViewUtils.applyLabelStyle(view.findViewById(R.id.distance_unit));
        return view;
    }

}
