package com.valberen.dietplan.weight.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * Number helpers of the water screens.
 */
public class NumberFormatUtil {

    /**
     * At most one decimal, e.g. 250 or 8.5.
     */
    public static DecimalFormat getDecimalFormat() {
        return new DecimalFormat("#.#");
    }

    /**
     * Sum without binary rounding noise (0.1 + 0.2 gives 0.3).
     */
    public static double add(double a, double b) {
        return BigDecimal.valueOf(a).add(BigDecimal.valueOf(b)).doubleValue();
    }
}
