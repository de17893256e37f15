/*
 * Hosts the daily log screen, with a start-side drawer and a toolbar menu that opens food,
 * challenge and history screens. It works with other parts only through the EventBus. It posts
 * RangeEvents and a ModeEvent, and while started it listens for RangeEvents that open the picker
 * or item dialog and TimingEvents that close them. The drawer toggle created in onCreate is used
 * by onPostCreate, onConfigurationChanged and onOptionsItemSelected, so those calls depend on
 * onCreate having run.
 */
package com.valberen.dietplan.weight.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.activity.callback.DoneCallback;
import com.valberen.dietplan.weight.activity.event.ModeEvent;
import com.valberen.dietplan.weight.activity.event.RangeEvent;
import com.valberen.dietplan.weight.activity.event.TimingEvent;
import com.valberen.dietplan.weight.util.AppUtils;
import com.valberen.dietplan.weight.util.EventTracker;

import de.greenrobot.event.EventBus;

public class LogActivity extends BaseActivity implements DoneCallback {

    /**
     * These are the ids of the three history submenu entries. The entries have no click listeners
     * and are matched in onOptionsItemSelected.
     */
    private final int historyFoodId = 10001;
    private final int historyDrinkId = 10002;
    private final int historyExerciseId = 10003;

    private Toolbar toolbar;
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    /**
     * Each dialog is created on its first request and kept, so later requests show the same dialog
     * again. Both are null until then, which the TimingEvent handler checks.
     */
    private AlertDialog pickerDialog, itemDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.log_layout);
        toolbar = findViewById(R.id.toolbar);

        toolbar.setTitle(R.string.label_Log);
        toolbar.setNavigationIcon(R.drawable.ic_menu_white);

        drawerLayout = findViewById(R.id.drawer_layout);
        setSupportActionBar(toolbar);
        // Closing the drawer posts ModeEvent(1) to any registered subscriber; opening it posts
        // nothing.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.app_name, R.string.app_name) {
            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                EventBus.getDefault().post(new ModeEvent(1));
            }
        };

        drawerLayout.addDrawerListener(drawerToggle);
        // This icon replaces the one set before setSupportActionBar. The listener below only opens
        // the drawer; when the drawer is open a click does nothing, and back or onDone closes it.
        toolbar.setNavigationIcon(R.drawable.ic_close_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!drawerLayout.isDrawerOpen(Gravity.START)) {
                    drawerLayout.openDrawer(Gravity.START);
                }
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The food and challenge items start their screens from their own listeners and return
        // false. The click is therefore not consumed, and onOptionsItemSelected still runs, where
        // none of its history branches match.
        MenuItem foodMenuItem = menu.add(Menu.NONE, R.id.menu_food, Menu.NONE, R.string.label_food);
        foodMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        foodMenuItem.setIcon(R.drawable.ic_restaurant_menu_white);
        foodMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                startActivity(new Intent(LogActivity.this, FoodActivity.class));
                EventTracker.trackAction("LOG_FOOD");
                return false;
            }
        });

        MenuItem challengeMenuItem = menu.add(Menu.NONE, R.id.menu_challenge, Menu.NONE, R.string.label_recipe);
        challengeMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        challengeMenuItem.setIcon(R.drawable.ic_whatshot_white_24dp);
        challengeMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                startActivity(new Intent(LogActivity.this, ChallengeActivity.class));
                EventTracker.trackAction("LOG_CHALLENGE");
                return false;
            }
        });

        // Group 1 orders the entries food, exercise, drink by their order values 1 to 3, whatever
        // their ids.
        SubMenu submenu = menu.addSubMenu(Menu.NONE, R.id.menu_recipe, Menu.NONE, R.string.label_history);
        submenu.getItem().setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        submenu.setIcon(R.drawable.ic_history_white_24dp);
        submenu.add(1, historyFoodId, 1, R.string.label_food);
        submenu.add(1, historyExerciseId, 2, R.string.label_exercise);
        submenu.add(1, historyDrinkId, 3, R.string.label_drink);

        MenuItem visibilityMenuItem = menu.add(Menu.NONE, R.id.menu_visibility, Menu.NONE, R.string.label_visibility);
        visibilityMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        visibilityMenuItem.setIcon(R.drawable.ic_remove_red_eye_white_24dp);
        visibilityMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // RangeEvent(8) goes to whichever subscribers are registered; this activity's own
                // RangeEvent handler ignores index 8.
                EventBus.getDefault().post(new RangeEvent(8));
                return false;
            }
        });
        return true;
    }

    @Override
    public void onDone() {
        // Closes the drawer only when it is open, so repeated calls do nothing.
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawers();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle gets the first look, so a home click it handles is consumed before the
        // history ids are checked.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        if (historyFoodId == item.getItemId()) {
            startActivity(new Intent(LogActivity.this, CountListActivity.class));
            EventTracker.trackAction("LOG_HISTORY_CALORIE");
        } else if (historyDrinkId == item.getItemId()) {
            startActivity(new Intent(LogActivity.this, DrinkHistoryActivity.class));
            EventTracker.trackAction("LOG_HISTORY_WATER");
        } else if (historyExerciseId == item.getItemId()) {
            startActivity(new Intent(LogActivity.this, WorkoutListActivity.class));
            EventTracker.trackAction("LOG_HISTORY_EXERCISE");
        }
        // History clicks still fall through to super, which decides the return value.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Called after state restore so the toggle's icon matches whether the drawer is open.
        drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * The log fragments show the day of the last RangeEvent(1); each resume moves them to today.
     */
    @Override
    public void onResume() {
        super.onResume();
        RangeEvent event = new RangeEvent(1);
        event.setStart(AppUtils.getToday());
        EventBus.getDefault().post(event);
    }

    @Override
    public void onStart() {
        super.onStart();
        // onResume runs after this, so the activity is already registered when its own
        // RangeEvent(1) is posted; its RangeEvent handler ignores index 1.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * The meal cards (LogFoodFragment) ask for the food picker (9) or an entry's detail (10), the
     * dialogs FoodDailyFragment opens; their TimingEvent (meal and day, or the entry) follows.
     */
    public void onEventMainThread(RangeEvent event) {
        if (event.getIndex() == 9) {
            pickerDialog = showDialog(pickerDialog, R.layout.dialog_food_picker);
            // The size is applied after show() on every request, once the dialog's window exists,
            // so the picker fills the screen each time.
            pickerDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        } else if (event.getIndex() == 10) {
            itemDialog = showDialog(itemDialog, R.layout.dialog_food_select);
        }
    }

    /**
     * As in FoodDailyFragment: 3 (an entry saved) closes the entry dialog, 7 (a food picked) the
     * picker.
     */
    public void onEventMainThread(TimingEvent event) {
        // Each index closes only its own dialog, and only if that dialog was ever created; dismiss
        // keeps the instance for reuse.
        if (event.getIndex() == 3 && itemDialog != null) {
            itemDialog.dismiss();
        } else if (event.getIndex() == 7 && pickerDialog != null) {
            pickerDialog.dismiss();
        }
    }

    /** Built once with that layout, then shown again. */
    private AlertDialog showDialog(AlertDialog dialog, int layout) {
        if (dialog == null) {
            // The view is inflated with no parent, so the layout params on its root element are
            // not applied.
            return new AlertDialog.Builder(this).setTitle("")
                    .setView(LayoutInflater.from(this).inflate(layout, null)).show();
        }
        dialog.show();
        return dialog;
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; it leaves the screen only when the drawer is closed.
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawers();
            return;
        }
        super.onBackPressed();
    }
}
