package com.valberen.dietplan.common.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.valberen.dietplan.common.db.entity.Plan;
import com.valberen.dietplan.common.ui.activity.PlanDayEditActivity;
import com.valberen.dietplan.common.ui.adapter.DayPreviewAdapter;
import com.valberen.dietplan.common.ui.event.ParamsEvent;

import de.greenrobot.event.EventBus;

/**
 * The days of one plan, each with its meals. Tapping a day opens it for editing; the list is
 * redrawn on ParamsEvent 101 (sent after an edit screen returns or an item is deleted).
 */
public class PlanDaysFragment extends Fragment {
    private Long planId;
    private DayPreviewAdapter adapter;

    /** Call before the view is created. */
    public void setPlanId(Long planId) {
        this.planId = planId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(getContext());
        listView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Plan plan = planId != null ? Plan.load(Plan.class, planId) : null;
        if (plan == null) {
            return listView;
        }
        adapter = new DayPreviewAdapter(getContext(), planId, plan.getDays());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> openDay(adapter.getDayNumber(position)));
        return listView;
    }

    private void openDay(int day) {
        Intent intent = new Intent(getActivity(), PlanDayEditActivity.class);
        intent.putExtra("P_ID", planId);
        intent.putExtra("day", day);
        // Started from the activity, whose result handler posts ParamsEvent 101.
        getActivity().startActivityForResult(intent, 1);
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    public void onEventMainThread(ParamsEvent event) {
        if (event.getId() == 101 && adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
