/*
 * Builds a bar chart of one weight column over a period, labelling each bar with a day of month,
 * week of year, month or year. load stores the column, period and percent flag and refills the
 * shared weights list from WeightQuery. buildBarChartView then turns those weights into a category
 * series with matching x text labels, plus a renderer with fixed colours and axis limits. The
 * constructor leaves the list empty, so load must run before a build shows any bars.
 */
package com.valberen.dietplan.weight.widget.chart;

import android.content.Context;

import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.dao.WeightQuery;
import com.valberen.dietplan.weight.model.Weight;
import com.valberen.dietplan.weight.util.AppUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.BarChart;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class WeightBarChart {

    /**
     * The period is set to Week and then overwritten by the argument, so the argument decides;
     * percentMode stays false until load sets it.
     */
    public WeightBarChart(Context context, Period period, String column) {
        this.monthFormat = (SimpleDateFormat) SimpleDateFormat.getInstance();
        this.weights = new ArrayList<Weight>();
        this.period = Period.Week;
        this.context = context;
        weights.addAll(weights);
        this.period = period;
        this.column = column;
    }

    public GraphicalView buildBarChartView(Context context) {
        XYMultipleSeriesRenderer multipleSeriesRenderer = new XYMultipleSeriesRenderer();
        // Bars
        CategorySeries category = new CategorySeries(context.getString(R.string.label_weight));
        double maxVal = 0;
        // minVal starts at Long.MAX_VALUE, widened to a double, so the first positive value
        // replaces it.
        double minVal = Long.MAX_VALUE;

        for (int i = 0; i < weights.size(); i++) {
            double val = weights.get(i).getValue(column);
            if (percentMode) {
                // In percent mode these four columns are read as a percentage of the entry's
                // weight and turned into an amount: 20 with a weight of 80 gives 20 / 100 × 80 =
                // 16.
                if (Weight.COL_FAT_MASS.equals(column)
                        || Weight.COL_MUSCLE_MASS.equals(column)
                        || Weight.COL_BONES_MASS.equals(column)
                        || Weight.COL_WATER_MASS.equals(column)) {
                    double ratio = AppUtils.divide(val, 100);
                    val = AppUtils.round(AppUtils.multiply(weights.get(i).getWeight(), ratio));
                }
            }

            // Zero, negative and NaN values get no bar and no label.
            if (!(val > 0)) continue;
            if(maxVal < val) maxVal = val;
            if(minVal > val) minVal = val;
            // The bar and its label share the next x slot, so the axis runs from 0 to size + 1,
            // leaving at least one empty slot at each end.
            category.add("Bar" + (i + 1), AppUtils.round(val));
            multipleSeriesRenderer.addXTextLabel(category.getItemCount(), formatLabel(weights.get(i).getDateAddedValue()));
        }
        // With no positive values maxVal stays 0, so minVal is reset from Long.MAX_VALUE to 0
        // before the y limits are derived.
        if (maxVal == 0) minVal = 0;

        XYMultipleSeriesDataset dataSet = new XYMultipleSeriesDataset();
        dataSet.addSeries(category.toXYSeries());
        XYSeriesRenderer renderer = new XYSeriesRenderer();
        renderer.setColor(0xff0099cc);
        // Values are printed on the bars only when there are at most ten weights, counting the
        // ones skipped above.
        renderer.setDisplayChartValues(weights.size() <= 10);
        renderer.setChartValuesTextSize(25.0F);
        renderer.setLineWidth(10.5f);
        multipleSeriesRenderer.addSeriesRenderer(renderer);
        multipleSeriesRenderer.setZoomButtonsVisible(false);
        multipleSeriesRenderer.setShowLegend(false);
        multipleSeriesRenderer.setShowGridX(true);
        multipleSeriesRenderer.setShowGridY(true);
        multipleSeriesRenderer.setBarSpacing(0.5);
        multipleSeriesRenderer.setApplyBackgroundColor(true);
        multipleSeriesRenderer.setBackgroundColor(0xFFFFFFFF);
        multipleSeriesRenderer.setMarginsColor(0xFFFFFFFF);
        multipleSeriesRenderer.setAxesColor(0xFFFFFFFF);
        multipleSeriesRenderer.setLabelsColor(0xFFFFFFFF);
        multipleSeriesRenderer.setXAxisMin(0);
        multipleSeriesRenderer.setLabelsTextSize(30.0F);
        multipleSeriesRenderer.setXAxisMax(weights.size() + 1);
        // Both limits are padded by 1 and truncated to whole numbers: values 71.4..78.6 give a y
        // axis of 70..79.
        long maxLimit = (long) (maxVal + 1);
        multipleSeriesRenderer.setYAxisMax(maxLimit == 0 ? 1 : maxLimit);
        long minLimit = (long) (minVal - 1);
        multipleSeriesRenderer.setYAxisMin(minLimit == 0 ? 1 : minLimit);
        multipleSeriesRenderer.setXLabels(12);
        multipleSeriesRenderer.setPanEnabled(true, true);
        return ChartFactory.getBarChartView(context, dataSet, multipleSeriesRenderer, BarChart.Type.DEFAULT);
    }

    public void load(String col, Period period, long timeRange[], boolean isPercentMode) {
        column = col;
        this.period = period;
        percentMode = isPercentMode;
        long startDate = timeRange[0];
        long endDate = timeRange[1];
        WeightQuery query = new WeightQuery(context);
        weights.clear();
        weights.addAll(query.getWeightsByPeriod(period, startDate, endDate, col));
    }

    /**
     * The label depends on the period stored by load, and Quarter and All get an empty label. For
     * 15 March under Period.Month the label is 03.
     */
    private String formatLabel(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        String label = "";
        if (period == Period.Day) {
            label = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
        } else if (period == Period.Week) {
            label = String.valueOf(calendar.get(Calendar.WEEK_OF_YEAR));
        } else if (period == Period.Month) {
            // applyPattern changes the shared format field in place before it formats the date.
            monthFormat.applyPattern("MM");
            label = monthFormat.format(date);
        } else if (period == Period.Year) {
            label = String.valueOf(calendar.get(Calendar.YEAR));
        }
        return label;
    }

    private SimpleDateFormat monthFormat;
    private List<Weight> weights;
    private Period period;
    private Context context;
    private String column;
    private boolean percentMode;

    public static enum Period {
        Year(1),
        Quarter(2),
        Month(3),
        Week(4),
        Day(5),
        All(6);

        private Period(int value) {
            code = value;
        }

        private int code;
    }

}
