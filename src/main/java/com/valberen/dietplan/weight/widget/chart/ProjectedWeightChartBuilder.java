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

/**
 * Line chart of recent weights with no axes, labels, grid or legend, plotted one day apart
 * starting tomorrow.
 */
public class ProjectedWeightChartBuilder extends BaseChartBuilder {
    public ProjectedWeightChartBuilder() {
        weights = new ArrayList<Double>();
        weights.addAll(weights);
    }

    private void loadWeights() {
        weights.clear();
        // Reloaded on every build. Weights are plotted in the order this list returns them.
        List<Weight> weightList = WeightRepository.getRecentWeights(7);
        for (Weight weight : weightList) {
            weights.add(weight.getWeight());
        }
    }

    /**
     * Each call reloads the data, so the chart reflects the current repository contents.
     */
    public GraphicalView buildView(Context context) {
        String titles[] = {"Weight"};
        List list = buildProjectedSeries();
        int colors[] = {0xffffffff};
        org.achartengine.chart.PointStyle styles[] = {
                PointStyle.POINT
        };
        XYMultipleSeriesRenderer xymultipleseriesrenderer = createRenderer(colors, styles);
        int length = xymultipleseriesrenderer.getSeriesRendererCount();
        for (int i = 0; i < length; i++) {
            XYSeriesRenderer xyseriesrenderer = (XYSeriesRenderer) xymultipleseriesrenderer.getSeriesRendererAt(i);
            xyseriesrenderer.setFillPoints(true);
            xyseriesrenderer.setLineWidth(6F);
            xyseriesrenderer.setDisplayChartValues(false);
            xyseriesrenderer.setChartValuesTextSize(20F);
            xyseriesrenderer.setChartValuesSpacing(15F);
        }

        // list is [dates list, values list], each holding one array per series. Only series 0
        // exists.
        List list1 = (List)list.get(0);
        List list2 = (List)list.get(1);
        // The x range runs from the first to the last date, or is 0 when there are no weights.
        double xAxisMin = ((Date[])(Date[])list1.get(0)).length <= 0 ? 0.0 : ((Date[])(Date[])list1.get(0))[0].getTime();
        double xAxisMax = ((Date[])(Date[])list1.get(0)).length <= 0 ? 0.0 : ((Date[])(Date[])list1.get(0))[((Date[])(Date[])list1.get(0)).length - 1].getTime();
        double series2[] =(double[])(double[])list2.get(0);
        double yAxisMin = ((double[])(double[])list2.get(0)).length <= 0 ? 0.0 : ((double[])(double[])list2.get(0))[0];
        double yAxisMax = ((double[])(double[])list2.get(0)).length <= 0 ? 0.0 : ((double[])(double[])list2.get(0))[0];
        int m = series2.length;
        for (int n = 0; n < m; n++) {
            if (yAxisMin > series2[n]) yAxisMin = series2[n];
            if (yAxisMax < series2[n]) yAxisMax = series2[n];
        }

        // Pads the y range by half the spread on each side, so 70..74 is shown as 68..76. If all
        // values are equal the spread is 0, so a padding of 1 is used on each side instead.
        double space = (yAxisMax - yAxisMin) / 2.0;
        if (space == 0.0) space = 1.0;
        configureAxes(xymultipleseriesrenderer, null, null, null, xAxisMin, xAxisMax, yAxisMin - space, yAxisMax + space, 0xffffffff, 0xffffffff);
        xymultipleseriesrenderer.setApplyBackgroundColor(true);
        // A fully transparent background and margins let the host view show through.
        xymultipleseriesrenderer.setBackgroundColor(0x0);
        xymultipleseriesrenderer.setMarginsColor(0x0 + 0);
        xymultipleseriesrenderer.setMargins(new int[]{0, 0, 0, 0});
        xymultipleseriesrenderer.setShowLegend(false);
        xymultipleseriesrenderer.setInScroll(false);
        xymultipleseriesrenderer.setPanEnabled(true);
        xymultipleseriesrenderer.setAntialiasing(false);
        xymultipleseriesrenderer.setXLabels(0);
        xymultipleseriesrenderer.setShowGrid(false);
        xymultipleseriesrenderer.setShowAxes(false);
        xymultipleseriesrenderer.setShowLabels(false);
        return ChartFactory.getTimeChartView(context, buildDataset(titles, list1, list2), xymultipleseriesrenderer, "MM/dd");
    }

    /**
     * Returns [[Date[]], [double[]]], the shape that buildDataset expects.
     */
    private List buildProjectedSeries() {
        loadWeights();
        Calendar calendar = Calendar.getInstance();
        List list = new ArrayList();
        List datasets = new ArrayList();
        List values = new ArrayList();
        // Dates and values are index-paired arrays of the same length.
        Date[] date1 = new Date[weights.size()];
        double[] series = new double[weights.size()];
        // one point per day, starting tomorrow
        for (int j = 0; j < weights.size(); j++) {
            double value = weights.get(j);
            calendar.add(6, 1);
            date1[j] = new Date(calendar.getTimeInMillis());
            series[j] = value;
        }

        datasets.add(date1);
        values.add(series);
        list.add(datasets);
        list.add(values);
        return list;
    }

    private List<Double> weights;
}
