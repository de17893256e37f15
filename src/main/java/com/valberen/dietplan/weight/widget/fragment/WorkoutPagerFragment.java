/*
 * Hosts two workout pages, an overview and an exercise list, in a ViewPager kept in step with a
 * two-tab FragmentTabHost. The tabs act only as a header: both register DemoFragment, while the
 * real pages come from WorkoutPagerAdapter. Choosing a tab moves the pager and recolours the tab
 * titles. Swiping the pager selects the matching tab and calls the host's PagerCallback.onReset.
 * setSelectedTab must be called before the view is created to set the starting page.
 */
package com.valberen.dietplan.weight.widget.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTabHost;
import androidx.viewpager.widget.ViewPager;

import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.activity.callback.PagerCallback;
import com.valberen.dietplan.weight.util.AppUtils;
import com.valberen.dietplan.weight.util.ThemeUtils;
import com.valberen.dietplan.weight.widget.adapter.WorkoutPagerAdapter;

@SuppressLint("ValidFragment")
public class WorkoutPagerFragment extends Fragment {

    private ViewPager viewPager;
    private WorkoutPagerAdapter pagerAdapter;
    /**
     * Starting tab and page index, 0 for overview and 1 for exercises; read only in onCreateView.
     */
    private int selectedTab = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.profile_goal, container, false);
        final FragmentTabHost tabHost = view.findViewById(android.R.id.tabhost);

        // Theme index from AppUtils under PARAM_THEME, defaulting to 0; it picks the tab bar
        // colour and the colour of unselected titles.
        final int themeId = AppUtils.getInt(getActivity(), "PARAM_THEME", 0);

        viewPager = view.findViewById(R.id.pager);

        tabHost.setup(getActivity(), getChildFragmentManager(), android.R.id.tabcontent);

        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(final String tabId) {
                // Set color of all tabs
                for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
                    // Index 0 maps to the overview tag and every other index to exercises, which
                    // assumes exactly the two tabs added below; the selected title goes white and
                    // the rest take the light accent colour.
                    TextView tv = tabHost.getTabWidget().getChildAt(i).findViewById(android.R.id.title);
                    // The tab at this index is selected when its tag matches
                    int newTextColor = tabId.equals(i == 0 ? "overview" : "exercises")
                            ? Color.parseColor("#ffffffff") : ThemeUtils.getLightAccentColor(themeId);
                    tv.setTextColor(newTextColor);
                }

                // Any tag other than overview goes to page 1.
                final int pageNumber = ((tabId.equals("overview")) ? 0 : 1);

                viewPager.setCurrentItem(pageNumber, true);
            }
        });

        tabHost.setBackgroundColor(ThemeUtils.getPrimaryColor(themeId));
        TabHost.TabSpec overviewSpec = tabHost.newTabSpec("overview").setIndicator(getActivity().getString(R.string.title_overview));
        TabHost.TabSpec exercisesSpec = tabHost.newTabSpec("exercises").setIndicator(getActivity().getString(R.string.title_exercise));
        // Both tabs use DemoFragment with no arguments; the visible page content comes from the
        // pager adapter, not from these tab fragments.
        tabHost.addTab(overviewSpec, DemoFragment.class, null);
        tabHost.addTab(exercisesSpec, DemoFragment.class, null);

        tabHost.setCurrentTab(selectedTab);

        tabHost.getTabWidget().setDividerDrawable(null);

        // Initial title colours are set here by comparing each index with selectedTab, since the
        // listener recolours only when the tab changes.
        for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
            TextView tv = tabHost.getTabWidget().getChildAt(i).findViewById(android.R.id.title);
            Typeface tf = AppUtils.getTypeface(getActivity());
            tv.setTypeface(tf);
            tv.setTextColor((i == selectedTab) ? Color.parseColor("#ffffffff") : ThemeUtils.getLightAccentColor(themeId));
        }

        // A limit of 2 covers both pages, so neither is torn down while the other is shown.
        viewPager.setOffscreenPageLimit(2);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab in step with a swipe; the host activity must implement
                // PagerCallback, or the cast throws ClassCastException.
                tabHost.setCurrentTab(position);
                ((PagerCallback) getActivity()).onReset();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        pagerAdapter = new WorkoutPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Set after the adapter is attached so the starting page from selectedTab exists.
        viewPager.setCurrentItem(selectedTab);
        return view;
    }

    /**
     * Does nothing unless the exercises page (index 1) is showing; the adapter's item 1 must be an
     * ExerciseListFragment for the cast.
     */
    public void addExercise() {
        if (viewPager.getCurrentItem() == 1) {
            ExerciseListFragment fragment = (ExerciseListFragment) pagerAdapter.getItem(1);
            fragment.showAddDialog();
        }
    }

    /**
     * Reads the pager, not the tab host, so it reflects swipes as well as tab taps.
     */
    public int getCurrentTab() {
        return viewPager.getCurrentItem();
    }

    public void setSelectedTab(int selectedTab) {
        this.selectedTab = selectedTab;
    }

    /**
     * Casts the adapter's item 0, which must be a WorkoutOverviewFragment.
     */
    public WorkoutOverviewFragment getOverviewFragment() {
        return (WorkoutOverviewFragment) pagerAdapter.getItem(0);
    }
}
