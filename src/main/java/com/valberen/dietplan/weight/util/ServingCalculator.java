package com.valberen.dietplan.weight.util;

/**
 * Scales a food's calories from its base serving to the amount eaten.
 */
public class ServingCalculator {

    /**
     * baseCalories belong to baseSize units; the amount eaten is volume times size units.
     * Returns 0 without a base size.
     */
    public static double calculate(double volume, double baseCalories, long size, long baseSize) {
        if (baseSize <= 0) {
            return 0;
        }
        return volume * baseCalories * size / baseSize;
    }
}
