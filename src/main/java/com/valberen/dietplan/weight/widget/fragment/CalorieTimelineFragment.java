/*
 * Shows a scrolling diet-log timeline. setupList wires a DietLogAdapter, built from the activity
 * and timelineStart, into the list. It loads the adapter once and tells the list whether more
 * pages may follow; each resume only re-notifies the adapter.
 */
package com.valberen.dietplan.weight.widget.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;

import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.widget.AmazingListView;
import com.valberen.dietplan.weight.widget.adapter.DietLogAdapter;

public class CalorieTimelineFragment extends Fragment {
    private AmazingListView listView;
    private DietLogAdapter timelineAdapter;
    private long timelineStart;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.calorie_timeline, container, false);

        setupList(v);

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws rows from the adapter's current data; nothing is refetched here.
        timelineAdapter.notifyDataSetChanged();
    }

    private void setupList(View rootView) {
        listView = (AmazingListView) rootView.findViewById(R.id.timeline_list);
        listView.setLoadingView(getActivity().getLayoutInflater().inflate(R.layout.loading_view, null));

        listView.setDivider(null);

        timelineAdapter = new DietLogAdapter(getActivity(), timelineStart);
        listView.setAdapter(timelineAdapter);
        // refresh runs before getCount, so both the page-state choice and the visibility below see
        // the loaded count.
        timelineAdapter.refresh();
        // An empty first load means no more pages; any rows mean more may load later.
        if (timelineAdapter.getCount() == 0) {
            timelineAdapter.notifyNoMorePages();
        } else {
            timelineAdapter.notifyMayHaveMorePages();
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
        // With zero rows the list is removed from layout (GONE), not just hidden.
        listView.setVisibility(timelineAdapter.getCount() == 0 ? View.GONE : View.VISIBLE);
    }

}
