/*
 * Shows seven consecutive days in a fully expanded list, starting from the first day of the
 * current week as set in PointSettings. Tapping a row opens PlanDayEditActivity for that day.
 * While the fragment is started, it listens on EventBus, and a DateEvent with id 102 and a date
 * rebuilds the seven rows starting at that date. onResume redraws the rows so that edits made
 * elsewhere show up on return.
 */
package com.valberen.dietplan.common.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valberen.dietplan.common.ui.adapter.PlanPreviewAdapter;
import com.valberen.dietplan.common.ui.activity.PlanDayEditActivity;
import com.valberen.dietplan.common.ui.event.DateEvent;
import com.valberen.dietplan.weight.widget.ExpandableHeightListView;
import com.valberen.dietplan.common.util.AppUtils;
import com.valberen.dietplan.common.util.PointSettings;
import com.valberen.dietplan.pro.wwpoints.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CalendarDaysFragment extends Fragment {
    private PlanPreviewAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.calendar_days_layout, container, false);
        ButterKnife.bind(this, rootView);

        ExpandableHeightListView listView = rootView.findViewById(R.id.list_view);
        adapter = new PlanPreviewAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setExpanded(true);
        adapter.notifyDataSetChanged();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), PlanDayEditActivity.class);
                // P_ID is passed as this fixed value, and the chosen day is passed in the "day"
                // extra below.
                intent.putExtra("P_ID", 99999999L);
                // The row's day is converted by AppUtils.dateToKey and narrowed to int for the
                // extra. It must fit in an int.
                long day = AppUtils.dateToKey(adapter.getDay(position).getTime());
                intent.putExtra("day", (int) day);
                // Starting through the activity sends the result to the activity's
                // onActivityResult, not to this fragment.
                getActivity().startActivityForResult(intent, 1);
            }
        });

        Calendar weekStart = Calendar.getInstance();
        // The first day of the week is set before DAY_OF_WEEK so that the jump stays within the
        // week as the user defines it. For example, with Monday first and today Wednesday, the
        // start moves back to Monday. The time of day stays at the current time.
        weekStart.setFirstDayOfWeek(PointSettings.getFirstDayOfWeek(getActivity()));
        weekStart.set(Calendar.DAY_OF_WEEK, PointSettings.getFirstDayOfWeek(getActivity()));
        showWeek(weekStart.getTime());
        return rootView;
    }

    /**
     * Builds the seven rows from a given start date and hands them to the adapter.
     */
    private void showWeek(Date weekStartDate) {
        List<Calendar> days = new ArrayList<>();
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(weekStartDate.getTime());
        for (int i = 0; i < 7; i++) {
            // The first pass adds 0, so the start date is row 0, and each later pass adds one day.
            // A Monday start gives Monday through Sunday.
            cal.add(Calendar.DAY_OF_MONTH, i > 0 ? 1 : 0);
            // A fresh Calendar is copied for each row because cal keeps changing. Adding cal
            // itself would leave seven references to the last day.
            Calendar day = Calendar.getInstance();
            day.setTimeInMillis(cal.getTimeInMillis());
            days.add(day);
        }

        adapter.setDays(days);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The adapter is null until onCreateView has run.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop limits event delivery to the time the
        // fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * EventBus calls onEventMainThread handlers on the main thread, so showWeek can touch the
     * adapter directly. The event's date becomes row 0 as given, without moving it to a week
     * start.
     */
    public void onEventMainThread(DateEvent event) {
        int eventId = event.getId();
        if (eventId == 102) {
            Date selectedDate = event.getDate();
            if (selectedDate != null) {
                showWeek(selectedDate);
            }
        }
    }

}
