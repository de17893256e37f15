/*
 * Hosts ProfileFragment under a toolbar inside a drawer layout. An ActionBarDrawerToggle ties the
 * drawer to the toolbar and posts ModeEvent(1) on the default EventBus whenever the drawer closes.
 * onPostCreate and onConfigurationChanged keep the toggle's state in step with the drawer. Back
 * presses and the DoneCallback both close an open drawer first, and back otherwise leaves the
 * screen.
 */
package com.valberen.dietplan.weight.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.activity.callback.DoneCallback;
import com.valberen.dietplan.weight.activity.event.ModeEvent;
import com.valberen.dietplan.weight.widget.fragment.ProfileFragment;

import de.greenrobot.event.EventBus;

public class ProfileActivity extends BaseActivity implements DoneCallback {

    private DrawerLayout drawerLayout;
    private Toolbar toolbar;
    private ActionBarDrawerToggle drawerToggle;

    private ProfileFragment profileFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weight_input_layout);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.title_profile);
        toolbar.setNavigationIcon(R.drawable.ic_menu_white);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        setSupportActionBar(toolbar);

        drawerToggle = new ActionBarDrawerToggle(ProfileActivity.this, drawerLayout, toolbar,
                R.string.app_name, R.string.app_name) {
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                // Posted on every close, whether it comes from a swipe, a back press or onDone.
                EventBus.getDefault().post(new ModeEvent(1));
            }
        };
        drawerLayout.addDrawerListener(drawerToggle);
        // Replaces the menu icon set a few lines above.
        toolbar.setNavigationIcon(R.drawable.ic_close_white_24dp);

        profileFragment = new ProfileFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.container, profileFragment).commit();
        // Set after the toggle is built, so the navigation button calls onBackPressed instead of
        // the toggle's own handler.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProfileActivity.this.onBackPressed();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Lets the toggle consume the home item when it handles it; other items go to the default
        // handling.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncs the indicator with the drawer's open state after any restored state has been
        // applied.
        drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        // Any exception from the drawer check or the default back handling ends the activity
        // instead of propagating.
        try {
            if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                drawerLayout.closeDrawers();
            } else {
                super.onBackPressed();
            }
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    @Override
    public void onDone() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawers();
        }
    }
}
