/*
 * Builds a compact AChartEngine time chart of the 15 most recent weights plus a dashed seven-day
 * trend line, both drawn in white on the theme's primary color. getRecentWeights reverses the
 * repository list, and buildTrendPoints fits a linear regression over whole-day numbers and
 * projects forward from the latest weight. buildChartView styles both series, computes bounds from
 * both lists and hides labels, axes, grid and legend. As a result, only the two lines and the
 * Current values show.
 */
package com.valberen.dietplan.weight.widget.chart;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;

import com.valberen.dietplan.weight.dao.WeightRepository;
import com.valberen.dietplan.weight.model.Weight;
import com.valberen.dietplan.weight.util.AppUtils;
import com.valberen.dietplan.weight.util.ThemeUtils;
import com.valberen.dietplan.weight.util.math.LinearRegression;

import java.util.ArrayList;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.renderer.BasicStroke;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;
import org.joda.time.DateTime;

public class TrendChartBuilder2 extends BaseChartBuilder {

    public GraphicalView buildChartView(Context context) {
        String[] titles = new String[]{"Current", "Trend"};
        List<List<DataPoint>> loggedDataPoints = new ArrayList<>();

        // Get data points
        List<DataPoint> currentPoints = getRecentWeights();
        List<DataPoint> trendPoints = buildTrendPoints(currentPoints);

        // Index 0 is Current and index 1 is Trend, matching titles and the renderer indices styled
        // below.
        loggedDataPoints.add(currentPoints);
        loggedDataPoints.add(trendPoints);

        // Create a renderer with styles for each series
        XYMultipleSeriesRenderer renderer = createRenderer(
                new int[]{Color.WHITE, Color.WHITE},
                new PointStyle[]{PointStyle.POINT, PointStyle.POINT});

        int seriesCount = renderer.getSeriesRendererCount();
        for (int i = 0; i < seriesCount; i++) {
            XYSeriesRenderer xyRenderer = (XYSeriesRenderer) renderer.getSeriesRendererAt(i);
            xyRenderer.setFillPoints(true);
            xyRenderer.setLineWidth(4f);
            // Series 1 (the trend) is dashed and shows no values. Series 0 shows its values at
            // size 20, spaced 15 from each point.
            if (i == 1) {
                xyRenderer.setStroke(BasicStroke.DASHED);
                xyRenderer.setShowLegendItem(true);
                xyRenderer.setDisplayChartValues(false);
                xyRenderer.setChartValuesTextSize(20f);
            } else {
                xyRenderer.setFillPoints(true);
                xyRenderer.setLineWidth(4f);
                xyRenderer.setDisplayChartValues(true);
                xyRenderer.setChartValuesTextSize(20f);
                xyRenderer.setChartValuesSpacing(15f);
            }
        }

        // Data set min max for boundary

        List<DataPoint> combinedPoints = trendPoints.isEmpty() ? currentPoints : trendPoints;
        boolean hasPoints = !currentPoints.isEmpty();

        // With no logged weight the bounds stay at zero and the chart is drawn empty.
        // The x range runs from the oldest weight to the last trend day, or the latest weight.
        double minx = hasPoints ? currentPoints.get(0).getDate().getTime() : 0;
        double maxx = hasPoints ? combinedPoints.get(combinedPoints.size() - 1).getDate().getTime() : 0;

        // The y bounds take the extremes over both lists, so a steep projected trend widens the
        // range.
        double miny = hasPoints ? currentPoints.get(0).getValue() : 0;
        double maxy = hasPoints ? currentPoints.get(0).getValue() : 0;
        for (DataPoint p : currentPoints) {
            if (miny > p.getValue()) {
                miny = p.getValue();
            }
            if (maxy < p.getValue()) {
                maxy = p.getValue();
            }
        }
        for (DataPoint p : trendPoints) {
            if (miny > p.getValue()) {
                miny = p.getValue();
            }
            if (maxy < p.getValue()) {
                maxy = p.getValue();
            }
        }

        //calculate step
        double tempDiff = maxy - miny;
        // The padding is a tenth of the span below and a twentieth above. For example, with min 70
        // and max 80: tempDiff 10, step 2, xSpace 1, bounds 69 to 81. Equal values give a span of
        // 0, which collapses both bounds onto that value.
        double step = tempDiff / 5;
        double xSpace = step / 2;
        double lowerBound = miny - tempDiff / 10;
        double upperBound = maxy + (xSpace);

        configureAxes(renderer, null, null, null, minx, maxx, lowerBound, upperBound, Color.WHITE, Color.WHITE);

        renderer.setApplyBackgroundColor(true);
        // The theme index comes from the "PARAM_THEME" preference (default 0). The background and
        // margins share its primary color, so the chart blends with the themed widget.
        int currentAccentColor = ThemeUtils.getPrimaryColor(AppUtils.getInt(context, "PARAM_THEME", 0));
        renderer.setBackgroundColor(currentAccentColor);
        renderer.setMarginsColor(currentAccentColor);
        renderer.setShowLegend(false);
        renderer.setInScroll(false);
        renderer.setPanEnabled(false);
        renderer.setAntialiasing(false);
        renderer.setShowGrid(false);
        renderer.setShowAxes(false);
        renderer.setShowLabels(false);
        renderer.setXLabelsAlign(Paint.Align.RIGHT);

        return ChartFactory.getTimeChartView(context, buildDatasetFromPoints(titles, loggedDataPoints), renderer, "MMM d");
    }

    private List<DataPoint> getRecentWeights() {
        List<DataPoint> points = new ArrayList<DataPoint>();

        // At most 15 weights are requested, and the loop walks them backwards, so the result is in
        // the reverse of the repository's order. minx treats its first element as the start.
        List<Weight> weights = WeightRepository.getRecentWeights(15);
        for (int i = weights.size() - 1; i >= 0; i--) {
            Weight w = weights.get(i);
            points.add(new DataPoint(w.getDateAddedValue(), AppUtils.round(w.getWeight())));
        }

        return points;
    }

    private List<DataPoint> buildTrendPoints(List<DataPoint> currentPoints) {
        List<DataPoint> dataPoints = new ArrayList<DataPoint>();

        // Each x is a whole day count since the epoch, because the long division drops the time of
        // day. For example, 1,700,000,000,000 ms gives day 19675.
        if (currentPoints != null) {
            try {
                int size = currentPoints.size();
                double[] x = new double[size];
                double[] y = new double[size];

                for (int i = 0; i < size; i++) {
                    DataPoint dp = currentPoints.get(i);
                    x[i] = dp.getDate().getTime() / 1000 / 86400;
                    y[i] = dp.getValue();
                }

                LinearRegression regression = new LinearRegression(x, y);
                regression.fit();


                // For an empty list, the get(size - 1) call throws at the latest, and the catch
                // leaves the trend empty.
                DateTime baseDate = new DateTime(currentPoints.get(currentPoints.size() - 1).getDate());
                long intervals = baseDate.toDate().getTime() / 1000 / 86400;

                // The step comes from the latest logged value and the regression's prediction for
                // that same day. It is added to every predicted value below.
                double step = AppUtils.subtract(currentPoints.get(currentPoints.size() - 1).getValue(), regression.predict(intervals));

                // Produces seven points: the latest weight's own day and the six days after it.
                // Since step offsets the fit to that day's logged value, the first point lands
                // back on the latest weight, and each following day moves by the fitted slope.
                for (int i = 0; i < 7; i++) {

                    double res = regression.predict(intervals);
                    res = AppUtils.add(res, step);

                    dataPoints.add(new DataPoint(baseDate.toDate(), AppUtils.round(res)));
                    // plusDays keeps the latest weight's time of day, while intervals advances in
                    // step with it as a whole day number.
                    baseDate = baseDate.plusDays(1);
                    intervals += 1;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return dataPoints;
    }
}
