/*
 * Supplies a fixed two-page pager: a food list and a recipe collection, titled My Food and
 * Collection at indexes 0 and 1. The fragment instances are created once in the constructor, and
 * getItem returns those same instances for each position.
 */
package com.valberen.dietplan.common.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.valberen.dietplan.common.ui.fragment.FoodListFragment;
import com.valberen.dietplan.common.ui.fragment.RecipeFoodLayoutFragment;

import java.util.ArrayList;
import java.util.List;

public class FoodPagerAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> fragments;
    private List<String> titles;

    public FoodPagerAdapter(FragmentManager fm) {
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page's fragment is moved to
        // the resumed state.
        super(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);

        fragments = new ArrayList<Fragment>();
        titles = new ArrayList<String>();
        fragments.add(new FoodListFragment());
        fragments.add(new RecipeFoodLayoutFragment());

        // Titles are kept in the same order as fragments, so index i names page i.
        titles.add("My Food");
        titles.add("Collection");


    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
