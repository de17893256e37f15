/*
 * Supplies a view pager with a single page, a SolutionListFragment titled from the
 * title_free_resource string. The fragments and titles are built once in the constructor, in
 * matching order, and looked up by position afterwards.
 */
package com.valberen.dietplan.weight.social.ui;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.widget.fragment.SolutionListFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ResourcePagerAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> fragments;
    private String[] titles;

    public ResourcePagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        List<String> titles = new ArrayList<String>();
        fragments = new ArrayList<Fragment>();

        boolean isEnglish = Locale.getDefault().getLanguage().equalsIgnoreCase(Locale.ENGLISH.getLanguage());

        fragments.add(new SolutionListFragment());
        titles.add(context.getString(R.string.title_free_resource));

        // The title array is filled in the same order as the fragments, so position i names page
        // i.
        this.titles = titles.toArray(new String[titles.size()]);
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the instance made in the constructor rather than a new fragment on each call.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return getTitle(position);
    }

    public String getTitle(int position) {
        return titles[position];
    }
}
