/*
 * Shows the weight history as a list that reloads once on creation and refreshes each time the
 * fragment starts. Tapping an entry opens WeightInputActivity for that record. The fragment
 * listens on the EventBus only between onStart and onStop, and refreshes again when a
 * TextIndexEvent with index 100 arrives.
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
import com.valberen.dietplan.weight.activity.WeightInputActivity;
import com.valberen.dietplan.weight.activity.event.TextIndexEvent;
import com.valberen.dietplan.weight.model.Weight;
import com.valberen.dietplan.weight.util.AppUtils;
import com.valberen.dietplan.weight.util.ThemeUtils;
import com.valberen.dietplan.weight.widget.AmazingListView;
import com.valberen.dietplan.weight.widget.adapter.WeightTimelineAdapter;

import de.greenrobot.event.EventBus;

public class ProfileTimelineFragment extends Fragment {
    /**
     * Created in onCreateView and used by onStart, the click handler and the event handler, so it
     * must exist before the fragment starts.
     */
    private WeightTimelineAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.profile_timeline, container, false);
        AmazingListView listView = mView.findViewById(R.id.timeline_list);
        listView.setLoadingView(getActivity().getLayoutInflater().inflate(R.layout.loading_view, null));
        listView.setDivider(null);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView adapterView, View view, int position, long id) {
                                                onTimelineItemClick(adapterView, view, position, id);
                                            }
                                        }
        );

        // The adapter is keyed to the weight column, and reload starts the first data load right
        // after the adapter is attached.
        adapter = new WeightTimelineAdapter(getActivity(), Weight.COL_WEIGHT);
        listView.setAdapter(adapter);
        adapter.reload();

        View layout = mView.findViewById(R.id.theme_layout);
        int theme = AppUtils.getInt(getActivity(), "PARAM_THEME", 0);
        // The background drawable is chosen from the PARAM_THEME setting, defaulting to theme 0.
        layout.setBackgroundResource(ThemeUtils.getDashboardRes(theme));

        return mView;
    }

    private void onTimelineItemClick(AdapterView adapterView, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), WeightInputActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Passes the id of the tapped record together with request code 7 to the input screen.
        intent.putExtra("PARAM_ID", adapter.getWeightAt(position).getId());
        intent.putExtra("PARAM_REQUEST", 7);

        getActivity().startActivity(intent);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Registering here and unregistering in onStop pairs the two calls, so events are handled
        // only while the fragment is started.
        EventBus.getDefault().register(this);
        // Reloads on every start, which also covers returning from WeightInputActivity after an
        // edit.
        adapter.refresh();
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * EventBus runs this method on the main thread because of its name, so touching the adapter
     * here is done on the UI thread.
     */
    public void onEventMainThread(TextIndexEvent event) {
        if (event.getIndex() == 100) {
            adapter.refresh();
        }
    }
}
