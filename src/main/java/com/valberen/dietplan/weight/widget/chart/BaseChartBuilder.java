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
     * list needs at least titles.length entries. Extra entries are ignored, and a point with a null
     * value throws on doubleValue().
     */
    public void fillDataset(XYMultipleSeriesDataset dataset, String[] titles, List list) {
        int i = 0;
        for (int j = titles.length; i < j; i++) {
            TimeSeries timeseries = new TimeSeries(titles[i]);
            List points = (List) list.get(i);
            int size = points.size();
            for (int n = 0; n < size; n++) {
                DataPoint datapoint = (DataPoint) points.get(n);
                timeseries.add(datapoint.getDate(), datapoint.getValue().doubleValue());
            }

            dataset.addSeries(timeseries);
        }

    }

    /**
     * dates holds a Date[] and values a double[] per title, paired by index. Values are read up to
     * the date array's length, so each double[] must be at least as long as its Date[].
     */
    protected XYMultipleSeriesDataset buildDataset(String[] titles, List dates, List values) {
        XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
        int i = 0;
        for (int j = titles.length; i < j; i++) {
            TimeSeries timeseries = new TimeSeries(titles[i]);
            Date seriesDates[] = (Date[]) dates.get(i);
            double seriesValues[] = (double[]) values.get(i);
            int size = seriesDates.length;
            for (int n = 0; n < size; n++) {
                timeseries.add(seriesDates[n], seriesValues[n]);
            }

            dataset.addSeries(timeseries);
        }

        return dataset;
    }

    protected XYMultipleSeriesDataset buildDatasetFromPoints(String[] titles, List list) {
        XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
        fillDataset(dataset, titles, list);
        return dataset;
    }

    /**
     * xMin and xMax bound the x axis, yMin and yMax the y axis.
     */
    protected void configureAxes(XYMultipleSeriesRenderer renderer, String chartTitle, String xTitle, String yTitle, double xMin, double xMax, double yMin, double yMax, int axesColor, int labelsColor) {
        renderer.setChartTitle(chartTitle);
        renderer.setXTitle(xTitle);
        renderer.setYTitle(yTitle);
        renderer.setXAxisMin(xMin);
        renderer.setXAxisMax(xMax);
        renderer.setYAxisMin(yMin);
        renderer.setYAxisMax(yMax);
        renderer.setAxesColor(axesColor);
        renderer.setLabelsColor(labelsColor);
    }

    protected XYMultipleSeriesRenderer createRenderer(int colors[], PointStyle styles[]) {
        XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
        configureSeries(renderer, colors, styles);
        return renderer;
    }

    /**
     * Adds one series renderer per colour, with colours and point styles paired by index.
     * styles must be at least as long as colors.
     */
    protected void configureSeries(XYMultipleSeriesRenderer renderer, int colors[], PointStyle styles[]) {
        renderer.setAxisTitleTextSize(16F);
        renderer.setChartTitleTextSize(20F);
        renderer.setLabelsTextSize(15F);
        renderer.setLegendTextSize(15F);
        renderer.setPointSize(5F);
        // Order is top, left, bottom, right.
        renderer.setMargins(new int[] {
                20, 30, 15, 20
        });
        int count = colors.length;
        for (int j = 0; j < count; j++) {
            XYSeriesRenderer seriesRenderer = new XYSeriesRenderer();
            seriesRenderer.setColor(colors[j]);
            seriesRenderer.setPointStyle(styles[j]);
            renderer.addSeriesRenderer(seriesRenderer);
        }

    }

    /**
     * Orders points by ascending date. If either date is null the result is 1, whichever side the
     * null is on.
     */
    class DataPointComparator implements Comparator {
        public int compareDates(DataPoint first, DataPoint second) {
            return first.getDate() == null || second.getDate() == null || first.getDate().getTime() > second.getDate().getTime() ? 1 : first.getDate().getTime() >= second.getDate().getTime() ? 0 : -1;
        }

        public int compare(Object first, Object second) {
            return compareDates((DataPoint) first, (DataPoint) second);
        }

        DataPointComparator() {
        }
    }

    /**
     * Date/value pair read by fillDataset.
     */
    public class DataPoint {
        public DataPoint(Date date, Double value) {
            this.date = date;
            this.value = value;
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
