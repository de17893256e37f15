/*
 * Fits a straight line to paired x and y samples by ordinary least squares, using Statistics for
 * the means, variance and covariance. fit must run before predict, or predict throws.
 */
package com.valberen.dietplan.weight.util.math;

/**
 * Simple least-squares linear regression: y = intercept + slope * x.
 */
public class LinearRegression extends RegressionBase {

    private double slope = 0;
    private double intercept = 0;

    public LinearRegression(double[] xValues, double[] yValues) {
        super(xValues, yValues);
    }

    public void fit() {
        // Uses the non-short-circuit OR and rejects either array with fewer than two points.
        if (xValues.length < 2 | yValues.length < 2) {
            throw new IllegalArgumentException(
                    "Must have more than two values");
        }

        // Both statistics divide by n-1, so the divisors cancel. For x={0,1,2} and y={1,3,5},
        // covariance is 2 and variance is 1, so the slope is 2.
        slope = Statistics.covariance(xValues, yValues)
                / Statistics.variance(xValues);
        // Forces the line through (mean x, mean y); for the example, 3 - 2*1 = 1.
        intercept = Statistics.mean(yValues) - slope
                * Statistics.mean(xValues);
        computed = true;
    }

    public double predict(double x) {
        if (!computed) {
            throw new IllegalStateException("Model has not yet computed");
        }
        return intercept + slope * x;
    }
}
