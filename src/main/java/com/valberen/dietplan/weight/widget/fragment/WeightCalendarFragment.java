/*
 * Shows weight history for one category under three tabs that share one calendar position: a day
 * grid for a month, a week grid for a year and a month list for a year. selectedTab holds the view
 * id of the visible layout. updateView switches visibility, optionally resets the date to today
 * and refreshes only that tab's adapter. Previous, next and the date picker move the shared
 * calendar. Tapping a day with a weight opens a detail dialog and posts a SessionEvent, while week
 * and month rows open WeightAnalyzeCustomActivity; ItemEvents change the category while the
 * fragment is started.
 */
package com.valberen.dietplan.weight.widget.fragment;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.activity.WeightAnalyzeCustomActivity;
import com.valberen.dietplan.weight.activity.event.ItemEvent;
import com.valberen.dietplan.weight.activity.event.SessionEvent;
import com.valberen.dietplan.weight.model.Weight;
import com.valberen.dietplan.weight.util.AppUtils;
import com.valberen.dietplan.weight.util.ThemeUtils;
import com.valberen.dietplan.weight.widget.ExpandableHeightGridView;
import com.valberen.dietplan.weight.widget.adapter.ChartListAdapter;
import com.valberen.dietplan.weight.widget.adapter2.CalendarMonthAdapter;
import com.valberen.dietplan.weight.widget.adapter2.CalendarWeekAdapter;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.joda.time.DateTime;

import de.greenrobot.event.EventBus;

public class WeightCalendarFragment extends Fragment {

    private CalendarMonthAdapter calendarAdapter;
    private CalendarWeekAdapter weekAdapter;
    /**
     * Backs the month list tab; calendarAdapter backs the day grid.
     */
    private ChartListAdapter monthAdapter;
    private View rootView;
    /**
     * Shared position for all three tabs; previous and next replace it, while the date picker
     * mutates it in place.
     */
    private GregorianCalendar calendar;
    private ExpandableHeightGridView dayGridView;
    private ExpandableHeightGridView weekGridView;
    private ListView monthListView;
    private View calendarLayout;
    /**
     * Column name passed to every adapter; starts as the weight column and changes through
     * setCategory or an ItemEvent.
     */
    private String category = Weight.COL_WEIGHT;
    /**
     * Numeric key of the tapped day, built by stripping dashes from the adapter's date string;
     * updateView also sets it from the calendar on the day tab.
     */
    private long selectedDate;
    private AlertDialog detailDialog;
    /**
     * Holds a layout view id, not a tab index; updateView compares it with getId() of the three
     * layouts, which matches because each layout was found by that same id.
     */
    private long selectedTab = R.id.cal_layout_date;
    private TextView titleView;
    /**
     * Weight for the last tapped day, or null when that day has none.
     */
    private Weight selectedWeight;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.calendar_weight_front, container, false);

        //Main color
        int primaryColor = ThemeUtils.getPrimaryColor(AppUtils.getInt(this.getActivity(), "PARAM_THEME", 0));
        ((ImageView) rootView.findViewById(R.id.previous_icon)).setColorFilter(primaryColor,
                android.graphics.PorterDuff.Mode.SRC_ATOP);
        ((ImageView) rootView.findViewById(R.id.next_icon)).setColorFilter(primaryColor,
                android.graphics.PorterDuff.Mode.SRC_ATOP);

        // Starts at the current date and time.
        this.calendar = (GregorianCalendar) GregorianCalendar.getInstance();
        this.calendarLayout = rootView.findViewById(R.id.cal_layout_date);
        this.dayGridView = rootView.findViewById(R.id.gridview);
        this.dayGridView.setExpanded(true);

        this.titleView = rootView.findViewById(R.id.title);
        this.titleView.setText(AppUtils.formatTitleDate(calendar.getTime()));
        this.titleView.setTextColor(primaryColor);

        //Tab
        TabLayout tabLayout = rootView.findViewById(R.id.tabLayout);
        // Theme index comes from the stored PARAM_THEME preference, 0 when unset; the same lookup
        // colours icons, tabs and indicator.
        tabLayout.setBackgroundColor(ThemeUtils.getPrimaryColor(AppUtils.getInt(this.getActivity(), "PARAM_THEME", 0)));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.label_by_date));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.label_by_week));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.label_by_month));

        tabLayout.setTabTextColors(ThemeUtils.getLightAccentColor(AppUtils.getInt(this.getActivity(), "PARAM_THEME", 0)), Color.WHITE);
        tabLayout.setSelectedTabIndicatorColor(ThemeUtils.getStatusBarColor(AppUtils.getInt(this.getActivity(), "PARAM_THEME", 0)));

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tabs are told apart by comparing their text with the string resources, so the
                // three labels must differ.
                if (tab.getText().equals(getString(R.string.label_by_date))) {
                    selectedTab = R.id.cal_layout_date;
                } else if (tab.getText().equals(getString(R.string.label_by_week))) {
                    selectedTab = R.id.week_grid_view;
                } else if (tab.getText().equals(getString(R.string.label_by_month))) {
                    selectedTab = R.id.month_list_view;
                }
                // Passing true resets the calendar to today on every tab switch.
                updateView(true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        rootView.findViewById(R.id.previous).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The day tab pages by month; the week and month tabs each show a whole year, so
                // they page by year.
                if (selectedTab == R.id.cal_layout_date) {
                    calendar = new DateTime(calendar).minusMonths(1).toGregorianCalendar();
                } else if (selectedTab == R.id.week_grid_view) {
                    calendar = new DateTime(calendar).minusYears(1).toGregorianCalendar();
                } else if (selectedTab == R.id.month_list_view) {
                    calendar = new DateTime(calendar).minusYears(1).toGregorianCalendar();
                }
                // false keeps the date just moved to.
                updateView(false);
            }
        });
        rootView.findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedTab == R.id.cal_layout_date) {
                    calendar = new DateTime(calendar).plusMonths(1).toGregorianCalendar();
                } else if (selectedTab == R.id.week_grid_view) {
                    calendar = new DateTime(calendar).plusYears(1).toGregorianCalendar();
                } else if (selectedTab == R.id.month_list_view) {
                    calendar = new DateTime(calendar).plusYears(1).toGregorianCalendar();
                }
                updateView(false);
            }
        });
        dayGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, final View v, int position, long id) {
                final CalendarMonthAdapter adapter = (CalendarMonthAdapter) parent.getAdapter();
                // Dashes are removed from the cell's date string and the rest is parsed as a long;
                // Long.valueOf throws if other non-digits remain.
                long date = Long.valueOf(adapter.dates.get(position).replace("-", ""));
                selectedWeight = adapter.getWeightByDate(date);
                // The cell is highlighted even with no weight; the dialog opens only when one
                // exists.
                adapter.selectView(v);
                selectedDate = date;
                if (getSelectedWeight() != null) {
                    showWeightDialog(selectedDate);
                }
            }
        });

        DatePickerDialog.OnDateSetListener callBack = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month,
                                  int day) {
                // DatePicker and Calendar both count months from 0, so month is copied unchanged.
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month);
                calendar.set(Calendar.DAY_OF_MONTH, day);
                // Keeps the current tab and refreshes it at the picked date.
                updateView(false);
            }
        };

        rootView.findViewById(R.id.title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The picker opens at the shared calendar's date.
                DatePickerDialog d = new DatePickerDialog(AppUtils.getDialogContext(getActivity()), callBack, calendar
                        .get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH));

                d.show();
            }
        });

        setupWeekdayLabels(rootView);

        applyTypeface(rootView);

        weekGridView = rootView.findViewById(R.id.week_grid_view);
        weekGridView.setExpanded(true);
        // Built once here; later category or date changes reach it through setDate in
        // refreshWeekView.
        weekAdapter = new CalendarWeekAdapter(getActivity(), weekGridView, category);
        weekGridView.setAdapter(weekAdapter);
        weekGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, final View v, int position, long id) {
                //Go to next page
                Intent intent = new Intent(getActivity(), WeightAnalyzeCustomActivity.class);
                intent.putExtra("PARAM_CATE", category);
                intent.putExtra("PARAM_WEIGHT_ANALYZE_PERIOD", 2);
                // Cell position is a zero-based week index: position 0 becomes week 1 of the
                // calendar's week-based year, moved to day 1 (Monday in Joda), then converted with
                // AppUtils.toDateValue.
                intent.putExtra("PARAM_DATE", AppUtils.toDateValue(new DateTime(calendar).withWeekOfWeekyear(position + 1).withDayOfWeek(1).toDate()));
                intent.putExtra("PARAM_SHOW", false);
                startActivity(intent);
            }
        });

        //Month List view
        monthListView = rootView.findViewById(R.id.month_list_view);
        monthAdapter = new ChartListAdapter(getActivity());
        monthListView.setAdapter(monthAdapter);
        monthListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, final View v, int position, long id) {
                //Go to next page
                Intent intent = new Intent(getActivity(), WeightAnalyzeCustomActivity.class);
                intent.putExtra("PARAM_CATE", category);
                intent.putExtra("PARAM_WEIGHT_ANALYZE_PERIOD", 3);
                // The adapter maps the row position to that month's date value.
                intent.putExtra("PARAM_DATE", monthAdapter.getMonthTime(position));
                intent.putExtra("PARAM_SHOW", false);
                startActivity(intent);
            }
        });

        //Execute on main thread
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                calendarAdapter = new CalendarMonthAdapter(getActivity(), calendar, dayGridView, category);
                dayGridView.setAdapter(calendarAdapter);
            }
        });

        return rootView;
    }


    @Override
    public void onResume() {
        super.onResume();
        try {
            // Only the day grid is refreshed on return; week and month views keep their data until
            // the next updateView, and errors are printed and ignored.
            if (selectedTab == calendarLayout.getId()) {
                calendarAdapter.updateTrend(getActivity());
                calendarAdapter.notifyDataSetChanged();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * reload true resets to today; false keeps the calendar, as after paging, picking a date or
     * changing category.
     */
    private void updateView(boolean reload) {
        // Only the layout whose id equals selectedTab stays visible; the other two are GONE.
        this.calendarLayout.setVisibility(selectedTab == calendarLayout.getId() ? View.VISIBLE : View.GONE);
        this.weekGridView.setVisibility(selectedTab == weekGridView.getId() ? View.VISIBLE : View.GONE);
        this.monthListView.setVisibility(selectedTab == monthListView.getId() ? View.VISIBLE : View.GONE);

        if (reload) {
            this.calendar = (GregorianCalendar) GregorianCalendar.getInstance();
        }

        if (selectedTab == calendarLayout.getId()) {
            calendarAdapter.setMonth(calendar);
            // The selected day follows the calendar's date after each day-tab update.
            selectedDate = AppUtils.toDateValue(calendar.getTime());
            refreshCalendar();
            // refreshCalendar just set this same title view to "MMM yyyy"; this later call
            // overrides it with formatTitleDate.
            titleView.setText(AppUtils.formatTitleDate(calendar.getTime()));
        } else if (selectedTab == weekGridView.getId()) {
            refreshWeekView();
            // Week and month tabs show only the year: the upper-cased year label, a space, then
            // four digits.
            titleView.setText(getString(R.string.label_year).toUpperCase() + " " + AppUtils.formatDate(calendar.getTime(), "yyyy"));
        } else if (selectedTab == monthListView.getId()) {
            refreshMonthView();
            titleView.setText(getString(R.string.label_year).toUpperCase() + " " + AppUtils.formatDate(calendar.getTime(), "yyyy"));
        }
    }

    /**
     * Labels the seven weekday headers starting from the stored SETTING_FIRST_DAY_OF_WEEK, or the
     * locale's first day when unset. Setting DAY_OF_WEEK moves within the current week, then each
     * add steps one day. With Calendar.MONDAY the labels run Mon through Sun, in the default
     * locale's short names.
     */
    private void setupWeekdayLabels(View rootView) {
        TextView weekday_01 = rootView.findViewById(R.id.weekday_01);
        TextView weekday_02 = rootView.findViewById(R.id.weekday_02);
        TextView weekday_03 = rootView.findViewById(R.id.weekday_03);
        TextView weekday_04 = rootView.findViewById(R.id.weekday_04);
        TextView weekday_05 = rootView.findViewById(R.id.weekday_05);
        TextView weekday_06 = rootView.findViewById(R.id.weekday_06);
        TextView weekday_07 = rootView.findViewById(R.id.weekday_07);

        // Use the calendar to find the start of the week and build a format
        // object so we can get the abbreviated day strings.
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat fmt = new SimpleDateFormat("EEE");
        int firstDayOfWeek = AppUtils.getInt(getContext(), "SETTING_FIRST_DAY_OF_WEEK", cal.getFirstDayOfWeek());
        cal.set(Calendar.DAY_OF_WEEK, firstDayOfWeek);

        weekday_01.setText(fmt.format(cal.getTime()));
        cal.add(Calendar.DAY_OF_MONTH, 1);
        weekday_02.setText(fmt.format(cal.getTime()));
        cal.add(Calendar.DAY_OF_MONTH, 1);
        weekday_03.setText(fmt.format(cal.getTime()));
        cal.add(Calendar.DAY_OF_MONTH, 1);
        weekday_04.setText(fmt.format(cal.getTime()));
        cal.add(Calendar.DAY_OF_MONTH, 1);
        weekday_05.setText(fmt.format(cal.getTime()));
        cal.add(Calendar.DAY_OF_MONTH, 1);
        weekday_06.setText(fmt.format(cal.getTime()));
        cal.add(Calendar.DAY_OF_MONTH, 1);
        weekday_07.setText(fmt.format(cal.getTime()));
    }

    /**
     * Reloads the day grid for the current calendar and category, notifies it, then re-titles the
     * header.
     */
    public void refreshCalendar() {
        TextView title = rootView.findViewById(R.id.title);
        calendarAdapter.reload(calendar, category, false);
        calendarAdapter.notifyDataSetChanged();
        title.setText(android.text.format.DateFormat.format("MMM yyyy", calendar));
    }

    /**
     * A failure on any label is printed, and labels after it keep their default typeface.
     */
    private void applyTypeface(View rootView) {
        try {
            Typeface tf = AppUtils.getTypeface(getActivity());
            TextView title = rootView.findViewById(R.id.title);
            title.setTypeface(AppUtils.getTypeface(getActivity()));
            ((TextView) rootView.findViewById(R.id.weekday_01)).setTypeface(tf);
            ((TextView) rootView.findViewById(R.id.weekday_02)).setTypeface(tf);
            ((TextView) rootView.findViewById(R.id.weekday_03)).setTypeface(tf);
            ((TextView) rootView.findViewById(R.id.weekday_04)).setTypeface(tf);
            ((TextView) rootView.findViewById(R.id.weekday_05)).setTypeface(tf);
            ((TextView) rootView.findViewById(R.id.weekday_06)).setTypeface(tf);
            ((TextView) rootView.findViewById(R.id.weekday_07)).setTypeface(tf);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public Weight getSelectedWeight() {
        return selectedWeight;
    }

    /**
     * The dialog is built once, with an empty title and the detail layout, and reshown on later
     * taps. Each call then posts SessionEvent with value 1 and the day key, not epoch millis, as
     * its timestamp.
     */
    private void showWeightDialog(long date) {
        try {
            if (detailDialog == null) {
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());

                dialogBuilder.setTitle("");
                LayoutInflater inflater = LayoutInflater.from(getActivity());
                View dialogView = inflater.inflate(R.layout.dialog_weight_detail, null);
                dialogBuilder.setView(dialogView);
                detailDialog = dialogBuilder.show();
            } else {
                detailDialog.show();
            }

            SessionEvent sessionEvent = new SessionEvent(1L);
            sessionEvent.setTimestamp(date);
            EventBus.getDefault().post(sessionEvent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only while started, so ItemEvents sent while stopped leave the category
        // unchanged.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    public void onEventMainThread(ItemEvent itemEvent) {
        // Id 39 applies only with a non-null name, while id 20 applies with any name, including
        // null; either way the current tab refreshes without resetting the date.
        if (itemEvent.getId() == 39L && itemEvent.getName() != null) {
            category = itemEvent.getName();
            updateView(false);
        } else if (itemEvent.getId() == 20L) {
            category = itemEvent.getName();
            updateView(false);
        }
    }

    private void refreshWeekView() {
        weekAdapter.setDate(category, calendar);
        weekAdapter.notifyDataSetChanged();
    }

    private void refreshMonthView() {
        monthAdapter.setMonth(calendar, category);
        monthAdapter.notifyDataSetChanged();
    }

    /**
     * Only sets the field: before onCreateView it reaches the adapters built there, and afterwards
     * the change shows on the next updateView.
     */
    public void setCategory(String category) {
        this.category = category;
    }
}
