/*
 * Supplies a view pager with two fixed pages, a StoryListFragment and a TipAlbumFragment, both
 * built once in the constructor. Their titles come from string resources kept in a parallel array,
 * so index 0 and index 1 each pair a fragment with its title.
 */
package com.valberen.dietplan.weight.widget.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.widget.fragment.StoryListFragment;
import com.valberen.dietplan.weight.widget.fragment.TipAlbumFragment;

import java.util.ArrayList;
import java.util.List;

public class ArticlePagerAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> fragments;
    private String[] titles;

    public ArticlePagerAdapter(Context context, FragmentManager fm) {
        super(fm);

        fragments = new ArrayList<>();
        fragments.add(new StoryListFragment());
        fragments.add(new TipAlbumFragment());

        // The order must match the fragments list: position 0 gets the article label and position
        // 1 gets the featured label.
        titles = new String[]{context.getString(R.string.label_article), context.getString(R.string.label_featured)};
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the same prebuilt instance each time the pager asks for this position, rather
        // than creating a new fragment.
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
