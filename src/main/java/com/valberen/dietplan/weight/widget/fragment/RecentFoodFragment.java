/*
 * Lists recent entries through RecentFoodAdapter, which is reloaded once when the view is created.
 * A tap takes the exercise id stored on the tapped row, loads that Exercise, and posts it in an
 * ExerciseEvent with code 13 on the EventBus for whichever subscriber handles it.
 */
package com.valberen.dietplan.weight.widget.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.activity.event.ExerciseEvent;
import com.valberen.dietplan.weight.model.Exercise;
import com.valberen.dietplan.weight.widget.adapter.RecentFoodAdapter;

import de.greenrobot.event.EventBus;

public class RecentFoodFragment extends Fragment {
    private RecentFoodAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.food_recent, container, false);

        ListView listView = view.findViewById(R.id.recent_list);
        adapter = new RecentFoodAdapter(getActivity());
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ExerciseEvent event = new ExerciseEvent(13);
                // The row's exercise value is used as the key for Exercise.load, so the event
                // carries the full exercise record, not just its id.
                event.setExercise(Exercise.load(Exercise.class, adapter.getWorkout(position).getExercise()));
                EventBus.getDefault().post(event);
            }
        });

        refreshAdapter();

        return view;
    }

    /**
     * reload comes before notifyDataSetChanged so the list redraws with the new data rather than
     * the old.
     */
    private void refreshAdapter() {
        adapter.reload();
        adapter.notifyDataSetChanged();
    }
}
