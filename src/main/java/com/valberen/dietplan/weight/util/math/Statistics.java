/*
 * Sample statistics over double arrays: the mean, and variance and covariance with an n-1 divisor.
 */
package com.valberen.dietplan.weight.util.math;

public class Statistics {

    public static double covariance(double[] xs, double[] ys) {
        double cov = 0;
        double xHat = Statistics.mean(xs);
        double yHat = Statistics.mean(ys);

        // Loops over the length of xs, so ys must be at least that long.
        for (int i = 0; i < xs.length; i++) {
            cov += (xs[i] - xHat) * (ys[i] - yHat);
        }
        // With one element the divisor is zero and the result is 0/0, which is NaN.
        return cov / (xs.length - 1);
    }

    public static double mean(double[] vals) {
        double sum = 0;
        for (int i = 0; i < vals.length; i++) {
            sum += vals[i];
        }
        // An empty array gives 0/0, which is NaN.
        return sum / vals.length;
    }

    public static double variance(double[] vals) {
        double hat = Statistics.mean(vals);
        double var = 0;
        for (int i = 0; i < vals.length; i++) {
            var += Math.pow(vals[i] - hat, 2);
        }
        return var / (vals.length - 1);
    }
}
