/*
 * Shows a projection of the user's weight 7, 14 and 30 days after the latest entry, plus a trend
 * chart. onCreateView themes the background, wires the continue row to post OffsetEvent code 35
 * and calls updateWeightData. That method reads the first and latest weights from
 * WeightRepository, derives an average daily change and extends it linearly from the latest
 * weight. rootView and the Unbinder live from onCreateView to onDestroyView, and updateWeightData
 * does nothing once rootView is cleared.
 */
package com.valberen.dietplan.weight.widget.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.activity.event.OffsetEvent;
import com.valberen.dietplan.weight.dao.WeightRepository;
import com.valberen.dietplan.weight.model.Weight;
import com.valberen.dietplan.weight.util.AppUtils;
import com.valberen.dietplan.weight.util.ThemeUtils;
import com.valberen.dietplan.weight.widget.chart.TrendChartBuilder2;

import de.greenrobot.event.EventBus;

import org.achartengine.GraphicalView;
import org.joda.time.DateTime;
import org.joda.time.Days;

public class WeightDonePreFragment extends Fragment {

    @BindView(R.id.pre_week_1_date)
    TextView preWeek1Date;
    @BindView(R.id.pre_week_1_value)
    TextView preWeek1Text;
    @BindView(R.id.pre_week_2_date)
    TextView preWeek2Date;
    @BindView(R.id.pre_week_2_value)
    TextView preWeek2Text;
    @BindView(R.id.pre_month_1_date)
    TextView preMonth1Date;
    @BindView(R.id.pre_month_1_value)
    TextView preMonth1Text;
    @BindView(R.id.pre_weight_layout)
    View preLayout;

    /**
     * Held so updateWeightData can find the chart container; it is null outside the view's
     * lifetime.
     */
    private View rootView;
    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.weight_done_analysis_pre, container, false);
        // The Unbinder is kept so onDestroyView can release the bound views.
        unbinder = ButterKnife.bind(this, view);

        rootView = view;

        int theme = AppUtils.getInt(getContext(), "PARAM_THEME", 0);
        view.findViewById(R.id.container).setBackgroundColor(ThemeUtils.getPrimaryColor(theme));

        view.findViewById(R.id.layout_continue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new OffsetEvent(35));
            }
        });

        // Runs after rootView is assigned, since updateWeightData returns early without it.
        updateWeightData();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound TextViews. Clearing rootView makes any later updateWeightData
        // call a no-op.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        rootView = null;
    }

    private void updateWeightData() {
        if (rootView != null && getActivity() != null) {
            try {
                Weight startWeight = WeightRepository.getFirstWeight(getContext());
                Weight endWeight = WeightRepository.getLatestWeight();

                // days between the first and the latest entry
                final DateTime firstDateAdded = new DateTime(startWeight.getDateAddedValue());
                final DateTime secondDateAdded = new DateTime(endWeight.getDateAddedValue());

                // Days.daysBetween counts whole days between the two instants, so entries a few
                // hours apart give 0.
                Days days = Days.daysBetween(firstDateAdded, secondDateAdded);
                int totalDays = days.getDays();

                double totalChange = AppUtils.subtract(endWeight.getWeight(), startWeight.getWeight());
                // Average change per day. Example: a first entry of 80.0 and a latest of 78.0
                // twenty days later give a total change of -2.0, which is -0.1 per day.
                double perDayChg = AppUtils.divide(totalChange, totalDays);

                DateTime endTime = new DateTime(endWeight.getDateAddedValue());
                // Projection dates count from the latest entry's date, not from today.
                preWeek1Date.setText(AppUtils.formatDate(endTime.plusDays(7).toDate()));
                preWeek2Date.setText(AppUtils.formatDate(endTime.plusDays(14).toDate()));
                preMonth1Date.setText(AppUtils.formatDate(endTime.plusDays(30).toDate()));

                // projected weights
                double weekWeight = AppUtils.add(endWeight.getWeight(), AppUtils.multiply(perDayChg, 7.0));
                // Continuing the example, 78.0 + (-0.1 × 7) shows 77.3, and the 14-day and 30-day
                // rows give 76.6 and 75.0.
                preWeek1Text.setText(AppUtils.formatNumber(weekWeight));

                double twoWeekWeight = AppUtils.add(endWeight.getWeight(), AppUtils.multiply(perDayChg, 14.0));
                preWeek2Text.setText(AppUtils.formatNumber(twoWeekWeight));

                double monthWeight = AppUtils.add(endWeight.getWeight(), AppUtils.multiply(perDayChg, 30.0));
                preMonth1Text.setText(AppUtils.formatNumber(monthWeight));

                // chart
                TrendChartBuilder2 chartBuilder = new TrendChartBuilder2();
                GraphicalView trendChartView = chartBuilder.buildChartView(getActivity());
                final LinearLayout chartLayout = (LinearLayout) rootView.findViewById(R.id.chart_layout);
                // Clearing first keeps a repeated call from stacking a second chart in the
                // container.
                chartLayout.removeAllViews();

                {
                    String fillColor = "#27ae60";
                    // The container and the chart share one fixed fill color that does not follow
                    // the theme.
                    chartLayout.setBackgroundColor(Color.parseColor(fillColor));
                    trendChartView.setBackgroundColor(Color.parseColor(fillColor));
                }
                trendChartView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

                chartLayout.addView(trendChartView);
                chartLayout.invalidate();

            } catch (Exception ex) {
                // Any exception while reading weights or building the chart is logged and then
                // posts code 32, so a partly filled screen is not left in place.
                ex.printStackTrace();
                EventBus.getDefault().post(new OffsetEvent(32));
            }
        }
    }


}
