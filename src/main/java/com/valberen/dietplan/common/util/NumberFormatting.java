package com.valberen.dietplan.common.util;

import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * Number labels that round up, so a shown amount is never below the real one.
 */
public class NumberFormatting {

    /** One decimal at most, rounded up: 2.01 gives "2.1", 3.0 gives "3". */
    public static String formatOneDecimalCeil(double value) {
        DecimalFormat format = new DecimalFormat("0.#");
        format.setRoundingMode(RoundingMode.CEILING);
        return format.format(value);
    }

    /** Whole points need no rounding; the value as text. */
    public static String formatWholeCeil(long value) {
        return String.valueOf(value);
    }
}
