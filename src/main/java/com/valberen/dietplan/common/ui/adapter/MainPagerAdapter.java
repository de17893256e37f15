/*
 * Supplies the four fixed pages of the main pager (point board, food, resources and point
 * allowance, in that order), built once in the constructor and returned by position.
 */
package com.valberen.dietplan.common.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.valberen.dietplan.common.ui.fragment.FoodMainFragment;
import com.valberen.dietplan.common.ui.fragment.PointAllowanceFragment;
import com.valberen.dietplan.common.ui.fragment.PointBoardFragment;
import com.valberen.dietplan.common.ui.fragment.ResourceFragment;

import java.util.ArrayList;
import java.util.List;

public class MainPagerAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> fragments;

    public MainPagerAdapter(FragmentManager fm) {
        // With this behavior only the page on screen is moved to the resumed state; the other
        // pages go no further than started.
        super(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        fragments = new ArrayList<>();
        fragments.add(new PointBoardFragment());
        fragments.add(new FoodMainFragment());
        fragments.add(new ResourceFragment());
        fragments.add(new PointAllowanceFragment());
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the same instance every time for a given position; positions outside 0 to 3
        // throw IndexOutOfBoundsException.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
