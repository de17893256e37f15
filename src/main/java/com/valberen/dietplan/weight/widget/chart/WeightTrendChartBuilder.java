/*
 * Builds a filled line chart of one weight column over a period and keeps summary statistics for
 * the same points. load stores the column, period and percent flag and refills the weights list
 * from WeightQuery. buildView calls buildSeries, which turns the weights into parallel Date[] and
 * double[] arrays, records the first, last, minimum and maximum points with the average and change
 * in a TrendStats, and copies the arrays into the series field. buildView then derives the axis
 * bounds from those arrays and passes them to the base class's buildDataset. The context given to
 * buildView must be an Activity, because it is cast there to get the label size.
 */
package com.valberen.dietplan.weight.widget.chart;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.DisplayMetrics;

import com.valberen.dietplan.weight.dao.GoalQuery;
import com.valberen.dietplan.weight.dao.WeightQuery;
import com.valberen.dietplan.weight.model.Goal;
import com.valberen.dietplan.weight.model.Weight;
import com.valberen.dietplan.weight.util.AppUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;
import org.joda.time.DateTime;

public class WeightTrendChartBuilder extends BaseChartBuilder {

    /**
     * The goal is read once here from GoalQuery, and load does not refresh it.
     */
    public WeightTrendChartBuilder(Context context, WeightBarChart.Period period, String column) {
        this.series = new ArrayList();
        this.weights = new ArrayList<Weight>();
        this.period = WeightBarChart.Period.Week;
        this.context = context;
        weights.addAll(weights);
        this.period = period;
        this.column = column;
        goal = GoalQuery.getGoal();
    }

    public void load(String col, WeightBarChart.Period period, long timeRange[], boolean isPercentMode) {
        column = col;
        this.period = period;
        long startDate = timeRange[0];
        long endDate = timeRange[1];
        percentMode = isPercentMode;
        WeightQuery query = new WeightQuery(context);
        weights.clear();
        weights.addAll(query.getWeightsByPeriod(period, startDate, endDate, col));
        // With a single result the same query is run again and its results are appended, then the
        // first entry's date is moved one day earlier; an entry dated 10 March becomes 9 March.
        // buildView takes the x axis span from the first and last entries' dates.
        if (weights.size() == 1) {
            weights.addAll(query.getWeightsByPeriod(period, startDate, endDate, col));
            Weight weight = weights.get(0);
            weight.setDateAdded(AppUtils.toDateValue(new DateTime(weight.getDateAddedValue()).minusDays(1).toDate()));
        }
    }

    public GraphicalView buildView(Context context) {
        String titles[] = {"Weight"};
        List list = buildSeries();
        // More than ten weights are drawn as plain points; ten or fewer are drawn as circles.
        PointStyle styles[] = {
                weights.size() > 10 ? PointStyle.POINT : PointStyle.CIRCLE
        };
        int colors[] = {0xff0099cc};
        XYMultipleSeriesRenderer renderer = createRenderer(colors, styles);
        int length = renderer.getSeriesRendererCount();
        for (int i = 0; i < length; i++) {
            XYSeriesRenderer seriesRenderer = (XYSeriesRenderer) renderer.getSeriesRendererAt(i);
            seriesRenderer.setFillPoints(true);
            seriesRenderer.setLineWidth(4F);
            seriesRenderer.setDisplayChartValues(true);
            seriesRenderer.setChartValuesTextSize(20F);
            seriesRenderer.setChartValuesSpacing(15F);
            XYSeriesRenderer.FillOutsideLine fillOutsideLine = new XYSeriesRenderer.FillOutsideLine(XYSeriesRenderer.FillOutsideLine.Type.BOUNDS_ALL);
            fillOutsideLine.setColor(Color.rgb(231, 235, 255));
            seriesRenderer.addFillOutsideLine(fillOutsideLine);
        }

        List dates = (List) list.get(0);
        List values = (List) list.get(1);

        // Dates keep the query's order and are not sorted here, so the x range runs from the first
        // entry to the last; an empty list gives 0..0.
        double startValue = ((Date[]) dates.get(0)).length <= 0 ? 0.0 : ((Date[]) dates.get(0))[0].getTime();
        double endValue = ((Date[]) dates.get(0)).length <= 0 ? 0.0 : ((Date[]) dates.get(0))[((Date[]) dates.get(0)).length - 1].getTime();
        double seriesValues[] = (double[]) values.get(0);
        double minValue = ((double[]) values.get(0)).length <= 0 ? 0.0 : ((double[]) values.get(0))[0];
        double maxValue = ((double[]) values.get(0)).length <= 0 ? 0.0 : ((double[]) values.get(0))[0];
        int size = seriesValues.length;
        for (int n = 0; n < size; n++) {
            if (minValue > seriesValues[n]) minValue = seriesValues[n];
            if (maxValue < seriesValues[n]) maxValue = seriesValues[n];
        }
        // The y range is padded by half a unit on each side: values 70.2..73.8 give 69.7..74.3,
        // and an empty series gives -0.5..0.5.
        minValue -= 0.5; maxValue += 0.5;
        configureAxes(renderer, null, null, null, startValue, endValue, minValue, maxValue, 0xffffffff, 0xffffffff);
        renderer.setApplyBackgroundColor(true);
        renderer.setBackgroundColor(Color.WHITE);
        renderer.setMarginsColor(Color.WHITE);
        renderer.setMargins(new int[] {
                20, 64, 10, 20
        });
        renderer.setShowLegend(false);
        renderer.setInScroll(true);
        renderer.setPanEnabled(true);
        renderer.setAntialiasing(false);
        renderer.setXLabels(9);
        renderer.setShowGrid(true);
        renderer.setXLabelsAlign(Paint.Align.CENTER);
        renderer.setYLabelsAlign(Paint.Align.CENTER);
        renderer.setYLabels(9);
        renderer.setYLabelsPadding(8.0F);
        renderer.setShowAxes(true);
        // The context must be an Activity here, because a plain Context throws ClassCastException
        // on this cast.
        renderer.setLabelsTextSize(getLabelTextSize((Activity) context));
        // x labels show the day of month for Period.Day and the month number for every other
        // period.
        return ChartFactory.getTimeChartView(context, buildDataset(titles, dates, values), renderer, period == WeightBarChart.Period.Day ? "dd" : "MM");
    }

    private List buildSeries() {
        List list = new ArrayList();
        List datasets = new ArrayList();
        List values = new ArrayList();
        // stats is replaced on every call and is null after a call with no weights.
        stats = new TrendStats();

        // maxVal starts at 0, so when all values are zero or negative the max point keeps a null
        // date and 0. minVal starts at Double.MAX_VALUE, so the first value sets it.
        double maxVal = 0;
        double minVal = Double.MAX_VALUE;
        double sum = 0;
        Date maxDate = null;
        Date minDate = null;

        Date[] dateArr = new Date[weights.size()];
        double[] valueArr = new double[weights.size()];
        for (int i = 0; i < weights.size(); i++) {
            Weight weight = weights.get(i);
            dateArr[i] = weight.getDateAddedValue();
            // Each value is rounded on reading and again after the same percent conversion as the
            // bar chart, and the min, max and sum all use the converted value.
            valueArr[i] = AppUtils.round(weight.getValue(column));
            if (percentMode) {
                if (Weight.COL_FAT_MASS.equals(column)
                        || Weight.COL_MUSCLE_MASS.equals(column)
                        || Weight.COL_BONES_MASS.equals(column)
                        || Weight.COL_WATER_MASS.equals(column)) {
                    double ratio = AppUtils.divide(valueArr[i], 100);
                    valueArr[i] = AppUtils.round(AppUtils.multiply(weight.getWeight(), ratio));
                }
            }
            // Strict comparisons keep the earliest date on ties: for values 72, 70, 70 minDate is
            // the second entry's date.
            if(maxVal < valueArr[i]) {
                maxVal = valueArr[i];
                maxDate = dateArr[i];
            }
            if(minVal > valueArr[i]) {
                minVal = valueArr[i];
                minDate = dateArr[i];
            }

            sum += valueArr[i];
        }
        datasets.add(dateArr);
        values.add(valueArr);
        list.add(datasets);
        list.add(values);
        if(weights.size() > 0) {
            stats = new TrendStats();
            stats.setFirstPoint(new Object[] { dateArr[0], valueArr[0] });
            stats.setLastPoint(new Object[] { dateArr[dateArr.length - 1], valueArr[valueArr.length - 1] });
            stats.setMaxPoint(new Object[] { maxDate, maxVal });
            stats.setMinPoint(new Object[] { minDate, minVal });
            // The average is the sum divided by the count, and the change is the last value minus
            // the first: values 72, 70, 71 give an average of 71 and a change of -1.
            stats.setAverage(AppUtils.divide(sum, weights.size()));
            stats.setChange(AppUtils.subtract(valueArr[valueArr.length - 1], valueArr[0]));
        } else {
            stats = null;
        }
        // series holds the arrays of the latest build as a pair of Date[] and double[].
        series.clear();
        series.add(dateArr);
        series.add(valueArr);
        return list;
    }

    /**
     * Falls back to a width of 0 when the display can't be read, which gives 16; screens at least
     * 700 px wide get 24.
     */
    public int getLabelTextSize(Activity activity) {
        int width = 0;
        try {
            DisplayMetrics displaymetrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            width = displaymetrics.widthPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return width < 700 ? 16 : 24;
    }

    private WeightBarChart.Period period;
    private List series;
    private Context context;
    private String column;
    private List<Weight> weights;
    private TrendStats stats;
    private Goal goal;
    private boolean percentMode;

    /**
     * Each point array is a pair made of a Date and its value.
     */
    public class TrendStats {
        public void setFirstPoint(Object[] point) {
            this.firstPoint = point;
        }

        public void setLastPoint(Object[] point) {
            this.lastPoint = point;
        }

        public void setMaxPoint(Object[] point) {
            this.maxPoint = point;
        }

        public void setMinPoint(Object[] point) {
            this.minPoint = point;
        }

        public void setAverage(double avg) {
            this.average = avg;
        }

        public void setChange(double chg) {
            this.change = chg;
        }

        Object[] firstPoint;
        Object[] lastPoint;
        Object[] maxPoint;
        Object[] minPoint;
        double average;
        double change;

        public TrendStats() {
            firstPoint = new Object[2];
            lastPoint = new Object[2];
            maxPoint = new Object[2];
            minPoint = new Object[2];
        }
    }

}
