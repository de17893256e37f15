/*
 * Holds the sample arrays by reference for regression subclasses, plus a computed flag that starts
 * false.
 */
package com.valberen.dietplan.weight.util.math;

public abstract class RegressionBase {

    protected double[] xValues;
    protected double[] yValues;
    protected boolean computed;

    public RegressionBase(double[] xs, double[] ys) {
        this.xValues = xs;
        this.yValues = ys;

        computed = false;
    }
}
