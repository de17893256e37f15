/*
 * Serves the pages of a pager from a list of fragments, in the order they were added; getItem
 * returns the stored instance for each position.
 */
package com.valberen.dietplan.common.ui.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A PagerAdapter that wraps a list of fragments.
 */
public class FragmentListPagerAdapter extends FragmentStatePagerAdapter {

	private List<Fragment> fragments = new ArrayList<>();

	public FragmentListPagerAdapter(Context context, FragmentManager fm) {
		super(fm);
	}

	public void addFragment(Fragment fragment) {
		// This does not notify the pager, so a page added after the adapter is attached is counted
		// only after notifyDataSetChanged is called.
		fragments.add(fragment);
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
