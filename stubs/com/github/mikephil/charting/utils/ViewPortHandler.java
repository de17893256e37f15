/* Stand-in for MPAndroidChart's ViewPortHandler (not served by any registry): only passed through to value formatters; nothing is drawn. */
package com.github.mikephil.charting.utils;

public class ViewPortHandler {
}
