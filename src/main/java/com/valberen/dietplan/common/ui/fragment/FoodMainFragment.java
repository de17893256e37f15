/*
 * Hosts a tabbed pager of food pages. It inflates the layout, binds the pager and tab strip, gives
 * the pager a FoodPagerAdapter, and lets the TabLayout build its tabs from that pager.
 */
package com.valberen.dietplan.common.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.valberen.dietplan.common.ui.adapter.FoodPagerAdapter;
import com.valberen.dietplan.pro.wwpoints.R;

public class FoodMainFragment extends Fragment {
    @BindView(R.id.view_pager)
    ViewPager pager;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v =  inflater.inflate(R.layout.food_main_layout, container, false);
        ButterKnife.bind(this, v);

        // The adapter gets the child fragment manager because its pages live inside this fragment.
        // A limit of 2 keeps up to two pages on each side of the current one alive while swiping.
        FoodPagerAdapter adapter = new FoodPagerAdapter(getChildFragmentManager());
        pager.setAdapter(adapter);
        pager.setOffscreenPageLimit(2);
        tabLayout.setupWithViewPager(pager);

        return v;
    }
}
