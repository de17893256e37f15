/*
 * Hosts a CalendarWeekPlanFragment next to a navigation drawer driven by an ActionBarDrawerToggle,
 * and passes results back to that fragment. Back closes an open drawer before leaving, onDone lets
 * a DoneCallback caller close it, and every drawer close posts a ModeEvent(1) on the default
 * EventBus. Activity results with request code 1888 or 1890 and RESULT_OK go to the fragment.
 * Permission results pass through EasyPermissions, and grants for 1892 or 1891 turn into
 * ImageEvent posts.
 */
package com.valberen.dietplan.weight.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.activity.callback.DoneCallback;
import com.valberen.dietplan.weight.activity.event.ImageEvent;
import com.valberen.dietplan.weight.activity.event.ModeEvent;
import com.valberen.dietplan.weight.widget.fragment.CalendarWeekPlanFragment;

import de.greenrobot.event.EventBus;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class CalendarPlanActivity extends BaseActivity implements DoneCallback, EasyPermissions.PermissionCallbacks {

    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    /**
     * Kept so that activity results can be forwarded. It is created on first launch and looked up
     * from the container after recreation.
     */
    private CalendarWeekPlanFragment weekPlanFragment;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.calendar_plan_weight_layout);
        final Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.title_calendar);
        toolbar.setNavigationIcon(R.drawable.ic_menu_white);
        drawerLayout = findViewById(R.id.drawer_layout);
        setSupportActionBar(toolbar);
        // Overriding onDrawerClosed keeps the toggle's own handling through super, then announces
        // the close on the EventBus.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.app_name, R.string.app_name) {
            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                EventBus.getDefault().post(new ModeEvent(1));
            }
        };

        drawerLayout.addDrawerListener(drawerToggle);
        // This replaces the menu icon set earlier. The click listener below replaces the toggle's
        // default navigation handling, so the icon only opens the drawer and never closes it.
        toolbar.setNavigationIcon(R.drawable.ic_close_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    drawerLayout.openDrawer(GravityCompat.START);
                }
            }
        });
        // On recreation the fragment manager restores the fragment, so only the reference is
        // recovered instead of adding a duplicate.
        if (savedInstanceState == null) {
            weekPlanFragment = new CalendarWeekPlanFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.container, weekPlanFragment).commit();
        } else {
            weekPlanFragment = (CalendarWeekPlanFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        }

    }

    /**
     * Entry point for DoneCallback. It closes the drawer only when it is open, and that close
     * triggers the ModeEvent post in the toggle.
     */
    @Override
    public void onDone() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawers();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Pass any configuration change to the drawer toggles
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawers();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only these two request codes with RESULT_OK are forwarded to the fragment; every other
        // result, including a cancellation, is dropped here.
        if (requestCode == 1888 && resultCode == RESULT_OK) {
            weekPlanFragment.onActivityResult(requestCode, resultCode, data);
            return;
        }

        if (requestCode == 1890 && resultCode == RESULT_OK) {
            if (weekPlanFragment != null) {
                weekPlanFragment.onActivityResult(requestCode, resultCode, data);
            }
            return;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions sends the outcome to onPermissionsGranted or onPermissionsDenied on this
        // activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Each granted request code maps to its own ImageEvent, and any other code is ignored.
        if (requestCode == 1892) {
            EventBus.getDefault().post(new ImageEvent(3));
            return;
        }

        if (requestCode == 1891) {
            EventBus.getDefault().post(new ImageEvent(2));
            return;
        }
    }

    /**
     * A denial posts no event and changes nothing.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
    }
}
