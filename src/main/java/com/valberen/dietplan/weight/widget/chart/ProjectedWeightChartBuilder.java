/*
 * Builds a white line chart of the weights that WeightRepository.getRecentWeights(7) returns,
 * placed on consecutive days starting tomorrow. buildView calls buildProjectedSeries, which
 * reloads the shared weights list through loadWeights and packs one Date[] and one double[] into
 * two nested lists. buildView reads those arrays to set the axis bounds, then hands them to the
 * base class's buildDataset. Axes, labels, grid, legend and background are all hidden, so only the
 * line shows.
 */
package com.valberen.dietplan.weight.widget.chart;

import android.content.Context;

import com.valberen.dietplan.weight.dao.WeightRepository;
import com.valberen.dietplan.weight.model.Weight;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class ProjectedWeightChartBuilder extends BaseChartBuilder {
    public ProjectedWeightChartBuilder() {
        weights = new ArrayList<Double>();
        weights.addAll(weights);
    }

    private void loadWeights() {
        // Clears first so that each build starts from a fresh read rather than appending to the
        // points of the previous one.
        weights.clear();
        List<Weight> weightList = WeightRepository.getRecentWeights(7);
        for (Weight weight : weightList) {
            weights.add(weight.getWeight());
        }
    }

    public GraphicalView buildView(Context context) {
        String titles[] = {"Weight"};
        List list = buildProjectedSeries();
        int colors[] = {0xffffffff};
        PointStyle styles[] = {
                PointStyle.POINT
        };
        XYMultipleSeriesRenderer renderer = createRenderer(colors, styles);
        int length = renderer.getSeriesRendererCount();
        for (int i = 0; i < length; i++) {
            XYSeriesRenderer seriesRenderer = (XYSeriesRenderer) renderer.getSeriesRendererAt(i);
            seriesRenderer.setFillPoints(true);
            seriesRenderer.setLineWidth(6F);
            seriesRenderer.setDisplayChartValues(false);
            seriesRenderer.setChartValuesTextSize(20F);
            seriesRenderer.setChartValuesSpacing(15F);
        }

        // list holds two single-element lists, one wrapping a Date[] and one a double[], which is
        // the shape buildDataset expects.
        List dates = (List)list.get(0);
        List values = (List)list.get(1);
        // The dates ascend by construction, so the x range runs from the first date to the last in
        // milliseconds; an empty series gives 0..0.
        double xAxisMin = ((Date[])dates.get(0)).length <= 0 ? 0.0 : ((Date[])dates.get(0))[0].getTime();
        double xAxisMax = ((Date[])dates.get(0)).length <= 0 ? 0.0 : ((Date[])dates.get(0))[((Date[])dates.get(0)).length - 1].getTime();
        double seriesValues[] =(double[])values.get(0);
        // Both bounds start at the first value and the loop widens them; with no values both stay
        // 0, and the padding below turns that into -1..1.
        double yAxisMin = ((double[])values.get(0)).length <= 0 ? 0.0 : ((double[])values.get(0))[0];
        double yAxisMax = ((double[])values.get(0)).length <= 0 ? 0.0 : ((double[])values.get(0))[0];
        int size = seriesValues.length;
        for (int n = 0; n < size; n++) {
            if (yAxisMin > seriesValues[n]) yAxisMin = seriesValues[n];
            if (yAxisMax < seriesValues[n]) yAxisMax = seriesValues[n];
        }

        // Pads the y range by half the spread on each side, so 70..74 is shown as 68..76. If all
        // values are equal the spread is 0, so a padding of 1 is used on each side instead.
        double space = (yAxisMax - yAxisMin) / 2.0;
        if (space == 0.0) space = 1.0;
        configureAxes(renderer, null, null, null, xAxisMin, xAxisMax, yAxisMin - space, yAxisMax + space, 0xffffffff, 0xffffffff);
        renderer.setApplyBackgroundColor(true);
        renderer.setBackgroundColor(0x0);
        renderer.setMarginsColor(0x0);
        renderer.setMargins(new int[]{0, 0, 0, 0});
        renderer.setShowLegend(false);
        renderer.setInScroll(false);
        renderer.setPanEnabled(true);
        renderer.setAntialiasing(false);
        renderer.setXLabels(0);
        renderer.setShowGrid(false);
        renderer.setShowAxes(false);
        renderer.setShowLabels(false);
        // MM/dd is the date format for x labels, which are hidden by the settings above.
        return ChartFactory.getTimeChartView(context, buildDataset(titles, dates, values), renderer, "MM/dd");
    }

    private List buildProjectedSeries() {
        loadWeights();
        Calendar calendar = Calendar.getInstance();
        List list = new ArrayList();
        List datasets = new ArrayList();
        List values = new ArrayList();
        Date[] dates = new Date[weights.size()];
        double[] series = new double[weights.size()];
        // one point per day, starting tomorrow
        for (int j = 0; j < weights.size(); j++) {
            double value = weights.get(j);
            // The calendar moves forward before each point, so for three weights the dates are now
            // plus 1, 2 and 3 days, keeping the current time of day.
            calendar.add(Calendar.DAY_OF_YEAR, 1);
            dates[j] = new Date(calendar.getTimeInMillis());
            series[j] = value;
        }

        datasets.add(dates);
        values.add(series);
        list.add(datasets);
        list.add(values);
        return list;
    }

    private List<Double> weights;
}
