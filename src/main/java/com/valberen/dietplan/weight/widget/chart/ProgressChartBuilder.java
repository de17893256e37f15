/*
 * Builds an AChartEngine time chart with two series: dated logged weights as the "Actual" line and
 * a short "Plan" line from the latest weight to the goal's date and target weight. buildChartView
 * first stores the context and goal in fields, because buildCurrentPoints reads both. It then
 * gathers and sorts the points, styles each series renderer, derives the axis bounds and hands the
 * result to ChartFactory.getTimeChartView. The x range spans both series, while the y range comes
 * only from the goal's weight and the history values.
 */
package com.valberen.dietplan.weight.widget.chart;

import android.content.Context;
import android.graphics.Color;

import com.valberen.dietplan.weight.dao.GoalQuery;
import com.valberen.dietplan.weight.dao.WeightRepository;
import com.valberen.dietplan.weight.model.Goal;
import com.valberen.dietplan.weight.model.Weight;
import com.valberen.dietplan.weight.util.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class ProgressChartBuilder extends BaseChartBuilder {

    private Context context;
    private Goal goal;
    /**
     * Not changed anywhere in this class, so scrolling and panning stay off.
     */
    private boolean scrollEnabled = false;
    private boolean hasHistory;

    public GraphicalView buildChartView(Context context) {
        this.context = context;
        goal = GoalQuery.getGoal();
        String[] titles = new String[]{"Actual", "Plan"};
        List<List<DataPoint>> loggedDataPoints = new ArrayList<>();

        // Get data points
        List<DataPoint> historyPoints = buildHistoryPoints();
        List<DataPoint> currentPoints = buildCurrentPoints();

        // The history is sorted with DataPointComparator before it becomes series 0.
        Collections.sort(historyPoints, new DataPointComparator());

        loggedDataPoints.add(historyPoints);
        loggedDataPoints.add(currentPoints);
        hasHistory = historyPoints.size() > 1;

        // Create a renderer with styles for each series
        XYMultipleSeriesRenderer renderer = createRenderer(
                new int[]{Color.rgb(0, 153, 204), Color.parseColor("#27ae60")},
                new PointStyle[]{historyPoints.size() > 10 ? PointStyle.POINT : PointStyle.CIRCLE, PointStyle.POINT});

        int seriesCount = renderer.getSeriesRendererCount();
        // Every series gets filled points and a 4px line. Only series 0 (Actual) also shows value
        // labels and a BOUNDS_ALL fill.
        for (int i = 0; i < seriesCount; i++) {
            XYSeriesRenderer xyRenderer = (XYSeriesRenderer) renderer.getSeriesRendererAt(i);
            xyRenderer.setFillPoints(true);
            xyRenderer.setLineWidth(4f);
            if (i == 0) {
                xyRenderer.setFillPoints(true);
                xyRenderer.setLineWidth(4f);
                xyRenderer.setDisplayChartValues(true);
                xyRenderer.setChartValuesTextSize(20f);
                xyRenderer.setChartValuesSpacing(15f);

                XYSeriesRenderer.FillOutsideLine fill = new XYSeriesRenderer.FillOutsideLine(XYSeriesRenderer.FillOutsideLine.Type.BOUNDS_ALL);
                fill.setColor(android.graphics.Color.rgb(231, 235, 255));
                xyRenderer.addFillOutsideLine(fill);
            }
        }

        // Data set min max for boundary
        List<DataPoint> combinedPoints = new ArrayList<>(historyPoints);
        combinedPoints.addAll(currentPoints);
        // The x bounds below take the first and last elements of this sorted list as its ends.
        Collections.sort(combinedPoints, new DataPointComparator());

        // The x range covers history and the plan line padded by one day on each side; with no
        // dated point it falls back to today.
        double minx = AppUtils.addDays(combinedPoints.isEmpty() ? new Date() : combinedPoints.get(0).getDate(), -1).getTime();
        double maxx = AppUtils.addDays(combinedPoints.isEmpty() ? new Date() : combinedPoints.get(combinedPoints.size() - 1).getDate(), 1).getTime();

        // The bounds start from goal.getWeight(), not getTargetWeight(). A plan target below every
        // logged weight therefore does not lower the range.
        double miny = goal.getWeight();
        double maxy = goal.getWeight();
        for (DataPoint p : historyPoints) {
            if (miny > p.getValue()) {
                miny = p.getValue();
            }
            if (maxy < p.getValue()) {
                maxy = p.getValue();
            }
        }

        //calculate step

        double stepDiff = 2;
        // Fixed padding of 4 below the lowest value and 2 above the highest. For example, values
        // from 70 to 80 give a y range of 66 to 82.
        double lowerBound = miny - (stepDiff * 2);
        double upperBound = maxy + (stepDiff);

        configureAxes(renderer, null, null, null, minx, maxx, lowerBound, upperBound, -1, -1);

        renderer.setApplyBackgroundColor(true);
        renderer.setBackgroundColor(Color.WHITE);
        renderer.setMarginsColor(Color.WHITE);
        renderer.setShowLegend(false);
        renderer.setInScroll(scrollEnabled);
        renderer.setPanEnabled(scrollEnabled);
        renderer.setAntialiasing(false);
        renderer.setXLabels(5);
        // With zero y labels, axes hidden and grid off, only the "MM/dd" date labels are drawn.
        renderer.setYLabels(0);
        renderer.setShowGrid(false);
        renderer.setShowAxes(false);
        renderer.setLabelsTextSize(20);
        // The series order in loggedDataPoints matches titles and the renderer indices: 0 is
        // Actual, 1 is Plan.
        return ChartFactory.getTimeChartView(context, buildDatasetFromPoints(titles, loggedDataPoints), renderer, "MM/dd");
    }

    private List<DataPoint> buildCurrentPoints() {
        List<DataPoint> points = new ArrayList<DataPoint>();

        // The repository must return a Weight object here. A weight without a date adds no start
        // point, and a goal without a date adds no end point, so the plan series may hold zero,
        // one or two points.
        Weight latestWeight = WeightRepository.getLatestWeight(context);
        if (latestWeight.getDateAddedValue() != null) {
            points.add(new DataPoint(latestWeight.getDateAddedValue(), latestWeight.getWeight()));
        }
        if (goal.getDate() != null) {
            points.add(new DataPoint(goal.getDate(), goal.getTargetWeight()));
        }

        return points;
    }

    private List<DataPoint> buildHistoryPoints() {
        List<DataPoint> points = new ArrayList<DataPoint>();

        // Integer.MAX_VALUE as the count asks for every stored weight. Undated ones are skipped,
        // and values pass through AppUtils.round, unlike the plan points.
        List<Weight> weights = WeightRepository.getRecentWeights(Integer.MAX_VALUE);

        for (Weight w : weights) {
            if (w.getDateAddedValue() != null) {
                points.add(new DataPoint(w.getDateAddedValue(), AppUtils.round(w.getWeight())));
            }
        }

        return points;
    }
}
