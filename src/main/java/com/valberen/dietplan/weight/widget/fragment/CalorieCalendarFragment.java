/*
 * Shows one month of day cells in a grid backed by CalendarCountAdapter, with a themed header, a
 * month title and weekday labels that start on Sunday. A single GregorianCalendar holds the
 * displayed month. The next and previous handlers, the title's date picker and the adapter all
 * work from it, and each change is followed by setToday and refreshCalendar so the grid and title
 * are rebuilt from the new value. Tapping a cell or changing month stores a long in selectedTime,
 * which callers read through getSelectedTime. ButterKnife.bind in onCreateView fills the view
 * fields, so every handler depends on that call having run first.
 */
package com.valberen.dietplan.weight.widget.fragment;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.util.AppUtils;
import com.valberen.dietplan.weight.util.ThemeUtils;
import com.valberen.dietplan.weight.widget.ExpandableHeightGridView;
import com.valberen.dietplan.weight.widget.adapter2.CalendarCountAdapter;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class CalorieCalendarFragment extends Fragment {

    @BindView(R.id.header)
    View headerView;
    @BindView(R.id.title)
    TextView titleView;

    @BindView(R.id.week_title)
    View weekTitleView;

    /**
     * Holds the displayed month and day. It is handed to the adapter at creation and moved in
     * place by the month handlers and the date picker; it is reassigned only in onCreateView.
     */
    private GregorianCalendar calendar;
    private CalendarCountAdapter adapter;
    /**
     * Stays zero until the first cell tap or month change. Confirming a date in the picker dialog
     * does not write it.
     */
    private long selectedTime;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.calorie_calendar, container, false);
        // Binding must come before the theme colour and title calls below, because they use the
        // bound fields.
        ButterKnife.bind(this, view);

        calendar = (GregorianCalendar) GregorianCalendar.getInstance();

        ExpandableHeightGridView gridView = view.findViewById(R.id.gridview);
        gridView.setExpanded(true);
        // The adapter gets the calendar and the grid view. loadMonth then fills its data before
        // notifyDataSetChanged redraws the grid, and refreshCalendar repeats the same pair later.
        adapter = new CalendarCountAdapter(getActivity(), calendar, gridView);
        gridView.setAdapter(adapter);
        adapter.loadMonth();
        adapter.notifyDataSetChanged();

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                CalendarCountAdapter mAdapter = (CalendarCountAdapter) parent.getAdapter();
                // Every dash is removed from the cell's date string and the rest is parsed as a
                // long. Three dash-separated number groups thus become one number with their
                // digits joined, and any other non-digit text would throw NumberFormatException.
                long time = Long.valueOf(mAdapter.dates.get(position).replace("-", ""));
                mAdapter.selectView(view, mAdapter.getCountItem(time));
                selectedTime = time;
            }

        });

        // The theme index is read from the PARAM_THEME setting with default 0 and mapped to one
        // colour, which is shared by the header and the weekday strip.
        int themeColor = ThemeUtils.getPrimaryColor(AppUtils.getInt(getActivity(), "PARAM_THEME", 0));
        headerView.setBackgroundColor(themeColor);
        weekTitleView.setBackgroundColor(themeColor);

        setupWeekdayHeaders(view);

        titleView.setText(DateFormat.format("MMMM yyyy", calendar));

        return view;
    }

    @OnClick(R.id.next)
    public void nextMonth() {
        // Moves the month and tells the adapter the new day. It then sets selectedTime from the
        // new date through AppUtils.toDateValue and rebuilds; preMonth mirrors this with
        // retreatMonth.
        advanceMonth();
        adapter.setToday(calendar);
        selectedTime = AppUtils.toDateValue(calendar.getTime());
        refreshCalendar();
    }

    @OnClick(R.id.previous)
    public void preMonth() {
        retreatMonth();
        adapter.setToday(calendar);
        selectedTime = AppUtils.toDateValue(calendar.getTime());
        refreshCalendar();
    }

    @OnClick(R.id.title)
    public void chooseDate() {
        DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month);
                calendar.set(Calendar.DAY_OF_MONTH, day);
                adapter.setToday(calendar);
                refreshCalendar();
            }
        };

        // The dialog opens on the calendar's current year, month and day. On confirm those three
        // fields are overwritten and the grid is rebuilt.
        DatePickerDialog dpDialog = new DatePickerDialog(
                AppUtils.getDialogContext(getActivity()),
                mDateSetListener,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        dpDialog.show();
    }

    protected void advanceMonth() {
        // At the last month of the year (December in the Gregorian calendar) this jumps to the
        // first day of the first month of the next year. This branch resets the day to 1, while
        // the add branch keeps it.
        if (calendar.get(Calendar.MONTH) == calendar.getActualMaximum(Calendar.MONTH))
            calendar.set(calendar.get(Calendar.YEAR) + 1, calendar.getActualMinimum(Calendar.MONTH), 1);
        else
            // add() clamps the day so a long month does not spill over into the one after
            calendar.add(Calendar.MONTH, 1);
    }

    protected void retreatMonth() {
        // Mirror of advanceMonth: from the first month it goes to day 1 of the last month of the
        // previous year. Otherwise it steps one month back, so a 31st in March becomes the last
        // day of February.
        if (calendar.get(Calendar.MONTH) == calendar.getActualMinimum(Calendar.MONTH))
            calendar.set(calendar.get(Calendar.YEAR) - 1, calendar.getActualMaximum(Calendar.MONTH), 1);
        else
            calendar.add(Calendar.MONTH, -1);
    }

    public long getSelectedTime() {
        return selectedTime;
    }

    public void refreshCalendar() {
        adapter.loadMonth();
        adapter.notifyDataSetChanged();
        titleView.setText(DateFormat.format("MMMM yyyy", calendar));
    }

    // The week header starts on Sunday
    private void setupWeekdayHeaders(View view) {
        TextView sundayView = view.findViewById(R.id.weekday_01);
        TextView mondayView = view.findViewById(R.id.weekday_02);
        TextView tuesdayView = view.findViewById(R.id.weekday_03);
        TextView wednesdayView = view.findViewById(R.id.weekday_04);
        TextView thursdayView = view.findViewById(R.id.weekday_05);
        TextView fridayView = view.findViewById(R.id.weekday_06);
        TextView saturdayView = view.findViewById(R.id.weekday_07);

        // Setting DAY_OF_WEEK to SUNDAY stays within the current week, and each add of one day
        // then gives the next name. The pattern EEE yields the short weekday name in the default
        // locale, and the assignments follow weekday_01 to weekday_07 in order.
        Calendar headerDate = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("EEE");
        headerDate.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        sundayView.setText(format.format(headerDate.getTime()));
        headerDate.add(Calendar.DAY_OF_MONTH, 1);
        mondayView.setText(format.format(headerDate.getTime()));
        headerDate.add(Calendar.DAY_OF_MONTH, 1);
        tuesdayView.setText(format.format(headerDate.getTime()));
        headerDate.add(Calendar.DAY_OF_MONTH, 1);
        wednesdayView.setText(format.format(headerDate.getTime()));
        headerDate.add(Calendar.DAY_OF_MONTH, 1);
        thursdayView.setText(format.format(headerDate.getTime()));
        headerDate.add(Calendar.DAY_OF_MONTH, 1);
        fridayView.setText(format.format(headerDate.getTime()));
        headerDate.add(Calendar.DAY_OF_MONTH, 1);
        saturdayView.setText(format.format(headerDate.getTime()));
    }

}
