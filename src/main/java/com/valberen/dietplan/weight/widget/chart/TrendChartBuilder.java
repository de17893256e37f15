package com.valberen.dietplan.weight.widget.chart;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.DisplayMetrics;

import com.valberen.dietplan.weight.dao.GoalQuery;
import com.valberen.dietplan.weight.dao.WeightRepository;
import com.valberen.dietplan.weight.model.Goal;
import com.valberen.dietplan.weight.model.Weight;
import com.valberen.dietplan.weight.util.AppUtils;
import com.valberen.dietplan.weight.util.math.LinearRegression;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.renderer.BasicStroke;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;
import org.joda.time.DateTime;

/**
 * Trend chart
 */
public class TrendChartBuilder extends BaseChartBuilder {

    private SharedPreferences prefs;
    private Context context;
    private Goal goal;

    /**
     * If chart is scrollable
     */
    private boolean scrollable = false;

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    /**
     * Build chart view
     */
    public GraphicalView buildChartView(Context ctx) {

        this.context = ctx;
        // CHART_PERIOD is read from this preferences file by both the range and history builders.
        prefs = ctx.getSharedPreferences("worktrack_setting", Context.MODE_PRIVATE);
        goal = GoalQuery.getGoal();

        String[] titles = new String[]{
                "Current", "Goal", "Trend", "Plan"
        };

        // Data points for [range, trend, goal, history]
        List<List<DataPoint>> series = new ArrayList<List<DataPoint>>();

        // Get history points
        List<DataPoint> histories = this.getHistoryPoints();
        // Trend points
        List<DataPoint> trends = predictPoints(histories);
        // Range points
        List<DataPoint> ranges = createRangePoints(trends.size());
        // Goal points
        List<DataPoint> goals = getGoalPoints(ranges);

        // Sorting range points
        Collections.sort(ranges, new DataPointComparator());

        // Add data points
        series.add(ranges);
        series.add(trends);
        series.add(goals);
        series.add(histories);

        int[] colors;
        PointStyle[] styles;
        int trendColor = getTrendColor(trends);
        // With no target set, the range line is drawn white, which is invisible on the white
        // background.
        int rangeColor = goal.getTargetWeight() > 0 ? Color.GREEN : Color.WHITE;
        // Colors and styles are matched to series by index: range, trend, goal, history.
        colors = new int[]{
                rangeColor, trendColor, 0xFFF1F1F1, 0xFF0099CC
        };
        styles = new PointStyle[]{
                PointStyle.POINT, PointStyle.POINT, PointStyle.POINT, histories.size() > 10 ? PointStyle.POINT : PointStyle.CIRCLE
        };

        XYMultipleSeriesRenderer renderer = createRenderer(colors, styles);
        for (int i = 0, count = renderer.getSeriesRendererCount(); i < count; i++) {
            XYSeriesRenderer r = (XYSeriesRenderer) renderer.getSeriesRendererAt(i);
            r.setFillPoints(true);
            r.setLineWidth(4f);

            // For history values[3]
            if (i != 1 && i != 2 && i != 0) {
                r.setFillPoints(true);
                r.setLineWidth(4f);
                r.setDisplayChartValues(true);
                r.setChartValuesTextSize(20);
                r.setChartValuesSpacing(15);
                XYSeriesRenderer.FillOutsideLine fill = new XYSeriesRenderer.FillOutsideLine(XYSeriesRenderer.FillOutsideLine.Type.BOUNDS_ALL);
                fill.setColor(Color.rgb(231, 235, 255));
                r.addFillOutsideLine(fill);
            }
            // For range[0], trend[1] and goal[2] (dashed line)
            else {
                r.setStroke(BasicStroke.DASHED);
                r.setShowLegendItem(true);
                r.setDisplayChartValues(true);
                r.setChartValuesTextSize(20);
            }
        }

        // Get x range
        double minX, maxX, minY, maxY;
        // Adds one day of padding on each side of the range.
        minX = AppUtils.addDays(ranges.get(0).getDate(), -1).getTime();
        maxX = AppUtils.addDays(ranges.get(ranges.size() - 1).getDate(), 1).getTime();
        // When a target is set, the y range starts at the target so the goal line stays in view,
        // otherwise at the first history value; trend and goal points are not included. Example:
        // target 70 and history 72–78 give diff 8 and a y axis of 69.2–78.8.
        double startY = goal.getTargetWeight() > 0 || histories.isEmpty() ? goal.getTargetWeight() : histories.get(0).getValue();
        minY = startY;
        maxY = startY;

        // Calculate range of all data points
        for (DataPoint dp : histories) {
            if (minY > dp.getValue()) {
                minY = dp.getValue();
            }
            if (maxY < dp.getValue()) {
                maxY = dp.getValue();
            }
        }

        double diffY = maxY - minY;
        // 1/10 padding bottom
        minY = minY - diffY / 10;
        // 1/10 padding top
        maxY = maxY + (diffY / 5) / 2;
        configureAxes(renderer, null, null, null, minX, maxX, minY, maxY, -1, -1);

        // Other config
        renderer.setApplyBackgroundColor(true);
        renderer.setBackgroundColor(Color.WHITE);
        renderer.setMarginsColor(Color.WHITE);
        renderer.setShowLegend(false);
        renderer.setInScroll(this.scrollable);
        renderer.setPanEnabled(this.scrollable);
        renderer.setAntialiasing(false);
        renderer.setXLabels(7);
        renderer.setShowGrid(false);
        renderer.setXLabelsAlign(Paint.Align.RIGHT);
        renderer.setMargins(new int[]{30, -1, 10, 20});
        renderer.setYLabelsPadding(30);
        renderer.setYLabelsAlign(Paint.Align.LEFT);
        // ctx must be an Activity, or this cast throws.
        renderer.setLabelsTextSize(this.getLabelTextSize((Activity) ctx));

        // Use time chart
        return ChartFactory.getTimeChartView(ctx, buildDatasetFromPoints(titles, series), renderer, "MMM d");
    }


    /**
     * Create goal range points. Spans the chart period plus the trend days
     */
    private List<DataPoint> createRangePoints(int trendSize) {
        List<DataPoint> dataPoints = new ArrayList<DataPoint>();

        // Range Goal
        Calendar c = Calendar.getInstance();
        // The range end is moved forward by the number of trend days so the flat goal line covers
        // the prediction too.
        c.add(Calendar.DAY_OF_YEAR, trendSize);
        int period = prefs.getInt("CHART_PERIOD", 0);
        // Get period days based on chart period setting
        int periodDays = 7;
        // Codes 0–5 map to 7, 14, 30, 90, 180 and 365 days; any other code keeps 7.
        switch (period) {
            case 1:
                periodDays = 14;
                break;
            case 2:
                periodDays = 30;
                break;
            case 3:
                periodDays = 90;
                break;
            case 4:
                periodDays = 180;
                break;
            case 5:
                periodDays = 365;
                break;
        }
        // Set end date
        c.add(Calendar.DAY_OF_YEAR, -1);
        dataPoints.add(new DataPoint(new Date(c.getTimeInMillis()), AppUtils.round(goal.getTargetWeight())));
        // Get start date
        c.add(Calendar.DAY_OF_YEAR, (periodDays + trendSize) * -1);
        // Add start point
        dataPoints.add(new DataPoint(new Date(c.getTimeInMillis()), AppUtils.round(goal.getTargetWeight())));

        return dataPoints;
    }

    /**
     * Generate history points
     */
    private List<DataPoint> getHistoryPoints() {
        List<DataPoint> ret = new ArrayList<DataPoint>();
        // Get chart period setting
        int period = prefs.getInt("CHART_PERIOD", 0);

        // Calculate chart period
        int days = 6;
        // Each value is one less than the matching periodDays, because today is counted as one of
        // the days; code 0 covers today plus 6 earlier days.
        switch (period) {
            case 0:
                days = 6;
                break;
            case 1:
                days = 13;
                break;
            case 2:
                days = 29;
                break;
            case 3:
                days = 89;
                break;
            case 4:
                days = 179;
                break;
            case 5:
                days = 364;
                break;
        }

        // Get start date and end date
        final Calendar c = Calendar.getInstance();
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        final long endTime = AppUtils.toDateValue(c.getTime());
        c.add(Calendar.DAY_OF_YEAR, 0 - days);
        final long startTime = AppUtils.toDateValue(c.getTime());

        // Loop history list
        List<Object[]> weightAddedDates = new com.valberen.dietplan.weight.dao.WeightQuery(context).getRawWeightRows(Weight.COL_WEIGHT, startTime, endTime);
        for (Object[] row : weightAddedDates) {
            // Each row must hold a Date and a Double, or these casts throw.
            ret.add(new DataPoint((Date) row[0], AppUtils.round(com.valberen.dietplan.weight.util.UnitUtils.toDisplayWeight((double) row[1]))));
        }

        return ret;
    }

    /**
     * Get prediction point for next 4 days
     */
    private List<DataPoint> predictPoints(List<DataPoint> points) {

        List<DataPoint> buf = new ArrayList<DataPoint>();

        try {

            // If points size >= 4
            if (points != null && points.size() >= 4) {
                int size = points.size();
                double[] x = new double[size];
                double[] y = new double[size];
                for (int i = 0; i < size; i++) {
                    DataPoint pt = points.get(i);
                    // x is whole days since the epoch in UTC, so readings on the same day share an
                    // x.
                    long d = (pt.getDate().getTime() / 1000 / 60 / 60 / 24);
                    x[i] = d;
                    y[i] = pt.getValue();
                }

                // Calculate regression
                LinearRegression lr = new LinearRegression(x, y);
                lr.fit();

                // Make prediction
                final DateTime from = new DateTime(points.get(points.size() - 1).getDate());
                long day = (from.toDate().getTime() / 1000 / 60 / 60 / 24);
                // Check latest item of linear regression to match with End point of History. Calculate offset
                double offset = AppUtils.subtract(points.get(points.size() - 1).getValue(), lr.predict(day));

                // From the last history date, predict the next 4 days shifted by offset
                DateTime t = from;
                // Produces four points: the last history day and the three days after it.
                for (int j = 0; j < 4; j++) {
                    // Plan point. Adjusted with offset
                    double v = AppUtils.add(lr.predict(day), offset);
                    v = AppUtils.round(v);
                    buf.add(new DataPoint(t.toDate(), v));
                    t = t.plusDays(1);
                    day++;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return buf;
    }


    /**
     * Line color. Blue if trend moves toward the goal, red if opposite
     */
    private int getTrendColor(List<DataPoint> trends) {
        int color = 0xFF0099CC;
        try {
            // With fewer than 2 trend points the default blue is kept.
            if (trends.size() > 1) {

                double valStart = trends.get(0).getValue();
                double valEnd = trends.get(trends.size() - 1).getValue();
                // A flat trend counts as not gaining, so it shows blue for a loss goal and red for
                // a gain goal.
                boolean gain = valStart < valEnd;

                // Is weight loss
                boolean lose = WeightRepository.getFirstWeight(context).getWeight() > GoalQuery.getGoal().getTargetWeight();

                if ((lose && !gain) || (!lose && gain)) {
                    color = 0xFF0099CC;
                } else {
                    color = Color.RED;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return color;
    }


    /**
     * Create goal points at the range dates, on the line from the start weight to the goal
     */
    private List<DataPoint> getGoalPoints(List<DataPoint> ranges) {
        List<DataPoint> ret = new ArrayList<DataPoint>();
        try {
            // Add goal line if goal is set
            Weight start = WeightRepository.getFirstWeight(this.context);
            // The size check only rules out an empty list; get(1) below needs two points, which
            // createRangePoints always returns.
            if (ranges != null && ranges.size() > 0 && this.goal.isApplicable(start)) {
                double totalWeightLose = AppUtils.subtract(this.goal.getTargetWeight(), start.getWeight());
                double ratePerDay = AppUtils.divide(totalWeightLose, AppUtils.daysBetween(this.goal.getTargetDate(), start.getDateAddedValue()));

                // Min date and max date
                DataPoint minDP;
                DataPoint maxDP;
                // Finds the earlier and later dates itself, so it works before or after ranges is
                // sorted.
                if (ranges.get(0).getDate().getTime() < ranges.get(1).getDate().getTime()) {
                    minDP = ranges.get(0);
                    maxDP = ranges.get(1);
                } else {
                    minDP = ranges.get(1);
                    maxDP = ranges.get(0);
                }

                // Add goal min point
                double minChange = AppUtils.multiply(AppUtils.elapsedDays(minDP.getDate(), start.getDateAddedValue()), ratePerDay);
                double minGoalWeight = AppUtils.add(start.getWeight(), minChange);
                ret.add(new DataPoint(new Date(minDP.getDate().getTime()), AppUtils.round(minGoalWeight)));

                // Add goal max point
                double maxChange = AppUtils.multiply(AppUtils.elapsedDays(maxDP.getDate(), start.getDateAddedValue()), ratePerDay);
                double maxGoalWeight = AppUtils.add(start.getWeight(), maxChange);
                ret.add(new DataPoint(new Date(maxDP.getDate().getTime()), AppUtils.round(maxGoalWeight)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }


    // Get label size
    private int getLabelTextSize(Activity ctx) {
        int width = 0;
        try {
            DisplayMetrics dm = new DisplayMetrics();
            ctx.getWindowManager().getDefaultDisplay().getMetrics(dm);
            width = dm.widthPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Screens at least 700 px wide get size 30, others 15; if the metrics lookup fails, width
        // stays 0 and the size is 15.
        return width >= 700 ? 30 : 15;
    }

}
