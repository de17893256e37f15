package com.valberen.dietplan.weight.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.activity.callback.DoneCallback;
import com.valberen.dietplan.weight.activity.event.ModeEvent;
import com.valberen.dietplan.weight.activity.event.SelectionEvent;
import com.valberen.dietplan.weight.util.HomeFragmentFactory;
import com.valberen.dietplan.weight.widget.fragment.SlideMenuFragment;
import com.valberen.dietplan.weight.widget.fragment.WaterDashboardFragment;

import de.greenrobot.event.EventBus;

/**
 * Weight home: the dashboard cards of the saved template (HomeFragmentFactory) stacked in a
 * scrolling column, with the SlideMenuFragment drawer and a toolbar item to the calculators. Like
 * the other drawer screens it posts ModeEvent(1) when the drawer closes, which is when the menu
 * opens the chosen screen.
 */
public class DashboardActivity extends BaseActivity implements DoneCallback {

    private Toolbar toolbar;
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dashboard_layout);
        TipAlarmManagerBroadcastReceiver.scheduleDailyTip(this);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.label_weight);
        setSupportActionBar(toolbar);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.app_name, R.string.app_name) {
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                EventBus.getDefault().post(new ModeEvent(1));
            }
        };
        drawerLayout.addDrawerListener(drawerToggle);
        toolbar.setNavigationIcon(R.drawable.ic_menu_white);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!drawerLayout.isDrawerOpen(Gravity.START)) {
                    drawerLayout.openDrawer(Gravity.START);
                }
            }
        });

        // After a recreation the fragment manager restores the menu and the cards itself.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.drawer_layout_menu, new SlideMenuFragment());
            for (Fragment card : HomeFragmentFactory.createFragments(this)) {
                transaction.add(R.id.dashboard_cards, card);
            }
            transaction.commit();
        }
    }

    /**
     * Back from another screen (an edited or deleted weigh-in, a drink): the cards compute their
     * figures when their view is made, so each card's view is made again.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment card : getSupportFragmentManager().getFragments()) {
            if (card.getId() == R.id.dashboard_cards) {
                transaction.detach(card).attach(card);
            }
        }
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /** The water card's Cups button posts SelectionEvent 3: the card's cup settings open. */
    public void onEventMainThread(SelectionEvent event) {
        for (Fragment card : getSupportFragmentManager().getFragments()) {
            if (event.matchesPosition(3) && card instanceof WaterDashboardFragment) {
                ((WaterDashboardFragment) card).showDialogCupSetting();
            }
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
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The calculators' grid (CalculatorActivity: BMI, BMR, waist ratios, body fat, TDEE).
        menu.add(Menu.NONE, R.id.calculator, Menu.NONE, R.string.label_calculator)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        if (item.getItemId() == R.id.calculator) {
            startActivity(new Intent(this, CalculatorActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawers();
            return;
        }
        super.onBackPressed();
    }

    /**
     * Called by SlideMenuFragment after a row is tapped; closing the drawer triggers the
     * navigation.
     */
    @Override
    public void onDone() {
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawers();
        }
    }
}
