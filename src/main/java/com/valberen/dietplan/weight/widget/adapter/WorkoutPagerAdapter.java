/*
 * Pager adapter for two pages: a WorkoutOverviewFragment at position 0 and an ExerciseListFragment
 * at position 1. Both are created once in the constructor, and getItem returns these same
 * instances on every call. getCount follows the list size.
 */
package com.valberen.dietplan.weight.widget.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.valberen.dietplan.weight.widget.fragment.ExerciseListFragment;
import com.valberen.dietplan.weight.widget.fragment.WorkoutOverviewFragment;

import java.util.ArrayList;
import java.util.List;

public class WorkoutPagerAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> fragments = new ArrayList<Fragment>();

    public WorkoutPagerAdapter(FragmentManager fm) {
        super(fm);
        fragments.add(new WorkoutOverviewFragment());
        fragments.add(new ExerciseListFragment());
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
