package com.valberen.dietplan.weight.util;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import com.valberen.dietplan.weight.widget.chart.WeightChartFragment;
import com.valberen.dietplan.weight.widget.fragment.AdsBannerFragment;
import com.valberen.dietplan.weight.widget.fragment.MeasurementFragment;
import com.valberen.dietplan.weight.widget.fragment.ProfileOverviewFragment;
import com.valberen.dietplan.weight.widget.fragment.ProfileTimelineFragment;
import com.valberen.dietplan.weight.widget.fragment.TrendAnalysisFrontFragment;
import com.valberen.dietplan.weight.widget.fragment.WaterDashboardFragment;
import com.valberen.dietplan.weight.widget.fragment.WeightDashboardFragment;
import com.valberen.dietplan.weight.widget.fragment.WeightGoalFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Home templates: the chosen template key is kept in the "worktrack_setting" preferences under
 * "PARAM_TEMPLATE", and the dashboard builds its cards from the template.
 */
public class HomeFragmentFactory {

    /**
     * Written with commit(), as the caller ends the process right after.
     */
    public static void saveTemplate(Activity activity, String template) {
        activity.getSharedPreferences("worktrack_setting", Context.MODE_PRIVATE).edit()
                .putString("PARAM_TEMPLATE", template).commit();
    }

    /**
     * New card fragments of the saved template, top to bottom. Every key gives the TEMP_DEFAULT
     * cards, as it is the only template.
     */
    public static List<Fragment> createFragments(Activity activity) {
        List<Fragment> cards = new ArrayList<>();
        // weight, goal, chart, trend, measurements, water, profile, timeline, banner ad
        cards.add(new WeightDashboardFragment());
        cards.add(new WeightGoalFragment());
        cards.add(new WeightChartFragment());
        cards.add(new TrendAnalysisFrontFragment());
        cards.add(new MeasurementFragment());
        cards.add(new WaterDashboardFragment());
        cards.add(new ProfileOverviewFragment());
        cards.add(new ProfileTimelineFragment());
        cards.add(new AdsBannerFragment());
        return cards;
    }
}
