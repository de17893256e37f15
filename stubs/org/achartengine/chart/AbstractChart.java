/* Stand-in for AChartEngine's AbstractChart (not served by any registry): base of the charts a GraphicalView holds; draws nothing. */
package org.achartengine.chart;

public abstract class AbstractChart {
}
