/*
 * Lists the dates of recent workouts before a given date, one row per date, with the formatted
 * date, a nested list of that day's workout logs and a delete button. Each bind queries the logs
 * for the row's date and hands them to a new WorkoutLogAdapter. deleteDate removes that date's
 * logs from storage and drops the date from the list.
 */
package com.valberen.dietplan.weight.widget.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.dao.WorkoutQueries;
import com.valberen.dietplan.weight.model.WorkoutLog;
import com.valberen.dietplan.weight.util.AppUtils;
import com.valberen.dietplan.weight.widget.ExpandableHeightListView;

import java.util.ArrayList;
import java.util.List;

public class WorkoutTimelineAdapter extends BaseAdapter {

    private Context context;
    private List<Long> dates;
    private LayoutInflater inflater;
    private Typeface typeface;

    /**
     * Dates are loaded only once, here, so later workouts do not appear until a new adapter is
     * made.
     */
    public WorkoutTimelineAdapter(Context context, long beforeDate) {
        this.typeface = AppUtils.getTypeface(context);
        this.dates = new ArrayList<>();
        this.context = context;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        dates.addAll(WorkoutQueries.getRecentDates(beforeDate));
    }

    @Override
    public int getCount() {
        return dates.size();
    }

    @Override
    public Object getItem(int position) {
        return getDate(position);
    }

    public Long getDate(int position) {
        return dates.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The date value itself serves as the row id, and getView passes it to the log query.
        return dates.get(position);
    }

    @Override
    public View getView(int position, View v, ViewGroup container) {
        if (v == null) {
            v = inflater.inflate(R.layout.list_item_timeline_workout, container, false);
        }

        final long date = getDate(position);

        TextView dateTitle = (TextView) v.findViewById(R.id.title_date);
        dateTitle.setText(AppUtils.formatDate(date));
        dateTitle.setTypeface(typeface);

        List<WorkoutLog> logs = WorkoutQueries.getLogsWithSets(getItemId(position));

        ExpandableHeightListView lv = (ExpandableHeightListView) v.findViewById(R.id.listview);
        WorkoutLogAdapter adapter = new WorkoutLogAdapter(context, logs);
        lv.setAdapter(adapter);
        lv.setExpanded(true);
        // The nested list is disabled, not clickable and not a scroll container, so touches and
        // scrolling stay with the outer list.
        lv.setEnabled(false);
        lv.setClickable(false);
        lv.setScrollContainer(false);
        lv.setDivider(null);

        ImageButton btnDelete = (ImageButton) v.findViewById(R.id.btn_delete);
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // date was captured as final at bind time, so the button deletes the date this row
                // showed.
                deleteDate(date);
            }
        });

        return v;
    }


    public void deleteDate(long date) {
        WorkoutQueries.deleteLogsByDate(date);
        // Boxing to Long selects List.remove(Object), which removes the first equal date rather
        // than an index.
        dates.remove(Long.valueOf(date));
        notifyDataSetChanged();
    }

}
