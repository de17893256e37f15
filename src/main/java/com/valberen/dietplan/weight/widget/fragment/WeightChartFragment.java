/*
 * Shows two chart pages in a ViewPager with a circle indicator: the progress chart from the chart
 * package, then WeightLineChartFragment for the trend.
 */
package com.valberen.dietplan.weight.widget.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.widget.adapter.ContentPagerAdapter;
import com.valberen.dietplan.weight.widget.chart.WeightLineChartFragment;
import com.valberen.dietplan.weight.widget.pager.CirclePageIndicator;

public class WeightChartFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.weight_chart_widget_main, container, false);

        ContentPagerAdapter adapter = new ContentPagerAdapter(getChildFragmentManager());
        // Fully qualified because that chart class shares this fragment's simple name.
        adapter.addFragment(new com.valberen.dietplan.weight.widget.chart.WeightChartFragment(), getString(R.string.label_progress));
        adapter.addFragment(new WeightLineChartFragment(), getString(R.string.label_trend_analysis));

        ViewPager pager = (ViewPager) view.findViewById(R.id.view_pager);
        pager.setAdapter(adapter);
        // A limit of 2 covers the only other page, so both charts stay built while swiping.
        pager.setOffscreenPageLimit(2);
        pager.setCurrentItem(0);
        final CirclePageIndicator indicator = (CirclePageIndicator) view.findViewById(R.id.indicator);
        indicator.setFillColor(Color.RED);
        // Binding last lets the indicator read the page count and current item from a pager that
        // is already set up.
        indicator.setViewPager(pager);


        return view;
    }
}
