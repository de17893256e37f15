/*
 * Hosts the workout video list: it builds the adapter and starts its first load, shows a progress
 * bar until data arrives, and opens a detail screen when a row is tapped.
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
import com.valberen.dietplan.weight.activity.DarebeeExerciseDetailActivity;
import com.valberen.dietplan.weight.util.EventTracker;
import com.valberen.dietplan.weight.widget.AmazingListView;

public class DarebeeVideoFragment extends Fragment {

    private DarebeeVideoAdapter adapter;

    private ProgressBar progressBar;
    private AmazingListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.discover_list_darebee_video, container, false);

        setupViews(v);

        return v;
    }

    private void setupViews(View view) {
        progressBar = view.findViewById(R.id.progress);
        listView = view.findViewById(R.id.listView);

        adapter = new DarebeeVideoAdapter(getContext());

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), DarebeeExerciseDetailActivity.class);
                // The Firebase key of the tapped video is passed under PARAM_ID and is also logged
                // as the tracked event label.
                intent.putExtra("PARAM_ID", adapter.getVideoId(position));
                startActivity(intent);

                EventTracker.trackEvent("user_action", "fitness", adapter.getVideoId(position));
            }
        });

        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.notifyMayHaveMorePages();

        // reload clears the adapter and notifies synchronously before the observer below is
        // registered, so that clearing notification does not hide the progress bar; only later
        // changes from arriving videos do.
        adapter.reload();

        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();

                // Every later data change runs this, so after the first one the progress bar stays
                // gone and the list stays visible.
                progressBar.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            }
        });
    }

}
