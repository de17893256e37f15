/*
 * Inflates the workout timeline layout, binds ButterKnife to it, and shows a divider-less ListView
 * filled by a WorkoutTimelineAdapter built from timelineId. The list must be found before the
 * adapter is attached, and the call order in onCreateView keeps that; item clicks are received but
 * do nothing.
 */
package com.valberen.dietplan.weight.widget.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.widget.adapter.WorkoutTimelineAdapter;

/**
 * Shows a workout timeline list. timelineId is not assigned anywhere in this class, so the adapter
 * always receives 0, which lists every logged day.
 */
public class WorkoutTimelineFragment extends Fragment {
    private ListView listView;
    private long timelineId;
    private WorkoutTimelineAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.list_timeline_workout, container,
                false);

        // ButterKnife binding runs first; initListView then finds the list itself with
        // findViewById.
        ButterKnife.bind(this, rootView);
        initListView(rootView);
        setupAdapter();
        return rootView;
    }

    private void initListView(View rootView) {
        listView = rootView.findViewById(R.id.listview);
        listView.setDivider(null);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long idTimeline) {

            }
        });
    }


    private void setupAdapter() {
        adapter = new WorkoutTimelineAdapter(getActivity(), timelineId);
        // Called right after setAdapter so the list redraws from the adapter's current data.
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }
}
