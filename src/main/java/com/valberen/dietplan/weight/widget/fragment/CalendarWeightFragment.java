/*
 * Shows a user's stored body measurements on a calendar screen with three switchable views: a
 * month grid of days, a year of weeks and a year of months. The shared calendar field is the
 * cursor date. The previous and next buttons, the date picker, the navigation menu and incoming
 * ItemEvents all change that date or the measurement category, then call updateViews. updateViews
 * shows one view and reloads its adapter. Tapping a day posts a SessionEvent after showing a
 * detail dialog. Tapping a week or month opens WeightAnalyzeCustomActivity for that period.
 */
package com.valberen.dietplan.weight.widget.fragment;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;

import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.activity.MeasureActivity;
import com.valberen.dietplan.weight.activity.WeightAnalyzeCustomActivity;
import com.valberen.dietplan.weight.activity.event.ItemEvent;
import com.valberen.dietplan.weight.activity.event.SessionEvent;
import com.valberen.dietplan.weight.model.Weight;
import com.valberen.dietplan.weight.util.AppUtils;
import com.valberen.dietplan.weight.util.ThemeUtils;
import com.valberen.dietplan.weight.widget.ExpandableHeightGridView;
import com.valberen.dietplan.weight.widget.ExpandableHeightListView;
import com.valberen.dietplan.weight.widget.adapter.ChartListAdapter;
import com.valberen.dietplan.weight.widget.adapter2.CalendarMonthAdapter;
import com.valberen.dietplan.weight.widget.adapter2.CalendarWeekAdapter;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.joda.time.DateTime;

import de.greenrobot.event.EventBus;

/**
 * Must be hosted by an activity, since adapters, dialogs and preferences all take getActivity().
 * Its EventBus subscription lives only between onStart and onStop.
 */
public class CalendarWeightFragment extends Fragment {

    /**
     * Cursor date for every view. The previous and next buttons and the navigation menu replace it
     * with a new object, while the date picker changes it in place, so code holding an old
     * reference may not see later moves.
     */
    private GregorianCalendar calendar;
    /**
     * Day grid adapter for the date view. It is the only adapter that receives massMode.
     */
    private CalendarMonthAdapter dayAdapter;
    private CalendarWeekAdapter weekAdapter;
    private ChartListAdapter monthAdapter;
    private View rootView;
    private AlertDialog dialog;
    /**
     * Measurement column name passed to all three adapters and to the analysis intents. It starts
     * as the plain weight column.
     */
    private String category = Weight.COL_WEIGHT;
    private TextView categoryText;
    /**
     * True when a category is shown as a mass rather than its plain value, for example fat mass
     * versus fat. It is set only by the category menu and reset on every pick there.
     */
    private boolean massMode;
    // Id of the selected navigation item; it matches the id of the view to show
    private long navSelection = R.id.cal_layout_date;
    private View dateLayout;
    private ExpandableHeightGridView weekGridView;
    private ExpandableHeightListView monthListView;
    private ExpandableHeightGridView dayGridView;
    /**
     * Day key of the last tapped or navigated day. A tap stores the adapter's date string with
     * hyphens removed; navigation in the date view stores AppUtils.toDateValue of the calendar.
     */
    private long selectedDate;
    /**
     * Weight found for the last tapped day. It is null when the adapter has no entry for that
     * date, and that case suppresses the detail dialog.
     */
    private Weight selectedWeight;
    private TextView viewText;
    private TextView titleText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.calendar_weight, container, false);
        rootView = v;

        // Only the title text takes the theme's primary color. The two icons and the category and
        // view labels use the fixed gray below.
        int theme = AppUtils.getInt(getActivity(), "PARAM_THEME", 0);
        int color = ThemeUtils.getPrimaryColor(theme);
        int cal_tv_color = Color.parseColor("#d1d1d1");

        ImageView openIcon = (ImageView)v.findViewById(R.id.open_icon);
        openIcon.setColorFilter(cal_tv_color, PorterDuff.Mode.SRC_ATOP);

        ImageView filterIcon = (ImageView)v.findViewById(R.id.ic_cate_filter);
        filterIcon.setColorFilter(cal_tv_color, PorterDuff.Mode.SRC_ATOP);

        // Starts on the current date and time in the default time zone.
        calendar = (GregorianCalendar) GregorianCalendar.getInstance();

        dateLayout = v.findViewById(R.id.cal_layout_date);
        dayGridView = v.findViewById(R.id.gridview);
        dayGridView.setExpanded(true);

        categoryText = (TextView) v.findViewById(R.id.cate);
        categoryText.setText(R.string.label_weight);
        categoryText.setTextColor(cal_tv_color);

        viewText = (TextView) v.findViewById(R.id.view_text);
        viewText.setText(R.string.label_date);
        viewText.setTextColor(cal_tv_color);

        titleText = (TextView)v.findViewById(R.id.title);
        // Initial title uses AppUtils.formatTitleDate, the same format updateViews writes in the
        // date view.
        titleText.setText(AppUtils.formatTitleDate(calendar.getTime()));

        // Same view as titleText, looked up again only to set its color.
        TextView titleLabel = (TextView)v.findViewById(R.id.title);
        titleLabel.setTextColor(color);

        // These listeners read weekGridView and monthListView, which are assigned further down in
        // this method. That is fine because clicks arrive only after onCreateView returns.
        v.findViewById(R.id.previous).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The date view moves one month, while the week and month views move one year
                // because each shows a whole year. If navSelection matches no view, the calendar
                // stays put and updateViews hides all three.
                if (navSelection == dateLayout.getId()) {
                    //Set the GregorianCalendar and display it
                    calendar = new DateTime(calendar).minusMonths(1).toGregorianCalendar();
                } else if (navSelection == weekGridView.getId()) {
                    calendar = new DateTime(calendar).minusYears(1).toGregorianCalendar();
                } else if (navSelection == monthListView.getId()) {
                    calendar = new DateTime(calendar).minusYears(1).toGregorianCalendar();
                }
                updateViews(false);
            }
        });

        v.findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Mirrors the previous button with opposite steps: one month forward in the date
                // view, one year forward in the other two.
                if (navSelection == dateLayout.getId()) {
                    //Set the GregorianCalendar and display it
                    calendar = new DateTime(calendar).plusMonths(1).toGregorianCalendar();
                } else if (navSelection == weekGridView.getId()) {
                    //Set the GregorianCalendar and display it
                    calendar = new DateTime(calendar).plusYears(1).toGregorianCalendar();
                } else if (navSelection == monthListView.getId()) {
                    calendar = new DateTime(calendar).plusYears(1).toGregorianCalendar();
                }
                updateViews(false);
            }
        });

        dayGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position,
                                    long id) {
                // Each entry in adapter.dates is a string whose hyphens are stripped before
                // parsing, so the digits become the numeric day key. Long.valueOf throws
                // NumberFormatException if any other non-digit remains.
                CalendarMonthAdapter adapter = (CalendarMonthAdapter) parent.getAdapter();
                long date = Long.valueOf(adapter.dates.get(position).replace("-", ""));
                selectedWeight = adapter.getWeightByDate(date);
                adapter.selectView(v);
                selectedDate = date;
                // The detail dialog opens only when the tapped day has a stored weight and the
                // host is not MeasureActivity. Otherwise the tap only moves the selection.
                if (getSelectedWeight() != null
                        && !(getActivity() instanceof MeasureActivity)) {
                    showMeasureDetail(selectedDate);
                }
            }
        });


        final DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {
                // monthOfYear arrives 0-based from DatePicker, which matches Calendar.MONTH. The
                // calendar is changed in place before the shown section reloads.
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateViews(false);
            }
        };


        v.findViewById(R.id.title).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Seeds the picker with the calendar's current year, 0-based month and day, so it
                // opens on the date being viewed.
                DatePickerDialog datePickerDialog = new DatePickerDialog(AppUtils.getDialogContext(getActivity()), dateListener, calendar
                        .get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar
                        .get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show();
            }
        });

        v.findViewById(R.id.open_layout).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showNavigationMenu(v);
            }
        });


        v.findViewById(R.id.layout_cate_filter).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showCategoryMenu(v);
            }
        });

        // Weekday headers are labelled before the adapters are built. Typeface failures are
        // swallowed, so they never stop the view from inflating.
        setWeekdayLabels(v);
        applyTypefaces(v);

        weekGridView = (ExpandableHeightGridView)rootView.findViewById(R.id.week_grid_view);
        weekGridView.setExpanded(true);

        // The adapter is built with the category at creation time. Later category changes reach it
        // through setDate in refreshWeekView.
        weekAdapter =  new CalendarWeekAdapter(getActivity(), weekGridView, category);
        weekGridView.setAdapter(weekAdapter);

        weekGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Period code 2 with a Monday start date asks for a one-week analysis of the
                // tapped row.
                Intent i = new Intent(getActivity(), WeightAnalyzeCustomActivity.class);
                i.putExtra("PARAM_CATE", category);
                i.putExtra("PARAM_WEIGHT_ANALYZE_PERIOD", 2);
                // Row position maps to ISO week position + 1 of the calendar's weekyear, Monday
                // via Joda's withDayOfWeek(1). For example, position 0 gives the Monday of week 1
                // and position 9 the Monday of week 10.
                i.putExtra("PARAM_DATE", AppUtils.toDateValue(new DateTime(calendar).withWeekOfWeekyear(position + 1).withDayOfWeek(1).toDate()));
                i.putExtra("PARAM_SHOW", false);
                startActivity(i);
            }
        });

        monthListView = (ExpandableHeightListView) rootView.findViewById(R.id.month_list_view);
        monthListView.setExpanded(true);
        monthAdapter = new ChartListAdapter(getActivity());
        monthListView.setAdapter(monthAdapter);

        monthListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Period code 3 asks for a one-month analysis. The start time comes from the month
                // adapter for that row, so the row order is set by that adapter.
                Intent i = new Intent(getActivity(), WeightAnalyzeCustomActivity.class);
                i.putExtra("PARAM_CATE", category);
                i.putExtra("PARAM_WEIGHT_ANALYZE_PERIOD", 3);
                i.putExtra("PARAM_DATE", monthAdapter.getMonthTime(position));
                i.putExtra("PARAM_SHOW", false);
                startActivity(i);
            }
        });

        // Built last, after calendar exists, and given the calendar object itself. Until
        // updateViews calls setMonth, it works from this first instance.
        dayAdapter = new CalendarMonthAdapter(getActivity(), calendar, dayGridView, category);
        dayGridView.setAdapter(dayAdapter);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads trend data on every resume, for example after returning from an analysis screen.
        // This happens only in the date view. Any exception is printed and ignored so resuming
        // never fails.
        try {
            if (navSelection == dateLayout.getId()) {
                dayAdapter.updateTrend(getActivity());
                dayAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the view whose id equals navSelection, optionally resets the cursor to now, then
     * reloads that view's adapter and rewrites the title and view label. Visibility is set before
     * the reset, and an unknown navSelection hides all three views without reloading anything.
     */
    private void updateViews(boolean reseted) {
        dateLayout.setVisibility(navSelection == dateLayout.getId() ? View.VISIBLE : View.GONE);
        weekGridView.setVisibility(navSelection == weekGridView.getId() ? View.VISIBLE : View.GONE);
        monthListView.setVisibility(navSelection == monthListView.getId() ? View.VISIBLE : View.GONE);

        // Only the navigation menu passes true, so switching views always starts at the current
        // date. Arrow and category changes keep the cursor.
        if (reseted) {
            calendar = (GregorianCalendar) GregorianCalendar.getInstance();
        }

        // setMonth must run before refreshCalendar, because reload and the title both use the
        // month already stored in the adapter's calendar.
        if (navSelection == dateLayout.getId()) {
            dayAdapter.setMonth(calendar);
            selectedDate = AppUtils.toDateValue(calendar.getTime());
            refreshCalendar();
            viewText.setText(R.string.label_by_date);
            // This replaces the "MMM yyyy" title that refreshCalendar just wrote, so after
            // navigation the title shows this format.
            titleText.setText(AppUtils.formatTitleDate(calendar.getTime()));
        } else if (navSelection == weekGridView.getId()) {
            refreshWeekView();
            viewText.setText(R.string.label_by_week);
            // Week and month views show the year alone, as the uppercased year label followed by
            // four digits, matching the one-year steps of the arrow buttons.
            titleText.setText(getString(R.string.label_year).toUpperCase() + " " + AppUtils.formatDate(calendar.getTime(), "yyyy"));
        } else if (navSelection == monthListView.getId()) {
            refreshMonthView();
            viewText.setText(R.string.label_by_month);
            titleText.setText(getString(R.string.label_year).toUpperCase() + " " + AppUtils.formatDate(calendar.getTime(), "yyyy"));
        }
    }

    private void setWeekdayLabels(View v) {
        TextView tv_01 = (TextView) v.findViewById(R.id.weekday_01);
        TextView tv_02 = (TextView) v.findViewById(R.id.weekday_02);
        TextView tv_03 = (TextView) v.findViewById(R.id.weekday_03);
        TextView tv_04 = (TextView) v.findViewById(R.id.weekday_04);
        TextView tv_05 = (TextView) v.findViewById(R.id.weekday_05);
        TextView tv_06 = (TextView) v.findViewById(R.id.weekday_06);
        TextView tv_07 = (TextView) v.findViewById(R.id.weekday_07);

        // The seven headers start from the stored first-day setting, or from the locale's first
        // day when the setting is absent, then step one day at a time. Only the weekday names
        // matter, so which week c lands in does not.
        Calendar c = Calendar.getInstance();
        // "EEE" gives the short weekday name in the default locale, for example Mon.
        SimpleDateFormat weekdayformat = new SimpleDateFormat("EEE");
        c.set(Calendar.DAY_OF_WEEK,AppUtils.getInt(getContext(), "SETTING_FIRST_DAY_OF_WEEK", c.getFirstDayOfWeek()));

        tv_01.setText(weekdayformat.format(c.getTime()));
        c.add(Calendar.DATE, 1);
        tv_02.setText(weekdayformat.format(c.getTime()));
        c.add(Calendar.DATE, 1);
        tv_03.setText(weekdayformat.format(c.getTime()));
        c.add(Calendar.DATE, 1);
        tv_04.setText(weekdayformat.format(c.getTime()));
        c.add(Calendar.DATE, 1);
        tv_05.setText(weekdayformat.format(c.getTime()));
        c.add(Calendar.DATE, 1);
        tv_06.setText(weekdayformat.format(c.getTime()));
        c.add(Calendar.DATE, 1);
        tv_07.setText(weekdayformat.format(c.getTime()));
    }

    /**
     * Public so other code can reload the day grid with the current calendar, category and
     * massMode. The "MMM yyyy" title it writes is replaced right away when called from
     * updateViews.
     */
    public void refreshCalendar() {
        TextView title = (TextView) rootView.findViewById(R.id.title);
        dayAdapter.reload(calendar, category, massMode);
        dayAdapter.notifyDataSetChanged();
        title.setText(android.text.format.DateFormat.format("MMM yyyy", calendar));
    }

    /**
     * Uses one typeface for the title and all seven weekday headers. Any failure, such as a
     * missing view or font, is printed and leaves the default typeface.
     */
    private void applyTypefaces(View v) {
        try {
            Typeface tf;
            tf = AppUtils.getTypeface(getActivity());
            TextView titleView = (TextView) v.findViewById(R.id.title);
            // Calls getTypeface a second time instead of reusing tf, so the title gets whatever
            // that call returns again.
            titleView.setTypeface(AppUtils.getTypeface(getActivity()));
            ((TextView) v.findViewById(R.id.weekday_01)).setTypeface(tf);
            ((TextView) v.findViewById(R.id.weekday_02)).setTypeface(tf);
            ((TextView) v.findViewById(R.id.weekday_03)).setTypeface(tf);
            ((TextView) v.findViewById(R.id.weekday_04)).setTypeface(tf);
            ((TextView) v.findViewById(R.id.weekday_05)).setTypeface(tf);
            ((TextView) v.findViewById(R.id.weekday_06)).setTypeface(tf);
            ((TextView) v.findViewById(R.id.weekday_07)).setTypeface(tf);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Weight getSelectedWeight() {
        return selectedWeight;
    }

    /**
     * Creates the detail dialog once, with an empty title and the inflated layout, and reuses it
     * on later taps. The date reaches other code only through the SessionEvent posted after the
     * dialog is visible. Any exception, for example from a detached fragment, is printed and skips
     * the rest.
     */
    private void showMeasureDetail(long date) {
        try {
            if (dialog == null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("");
                View v = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_weight_detail, null);
                builder.setView(v);
                dialog = builder.show();
            } else {
                dialog.show();
            }
            // Session id 1 with the tapped day key as timestamp. Every subscriber on the default
            // bus receives it, including any that fill the dialog.
            SessionEvent se = new SessionEvent(1L);
            se.setTimestamp(date);
            EventBus.getDefault().post(se);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showCategoryMenu(View v) {
        PopupMenu popup = new PopupMenu(getActivity(), v);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_popup_cate, popup.getMenu());
        // massMode is cleared first so that only the four mass items below turn it on. An
        // unmatched item keeps the previous category but still clears massMode and refreshes.
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                massMode = false;
                if (item.getItemId() == R.id.weight_avg) {
                    category = Weight.COL_WEIGHT;
                    categoryText.setText(getString(R.string.label_weight));
                } else if (item.getItemId() == R.id.weight_morning) {
                    category = Weight.COL_WEIGHT_MORNING;
                    categoryText.setText(getString(R.string.label_weight_morning));
                } else if (item.getItemId() == R.id.weight_noon) {
                    category = Weight.COL_WEIGHT_NOON;
                    categoryText.setText(getString(R.string.label_weight_noon));
                } else if (item.getItemId() == R.id.weight_night) {
                    category = Weight.COL_WEIGHT_NIGHT;
                    categoryText.setText(getString(R.string.label_weight_night));
                } else if (item.getItemId() == R.id.bmi) {
                    category = Weight.COL_BMI;
                    categoryText.setText(getString(R.string.label_bmi));
                } else if (item.getItemId() == R.id.waist) {
                    category = Weight.COL_WAIST;
                    categoryText.setText(getString(R.string.label_waist));
                } else if (item.getItemId() == R.id.wrist) {
                    category = Weight.COL_WRIST;
                    categoryText.setText(getString(R.string.label_wrist));
                } else if (item.getItemId() == R.id.neck) {
                    category = Weight.COL_NECK;
                    categoryText.setText(getString(R.string.label_neck));
                } else if (item.getItemId() == R.id.hip) {
                    category = Weight.COL_HIP;
                    categoryText.setText(getString(R.string.label_hips));
                } else if (item.getItemId() == R.id.forearm) {
                    category = Weight.COL_FOREAM;
                    categoryText.setText(getString(R.string.label_forearm));
                } else if (item.getItemId() == R.id.bust) {
                    category = Weight.COL_BUST;
                    categoryText.setText(getString(R.string.label_bust));
                } else if (item.getItemId() == R.id.chest) {
                    category = Weight.COL_CHEST;
                    categoryText.setText(getString(R.string.label_chest));
                } else if (item.getItemId() == R.id.belly) {
                    category = Weight.COL_BELLY;
                    categoryText.setText(getString(R.string.label_belly));
                } else if (item.getItemId() == R.id.thighs) {
                    category = Weight.COL_THIGHS;
                    categoryText.setText(getString(R.string.label_thighs));
                } else if (item.getItemId() == R.id.muscle) {
                    category = Weight.COL_MUSCLE;
                    categoryText.setText(getString(R.string.label_muscle));
                } else if (item.getItemId() == R.id.water) {
                    category = Weight.COL_WATER;
                    categoryText.setText(getString(R.string.label_body_water));
                } else if (item.getItemId() == R.id.heart) {
                    category = Weight.COL_HEART_RATE;
                    categoryText.setText(getString(R.string.label_heart_rate));
                } else if (item.getItemId() == R.id.bicep) {
                    category = Weight.COL_BICEP;
                    categoryText.setText(getString(R.string.label_bicep));
                } else if (item.getItemId() == R.id.visceral_fat) {
                    category = Weight.COL_VISCERAL_FAT;
                    categoryText.setText(getString(R.string.label_visceral_fat));
                } else if (item.getItemId() == R.id.bones) {
                    category = Weight.COL_BONES;
                    categoryText.setText(getString(R.string.label_bones));
                } else if (item.getItemId() == R.id.fat) {
                    category = Weight.COL_FAT;
                    categoryText.setText(getString(R.string.label_fat));
                } else if (item.getItemId() == R.id.bones_mass) {
                    // Mass items reuse the same column as their plain counterpart. Here bones and
                    // bones mass differ only by massMode, which only the day grid's reload
                    // receives.
                    category = Weight.COL_BONES;
                    massMode = true;
                    categoryText.setText(getString(R.string.label_bones_mass));
                } else if (item.getItemId() == R.id.fat_mass) {
                    category = Weight.COL_FAT;
                    massMode = true;
                    categoryText.setText(getString(R.string.label_fat_mass));
                } else if (item.getItemId() == R.id.body_water_mass) {
                    category = Weight.COL_WATER;
                    massMode = true;
                    categoryText.setText(getString(R.string.label_body_water_mass));
                } else if (item.getItemId() == R.id.muscle_mass) {
                    category = Weight.COL_MUSCLE;
                    categoryText.setText(getString(R.string.label_muscle_mass));
                    massMode = true;
                }
                // Passing false keeps the cursor date, so a category change reloads the same month
                // or year.
                updateViews(false);
                return true;
            }
        });
        popup.show();
    }

    public void showNavigationMenu(View v) {
        PopupMenu popup = new PopupMenu(getActivity(), v);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.cal_nav_popup_menu, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                // The menu item id becomes the view selector directly. An id equal to none of the
                // three view ids leaves every view hidden.
                navSelection = item.getItemId();
                updateViews(true);
                return true;
            }
        });
        popup.show();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop means ItemEvents sent while the
        // fragment is stopped are not received.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Delivered on the main thread by EventBus. Only events with id 39 and a non-null name act
     * here: the name becomes the category, and the matching label is shown.
     */
    public void onEventMainThread(ItemEvent event) {
        if (event.getId() == 39L
                && event.getName() != null) {
            category= event.getName();
            if (category.equals(Weight.COL_WEIGHT)) {
                categoryText.setText(getString(R.string.label_weight));
            } else if (category.equals(Weight.COL_FAT)) {
                categoryText.setText(getString(R.string.label_fat));
            } else if (category.equals(Weight.COL_MUSCLE)) {
                categoryText.setText(getString(R.string.label_muscle));
            } else if (TextUtils.isEmpty(category)) {
                categoryText.setText(R.string.title_measure);
            } else if (category.equals(Weight.COL_NECK)) {
                categoryText.setText(R.string.label_neck);
            } else if (category.equals(Weight.COL_CHEST)) {
                categoryText.setText(R.string.label_chest);
            } else if (category.equals(Weight.COL_FOREAM_LEFT)) {
                categoryText.setText(R.string.label_forearm_left);
            } else if (category.equals(Weight.COL_FOREAM_RIGHT)) {
                categoryText.setText(R.string.label_forearm_right);
            } else if (category.equals(Weight.COL_WRIST_LEFT)) {
                categoryText.setText(R.string.label_wrist_left);
            } else if (category.equals(Weight.COL_WRIST_RIGHT)) {
                categoryText.setText(R.string.label_wrist_right);
            } else if (category.equals(Weight.COL_THIGHS_LEFT)) {
                categoryText.setText(R.string.label_thighs_left);
            } else if (category.equals(Weight.COL_THIGHS_RIGHT)) {
                categoryText.setText(R.string.label_thighs_right);
            } else if (category.equals(Weight.COL_CALF_LEFT)) {
                categoryText.setText(R.string.label_calf_left);
            } else if (category.equals(Weight.COL_CALF_RIGHT)) {
                categoryText.setText(R.string.label_calf_right);
            } else if (category.equals(Weight.COL_WAIST)) {
                categoryText.setText(R.string.label_waist);
            } else if (category.equals(Weight.COL_HIP)) {
                categoryText.setText(R.string.label_hips);
            } else {
                categoryText.setText("");
            }
            // Keeps the cursor date and reloads whichever view is showing with the new category.
            updateViews(false);
        }
    }

    /**
     * Week view reload: the adapter gets the category and the calendar object, then redraws. It
     * never receives massMode.
     */
    private void refreshWeekView() {
        weekAdapter.setDate(category, calendar);
        weekAdapter.notifyDataSetChanged();
    }

    /**
     * Month list reload, with the same inputs as the week view and also no massMode.
     */
    private void refreshMonthView() {
        monthAdapter.setMonth(calendar, category);
        monthAdapter.notifyDataSetChanged();
    }
}
