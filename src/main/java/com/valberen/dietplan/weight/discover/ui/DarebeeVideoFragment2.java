/*
 * Shows the exercise-video list in a paged list view backed by ExerciseVideoAdapter, with a
 * progress bar shown until data arrives. Setup wires up the list, starts the first load through
 * reload, and opens ExerciseVideoDetailActivity with the key of the tapped row. A data-set
 * observer replaces the progress bar with the list once the adapter reports a change after setup.
 */
package com.valberen.dietplan.weight.discover.ui;

import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.activity.ExerciseVideoDetailActivity;
import com.valberen.dietplan.weight.util.EventTracker;
import com.valberen.dietplan.weight.widget.AmazingListView;

public class DarebeeVideoFragment2 extends Fragment {
    private ProgressBar progressBar;
    private ExerciseVideoAdapter adapter;
    private AmazingListView listView;


    public DarebeeVideoFragment2() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.discover_list_darebee_video, container, false);

        setupViews(view);

        return view;
    }

    private void setupViews(View view) {
        this.progressBar = (ProgressBar) view.findViewById(R.id.progress);
        this.listView = (AmazingListView) view.findViewById(R.id.listView);
        this.adapter = new ExerciseVideoAdapter(this.getContext());

        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), ExerciseVideoDetailActivity.class);

                // The adapter's key list is index-aligned with its item list, so the click
                // position picks the matching key. The same key goes to the detail screen and to
                // the tracked event.
                intent.putExtra("PARAM_ID", adapter.getKey(position));
                startActivity(intent);
                EventTracker.trackEvent("user_action", "fitness", adapter.getKey(position));
            }
        });

        this.listView.setAdapter(this.adapter);
        this.adapter.notifyDataSetChanged();
        this.adapter.notifyMayHaveMorePages();
        this.adapter.reload();

        // The observer is registered after reload, so the notifications reload fires while it
        // clears the list do not hide the progress bar. Only later changes, such as arriving
        // children, do.
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                progressBar.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            }
        });
    }
}
