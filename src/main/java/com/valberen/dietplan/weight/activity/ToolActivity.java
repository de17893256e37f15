/*
 * Hosts a navigation-drawer screen that starts on SocialMainFragment and swaps in a calculator
 * fragment when told to over EventBus. The activity is subscribed only between onStart and onStop;
 * a CodeEvent with code 1 replaces the content with CalculatorBMIFragment through showFragment,
 * which also sets the title and navigation icon. Closing the drawer posts ModeEvent(1), and
 * onDone, as the DoneCallback, closes an open drawer. The ActionBarDrawerToggle is kept in step
 * through onPostCreate, onConfigurationChanged and onOptionsItemSelected.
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
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.activity.callback.DoneCallback;
import com.valberen.dietplan.weight.activity.event.CodeEvent;
import com.valberen.dietplan.weight.activity.event.ModeEvent;
import com.valberen.dietplan.weight.social.ui.SocialMainFragment;
import com.valberen.dietplan.weight.widget.fragment.CalculatorBMIFragment;
import com.valberen.dietplan.weight.widget.fragment.CalculatorListFragment;

import de.greenrobot.event.EventBus;

public class ToolActivity extends BaseActivity implements DoneCallback {

    /**
     * The fragment shown last; showFragment reads it to choose the title and icon.
     */
    private Fragment currentFragment;

    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;

    private Toolbar toolbar;
    /**
     * Persists across calls, so a fragment of neither calculator type keeps the previous title, or
     * null if none was ever set.
     */
    private String title;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.label_resource);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        // Any failure is swallowed, so the toolbar still works as a plain view with its own title
        // and navigation click.
        try {
            setSupportActionBar(toolbar);
        } catch (Throwable e) {

        }

        // Both accessibility description strings for opening and closing are app_name.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.app_name, R.string.app_name) {
            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);

                // Every close posts ModeEvent with code 1, whatever closed the drawer.
                EventBus.getDefault().post(new ModeEvent(1));
            }
        };

        drawerLayout.addDrawerListener(drawerToggle);

        // Set after the toggle is built, so this icon and the listener below replace the toggle's
        // own indicator and click handling.
        toolbar.setNavigationIcon(R.drawable.ic_menu_white);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A closed drawer opens; when the drawer is already open the click goes to
                // onBackPressed instead.
                if (!drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    drawerLayout.openDrawer(GravityCompat.START);
                } else {
                    onBackPressed();
                }
            }
        });

        // The first content is added; later switches go through showFragment, which replaces it
        // with animations.
        currentFragment = new SocialMainFragment();
        getSupportFragmentManager().beginTransaction()
                .add(R.id.container, currentFragment).commit();

    }

    private void showFragment(Fragment fragment) {
        this.currentFragment = fragment;

        // The four animations cover enter and exit plus the reverse pair used when popping.
        FragmentTransaction ft = getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter,
                        R.anim.pop_exit);

        ft.replace(R.id.container, fragment).commit();

        if (currentFragment instanceof CalculatorListFragment) {
            title = getString(R.string.label_tool);
        } else if (currentFragment instanceof CalculatorBMIFragment) {
            title = getString(R.string.label_bmi);
        }

        toolbar.setTitle(title);

        // Example: CalculatorListFragment gets the menu icon, CalculatorBMIFragment gets the back
        // arrow; the click still runs the drawer listener set in onCreate.
        toolbar.setNavigationIcon(currentFragment instanceof CalculatorListFragment ? R.drawable.ic_menu_white : R.drawable.ic_arrow_back_white);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume resets the menu icon, even while a fragment that set the back arrow is
        // shown.
        toolbar.setNavigationIcon(R.drawable.ic_menu_white);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toggle consumes the home item selection when it handles it.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncs the drawer indicator with the restored open or closed state once creation has
        // finished.
        drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Registered only while started, so events posted while stopped are not delivered here.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {

        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * EventBus calls this on the main thread; codes other than 1 are ignored.
     */
    public void onEventMainThread(CodeEvent event) {
        if (event.getCode() == 1) {

            showFragment(new CalculatorBMIFragment());
        }

    }

    @Override
    public void onDone() {
        // Leaves a closed drawer as it is.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawers();
        }
    }

}
