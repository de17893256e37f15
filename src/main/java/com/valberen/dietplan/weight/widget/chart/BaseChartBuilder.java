package com.valberen.dietplan.weight.widget.chart;

import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.achartengine.chart.PointStyle;
import org.achartengine.model.TimeSeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * Shared helpers for the achartengine chart builders: turning title-indexed data lists into time
 * series and setting up renderers.
 */
public abstract class BaseChartBuilder {
    public BaseChartBuilder() {
    }

    /**
     * Adds one TimeSeries per title. list must hold a List of DataPoint at each title's index, so
     * list needs at least as.length entries. Extra entries are ignored, and a point with a null
     * value throws on doubleValue().
     */
    public void fillDataset(XYMultipleSeriesDataset xymultiseriesdataset, String[] as, List list) {
        int i = 0;
        for (int j = as.length; i < j; i++) {
            TimeSeries timeseries = new TimeSeries(as[i]);
            List list1 = (List) list.get(i);
            int k = list1.size();
            for (int i1 = 0; i1 < k; i1++) {
                DataPoint datapoint = (DataPoint) list1.get(i1);
                timeseries.add(datapoint.getDate(), datapoint.getValue().doubleValue());
            }

            xymultiseriesdataset.addSeries(timeseries);
        }

    }

    /**
     * list holds a Date[] and list1 a double[] per title, paired by index. Values are read up to
     * the date array's length, so each double[] must be at least as long as its Date[].
     */
    protected XYMultipleSeriesDataset buildDataset(String[] as, List list, List list1) {
        XYMultipleSeriesDataset xymultiseriesdataset = new XYMultipleSeriesDataset();
        int i = 0;
        for (int j = as.length; i < j; i++) {
            TimeSeries timeseries = new TimeSeries(as[i]);
            Date adate[] = (Date[]) (Date[]) list.get(i);
            double ad[] = (double[]) (double[]) list1.get(i);
            int l = adate.length;
            for (int i1 = 0; i1 < l; i1++) {
                timeseries.add(adate[i1], ad[i1]);
            }

            xymultiseriesdataset.addSeries(timeseries);
        }

        return xymultiseriesdataset;
    }

    protected XYMultipleSeriesDataset buildDatasetFromPoints(String[] as, List list) {
        XYMultipleSeriesDataset xymultiseriesdataset = new XYMultipleSeriesDataset();
        fillDataset(xymultiseriesdataset, as, list);
        return xymultiseriesdataset;
    }

    /**
     * d and d1 bound the x axis, d2 and d3 the y axis. i is the axis colour and j the label
     * colour.
     */
    protected void configureAxes(XYMultipleSeriesRenderer xymultipleseriesrenderer, String s, String s1, String s2, double d, double d1, double d2, double d3, int i, int j) {
        xymultipleseriesrenderer.setChartTitle(s);
        xymultipleseriesrenderer.setXTitle(s1);
        xymultipleseriesrenderer.setYTitle(s2);
        xymultipleseriesrenderer.setXAxisMin(d);
        xymultipleseriesrenderer.setXAxisMax(d1);
        xymultipleseriesrenderer.setYAxisMin(d2);
        xymultipleseriesrenderer.setYAxisMax(d3);
        xymultipleseriesrenderer.setAxesColor(i);
        xymultipleseriesrenderer.setLabelsColor(j);
    }

    protected XYMultipleSeriesRenderer createRenderer(int ai[], PointStyle apointstyle[]) {
        XYMultipleSeriesRenderer xymultipleseriesrenderer = new XYMultipleSeriesRenderer();
        configureSeries(xymultipleseriesrenderer, ai, apointstyle);
        return xymultipleseriesrenderer;
    }

    /**
     * Adds one series renderer per colour, with colours and point styles paired by index.
     * apointstyle must be at least as long as ai.
     */
    protected void configureSeries(XYMultipleSeriesRenderer xymultipleseriesrenderer, int ai[], PointStyle apointstyle[]) {
        xymultipleseriesrenderer.setAxisTitleTextSize(16F);
        xymultipleseriesrenderer.setChartTitleTextSize(20F);
        xymultipleseriesrenderer.setLabelsTextSize(15F);
        xymultipleseriesrenderer.setLegendTextSize(15F);
        xymultipleseriesrenderer.setPointSize(5F);
        // Order is top, left, bottom, right.
        xymultipleseriesrenderer.setMargins(new int[] {
                20, 30, 15, 20
        });
        int i = ai.length;
        for (int j = 0; j < i; j++) {
            XYSeriesRenderer xyseriesrenderer = new XYSeriesRenderer();
            xyseriesrenderer.setColor(ai[j]);
            xyseriesrenderer.setPointStyle(apointstyle[j]);
            xymultipleseriesrenderer.addSeriesRenderer(xyseriesrenderer);
        }

    }

    /**
     * Orders points by ascending date. If either date is null the result is 1, whichever side the
     * null is on.
     */
    class DataPointComparator implements Comparator {
        public int compareDates(DataPoint datapoint, DataPoint datapoint1) {
            return datapoint.getDate() == null || datapoint1.getDate() == null || datapoint.getDate().getTime() > datapoint1.getDate().getTime() ? 1 : datapoint.getDate().getTime() >= datapoint1.getDate().getTime() ? 0 : -1;
        }

        public int compare(Object obj, Object obj1) {
            return compareDates((DataPoint) obj, (DataPoint) obj1);
        }

        DataPointComparator() {
        }
    }

    /**
     * Date/value pair read by fillDataset.
     */
    public class DataPoint {
        public DataPoint(Date date1, Double double1) {
            date = date1;
            value = double1;
        }

        public Date getDate() {
            return date;
        }

        public Double getValue() {
            return value;
        }

        private Date date;
        private Double value;
    }

}
