/*
 * Runs the first-time setup flow. It stores a set of preference flags, prepares a Weight dated
 * today and a Goal (the saved one or a default), and shows the setup pages in a pager. Pages
 * change through the previous and next buttons, the back key, and IndexEvents received on the
 * EventBus while the activity is started. On page 1, Next saves the weight and goal, opens
 * DashboardActivity and closes this screen. The weight and goal fields are created by initData in
 * onCreate and read later by finishSetup.
 */
package com.valberen.dietplan.weight.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.activity.event.IndexEvent;
import com.valberen.dietplan.weight.dao.GoalQuery;
import com.valberen.dietplan.weight.dao.WeightRepository;
import com.valberen.dietplan.weight.model.Goal;
import com.valberen.dietplan.weight.model.Weight;
import com.valberen.dietplan.weight.remote.FirebaseUtil;
import com.valberen.dietplan.weight.util.AppUtils;
import com.valberen.dietplan.weight.widget.NonSwipeableViewPager;
import com.valberen.dietplan.weight.widget.ViewPagerIndicator;
import com.valberen.dietplan.weight.widget.fragment.BmiFragment;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class InitMainActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.next)
    View nextBtn;

    @BindView(R.id.next_icon)
    ImageView nextIcon;

    @BindView(R.id.place_holder)
    View placeHolder;

    @BindView(R.id.banner)
    View bannerView;

    private NonSwipeableViewPager viewPager;
    private Weight weight;
    private Goal goal;
    @BindView(R.id.previous)
    View previousBtn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.init_main);
        ButterKnife.bind(this);
        // These flags are written on each creation of this screen, before initData runs and before
        // any page is shown.
        AppUtils.putBoolean(this, "SYNC_DIARY", true);
        AppUtils.putBoolean(this, "PARAM_SHOW_DEMO_WEIGHT_HISTORY", false);
        AppUtils.putBoolean(this, "PARAM_GOAL_ENABLE", false);
        AppUtils.putBoolean(this, "PARAM_GOAL_SETUP_INIT", true);
        AppUtils.putBoolean(this, "PARAM_TRACK_LOG", true);

        initData();

        toolbar.setTitle(R.string.title_setup_initial);
        toolbar.setNavigationIcon(R.drawable.ic_flight_takeoff_white_24dp);
        setSupportActionBar(toolbar);

        // Fragments must be added before setAdapter, since the adapter reports its count from the
        // list it holds.
        InitMainActivity.PageAdapter pagerAdapter = new InitMainActivity.PageAdapter(getSupportFragmentManager());
        pagerAdapter.addFragment(new BmiFragment(), getString(R.string.label_bmi));

        viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(pagerAdapter);
        // Keeps up to two pages on each side of the current one, so moving back and forth does not
        // rebuild their fragments.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setCurrentItem(0);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The second page is the last step: show "done" and highlight the button
                nextIcon.setImageResource(position == 1 ? R.drawable.ic_done_white_36dp : R.drawable.ic_arrow_forward_white_36dp);
                if (position == 1) {
                    nextBtn.setBackgroundColor(Color.parseColor("#f39c12"));

                } else {
                    nextBtn.setBackgroundResource(R.drawable.bk_button_transparent_selector);
                }

                // INVISIBLE keeps Previous's space on the first page, so the bottom bar does not
                // shift between pages.
                previousBtn.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        ViewPagerIndicator circleIndicator = findViewById(R.id.indicator);
        circleIndicator.setupWithViewPager(viewPager);
    }

    /**
     * Prepares the unsaved records that finishSetup persists. A stored goal is reused as is.
     * Otherwise the default goal starts today, has duration 1 and a target date thirty years
     * before now; a run in year Y gives a target in year Y-30.
     */
    private void initData() {
        WeightRepository.initialize();
        weight = new Weight();
        weight.setDateAdded(AppUtils.getToday());
        goal = GoalQuery.getGoal();
        if (goal == null) {
            goal = new Goal();
            goal.setStartDate(AppUtils.getToday());
            goal.setDuration(1L);
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.YEAR, -30);
            goal.setTargetDate(AppUtils.toDateValue(calendar.getTime()));
        }

    }

    @Override
    public void onBackPressed() {
        // On a later page, back steps one page back instead of leaving setup; only on page 0 does
        // the activity close.
        if (viewPager.getCurrentItem() > 0) {
            clickPrevious();
            return;
        }
        super.onBackPressed();
    }

    /**
     * Hides the setup views and shows the placeholder first, then saves the weight before the
     * goal. Dashboard is started with CLEAR_TOP, and this activity is finished before the profile
     * is pushed remotely. If any step in the try throws, the stack trace is printed and the screen
     * stays on the placeholder.
     */
    private void finishSetup() {
        bannerView.setVisibility(View.GONE);
        viewPager.setVisibility(View.GONE);
        toolbar.setVisibility(View.GONE);
        placeHolder.setVisibility(View.VISIBLE);
        AppUtils.putBoolean(this, "PARAM_CALORIE_PLAN_OPTION", false);
        try {
            weight.save();
            goal.save();

            Intent intent = new Intent(this, DashboardActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            FirebaseUtil.pushInitProfile(this, weight, goal);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with EventBus.getDefault().unregister(this) in onStop. Keep the two calls in these matching lifecycle
        // methods.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    public void onEventMainThread(IndexEvent indexEvent) {
        // Event 10 advances one page while the current page is below 2, and event 12 jumps to page
        // 1. From page 0, event 10 asks for page 1; from page 1, it asks for page 2. Other indices
        // are ignored.
        if (indexEvent.getIndex() == 10) {
            if (viewPager.getCurrentItem() < 2) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            }
        } else if (indexEvent.getIndex() == 12) {
            viewPager.setCurrentItem(1);

        }
    }

    @OnClick(R.id.previous)
    public void clickPrevious() {
        if (viewPager.getCurrentItem() == 0) {
            return;
        }
        viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
    }

    @OnClick(R.id.next)
    public void clickNext() {
        // On page 0, Next does not move the pager itself. It posts IndexEvent(11), and the page
        // changes only if an IndexEvent(10) or (12) reaches onEventMainThread. On page 1 it
        // finishes setup; on any other page it does nothing.
        if (viewPager.getCurrentItem() == 0) {
            EventBus.getDefault().post(new IndexEvent(11));
        } else if (viewPager.getCurrentItem() == 1) {
            finishSetup();
        }
    }

    /**
     * Keeps fragments and titles in two parallel lists. addFragment appends to both, so index i in
     * one matches index i in the other, and getPageTitle(i) is valid for each i below getCount().
     */
    class PageAdapter extends FragmentStatePagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        PageAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }


        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }
}
