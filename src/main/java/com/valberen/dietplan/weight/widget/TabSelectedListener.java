package com.valberen.dietplan.weight.widget;

import com.google.android.material.tabs.TabLayout;

/**
 * Tab listener for callers that only care about selection: unselect and reselect do nothing.
 */
public abstract class TabSelectedListener implements TabLayout.OnTabSelectedListener {

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
