/*
 * Builds the analysis screen as a tab bar over a ViewPager whose pages come from a
 * ContentPagerAdapter. The weight page is always first. A fat page follows only when goal plan 1
 * exists, the latest weight has a positive fat value and the fat-goal preference is on. Colours
 * come from the theme number stored under PARAM_THEME, and the bar is hidden when only one page
 * results.
 */
package com.valberen.dietplan.weight.widget.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.dao.TrackPlanDao;
import com.valberen.dietplan.weight.dao.WeightRepository;
import com.valberen.dietplan.weight.model.Weight;
import com.valberen.dietplan.weight.util.AppUtils;
import com.valberen.dietplan.weight.util.ThemeUtils;
import com.valberen.dietplan.weight.widget.adapter.ContentPagerAdapter;

public class AnalysisMainFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.done_analysis_main, container, false);
        TabLayout tabLayout = (TabLayout) view.findViewById(R.id.tabLayout);

        //set tabs colors
        int accent = ThemeUtils.getAccentColor(AppUtils.getInt(getActivity(), "PARAM_THEME", 0));
        final TabLayout.Tab weightTab = tabLayout.newTab().setText(R.string.label_weight);
        weightTab.setTag(Weight.COL_WEIGHT);
        tabLayout.setSelectedTabIndicatorColor(Color.WHITE);
        // Unselected tab text uses the light accent and the selected tab uses white, so both stay
        // readable on the accent background set next.
        tabLayout.setTabTextColors(ThemeUtils.getLightAccentColor(AppUtils.getInt(getActivity(), "PARAM_THEME", 0)), Color.WHITE);
        tabLayout.setBackgroundColor(accent);

        tabLayout.addTab(weightTab);
        ContentPagerAdapter adapter = new ContentPagerAdapter(getChildFragmentManager());

        // Read once and used by both goal checks below; a null result skips both optional blocks.
        Weight weight = WeightRepository.getLatestWeight();
        adapter.addFragment(new AnalysisFragment(), getString(R.string.label_weight));

        //check fat goals
        if (TrackPlanDao.getPlan(1) != null && weight != null && weight.getFat() > 0 &&
                AppUtils.getBoolean(getContext(), "PARAM_FAT_GOAL_ENABLE", false)) {
            //init fat goal
            final TabLayout.Tab fatTab = tabLayout.newTab().setText(R.string.label_fat);
            fatTab.setTag(Weight.COL_FAT);
            tabLayout.addTab(fatTab);

            adapter.addFragment(new DoneAnalysisFragment(), getString(R.string.label_fat));
        }

        //check muscle goals
        if (TrackPlanDao.getPlan(2) != null && weight != null && weight.getMuscle() > 0 &&
                AppUtils.getBoolean(getContext(), "PARAM_MUSCLE_GOAL_ENABLE", false)) {
            //init muscle goal
            final TabLayout.Tab musTab = tabLayout.newTab().setText(R.string.label_muscle);
            musTab.setTag(Weight.COL_MUSCLE);
            tabLayout.addTab(musTab);
        }

        final ViewPager viewPager = (ViewPager) view.findViewById(R.id.view_pager);
        viewPager.setAdapter(adapter);

        // An offscreen limit equal to the tab count keeps every created page in memory, so
        // switching tabs does not rebuild their content.
        viewPager.setOffscreenPageLimit(tabLayout.getTabCount());
        viewPager.setCurrentItem(0);
        // setupWithViewPager replaces the tabs with one per adapter page, titled from the strings
        // passed to addFragment, and keeps tab selection and pager position in step both ways.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // Counted after the pager link, so with only the weight page (one tab) the bar is GONE,
        // and with the fat page as well it is VISIBLE.
        tabLayout.setVisibility(tabLayout.getTabCount() > 1 ? View.VISIBLE : View.GONE);
        return view;
    }
}
