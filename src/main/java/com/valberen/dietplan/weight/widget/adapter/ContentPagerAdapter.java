/*
 * Keeps fragments and their tab titles in two parallel lists filled by addFragment, so index i in
 * one matches index i in the other. getItem, getCount and getPageTitle read them by position.
 */
package com.valberen.dietplan.weight.widget.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ContentPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    public ContentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Both lists are cleared together so they stay aligned, and the pager still has to be notified
     * of the change.
     */
    public void clear() {
        fragments.clear();
        titles.clear();
    }

    @Override
    public Fragment getItem(int i) {
        return fragments.get(i);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    public void addFragment(Fragment fragment, String title) {
        this.fragments.add(fragment);
        this.titles.add(title);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

}
