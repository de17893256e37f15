package com.valberen.dietplan.weight.activity;

import android.app.DatePickerDialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.activity.callback.DoneCallback;
import com.valberen.dietplan.weight.activity.event.ModeEvent;
import com.valberen.dietplan.weight.activity.event.TimingEvent;
import com.valberen.dietplan.weight.util.AppUtils;
import com.valberen.dietplan.weight.widget.fragment.CalorieCalendarFragment;
import com.valberen.dietplan.weight.widget.fragment.CalorieTimelineFragment;
import com.valberen.dietplan.weight.widget.fragment.FoodDailyFragment;

import de.greenrobot.event.EventBus;

import java.util.Calendar;

/**
 * Shows one of three fragments in the container: the calorie timeline, the calorie calendar, or
 * FoodDailyFragment for one day. currentFragment records which one is showing and drives back,
 * navigation and menu behaviour.
 */
public class CountListActivity extends BaseActivity implements DoneCallback {
    private ActionBarDrawerToggle drawerToggle;
    private DrawerLayout drawerLayout;
    private Toolbar toolbar;
    private Fragment currentFragment;
    private MenuItem addItem, calendarItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.calorie_list_layout);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.title_calorie_log);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Any Throwable from attaching the toolbar is swallowed, so the screen still opens without
        // it as the action bar.
        try {
            this.setSupportActionBar(this.toolbar);
        } catch (Throwable throwable) {
        }
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.app_name, R.string.app_name) {

            /** Called when a drawer has settled in a completely closed state. */
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                // Every time the drawer finishes closing, a ModeEvent(1) is posted.
                EventBus.getDefault().post(new ModeEvent(1));
            }

        };
        drawerLayout.addDrawerListener(drawerToggle);
        toolbar.setNavigationIcon(R.drawable.ic_menu_white_18dp);

        currentFragment = getSupportFragmentManager().findFragmentById(R.id.container);
        if (currentFragment == null) {
            currentFragment = new CalorieTimelineFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.container, currentFragment).commit();
        }

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // From the day detail, navigation returns to the timeline. From any other
                // fragment, it leaves the activity.
                if(currentFragment instanceof FoodDailyFragment)
                    showLog();
                else
                    onBackPressed();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // showLog, showDetail and showCalendar change addItem and calendarItem. They must not run
        // before this method has created those items.
        calendarItem = menu.add(R.string.title_calendar);
        calendarItem.setIcon(R.drawable.ic_event_white_24dp);
        calendarItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        calendarItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // This item toggles between calendar and timeline. showCalendar swaps its icon to
                // a list icon, and showLog swaps it back.
                if(currentFragment instanceof CalorieCalendarFragment)
                    showLog();
                else
                    showCalendar();
                return false;
            }
        });
        addItem = menu.add(R.string.label_add);
        addItem.setIcon(R.drawable.ic_add_circle_outline_white);
        addItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        addItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // In calendar mode, this opens the day selected in the calendar. Otherwise it asks
                // for a date first.
                if(currentFragment instanceof CalorieCalendarFragment) {
                    long time = ((CalorieCalendarFragment)currentFragment).getSelectedTime();
                    showDetail(time);
                } else
                    pickDate();
                return false;
            }
        });
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the unregister(this) call in onStop. Keep the two calls balanced across the
        // start/stop cycle.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The drawer toggle gets the first chance to consume a selection.
        if(drawerToggle.onOptionsItemSelected(item))
            return true;
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Synced after restore so the toggle indicator matches the drawer's actual state.
        drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        // Back from the day detail returns to the timeline instead of finishing the activity.
        if(currentFragment instanceof  FoodDailyFragment)
            showLog();
        else
            super.onBackPressed();
    }

    @Override
    public void onDone() {
        if(drawerLayout.isDrawerOpen(GravityCompat.START))
            drawerLayout.closeDrawers();
    }

    public void showLog() {
        // replace keeps only one fragment in the container. No back-stack entry is added, so back
        // handling depends only on currentFragment.
        currentFragment = new CalorieTimelineFragment();
        getSupportFragmentManager().beginTransaction().
                setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit).
                replace(R.id.container, currentFragment).commit();
        toolbar.setTitle(R.string.title_calorie_log);
        toolbar.setNavigationIcon(R.drawable.ic_menu_white);
        addItem.setVisible(true);
        calendarItem.setVisible(true);
        calendarItem.setIcon(R.drawable.ic_event_white_24dp);
    }

    public void showDetail(long time) {
        FoodDailyFragment eatDetailFragment = new FoodDailyFragment();
        // The detail view hides both action items, so only navigation or back can leave it.
        eatDetailFragment.setSelectedDate(AppUtils.toDate(time));
        currentFragment = eatDetailFragment;
        getSupportFragmentManager().beginTransaction().
                setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit).
                replace(R.id.container, currentFragment).commit();
        toolbar.setTitle(R.string.label_detail);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
        addItem.setVisible(false);
        calendarItem.setVisible(false);
    }

    public void showCalendar() {
        currentFragment = new CalorieCalendarFragment();
        getSupportFragmentManager().beginTransaction().
                setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit).
                replace(R.id.container, currentFragment).commit();
        toolbar.setTitle(R.string.title_calorie_log);
        toolbar.setNavigationIcon(R.drawable.ic_menu_white);
        addItem.setVisible(true);
        calendarItem.setVisible(true);
        calendarItem.setIcon(R.drawable.ic_list_white_24dp);
    }

    public void onEventMainThread(TimingEvent event) {
        // Only a TimingEvent with index 4 and a total other than 1 opens the day detail.
        if(event.getIndex() == 4 && event.getTotal() != 1L) {
            showDetail(event.getCreatedAt());
        }
    }

    private void pickDate() {
        final Calendar cal = Calendar.getInstance();
        // The picker opens on today's date.
        int year = cal.get(Calendar.YEAR), month = cal.get(Calendar.MONTH), day = cal.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePicker = new DatePickerDialog(AppUtils.getDialogContext(this),
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // The calendar starts at the current instant, and only the date fields are
                        // replaced, so the time of day stays the current time. The picker month is
                        // zero-based like Calendar.MONTH: 5 March arrives as monthOfYear 2.
                        Calendar selected = Calendar.getInstance();
                        selected.set(Calendar.YEAR, year);
                        selected.set(Calendar.MONTH, monthOfYear);
                        selected.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                        showDetail(AppUtils.toDateValue(selected.getTime()));
                    }
                }, year, month, day);
        datePicker.setTitle(R.string.msg_choose_date);
        datePicker.show();
    }
}
