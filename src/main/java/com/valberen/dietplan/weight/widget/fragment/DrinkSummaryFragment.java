/*
 * Lists drink summaries in a paging list and opens DrinkSummaryDetailActivity for a tapped day.
 * setupList fills the adapter at once, sets the paging flag from whether any rows were found, and
 * hides the list when it is empty. An exception thrown during setup is printed, and the inflated
 * view is still returned, possibly only partly wired.
 */
package com.valberen.dietplan.weight.widget.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;

import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.activity.DrinkSummaryDetailActivity;
import com.valberen.dietplan.weight.util.DateFormatUtil;
import com.valberen.dietplan.weight.widget.AmazingListView;
import com.valberen.dietplan.weight.widget.adapter.DrinkSummaryAdapter;

public class DrinkSummaryFragment extends Fragment {
    private AmazingListView listView;
    private DrinkSummaryAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.list_summary, container, false);
        try {
            setupList(view);
        } catch (Exception error) {
            error.printStackTrace();
        }
        return view;
    }

    private void setupList(View view) {
        listView = (AmazingListView) view.findViewById(R.id.timeline_list);
        listView.setLoadingView(getActivity().getLayoutInflater().inflate(R.layout.loading_view, null));
        adapter = new DrinkSummaryAdapter(getActivity());
        listView.setAdapter(adapter);
        // The count is read right after refresh. Zero leaves more pages possible, and any rows
        // mark the list as complete.
        adapter.refresh();

        if (adapter.getCount() == 0) {
            adapter.notifyMayHaveMorePages();
        } else {
            adapter.notifyNoMorePages();
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The summary date is an eight-digit yyyyMMdd value. Its decimal text is parsed to
                // a Date and passed on as epoch milliseconds in PARAM_TIME.
                long time = DateFormatUtil.parseDate(String.valueOf(adapter.getSummaryAt(position).getDate()), "yyyyMMdd").getTime();
                Intent intent = new Intent(getActivity(), DrinkSummaryDetailActivity.class);
                intent.putExtra("PARAM_TIME", time);
                getActivity().startActivity(intent);
            }
        });

        // An empty result leaves the list GONE, and nothing in this fragment shows it again.
        listView.setVisibility(adapter.getCount() == 0 ? View.GONE : View.VISIBLE);
    }
}
