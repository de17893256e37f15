/* Stand-in for MPAndroidChart's Legend (not served by any registry): the app only switches it on or off. */
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
