package com.valberen.dietplan.common.util;

/**
 * Points of a week up to a given day: the weekly allowance, the rollover points banked so far,
 * the balance left of both, the activity points earned and the activity points still unused.
 */
public class WeekPoints {
    private final long allowance;
    private final long totalRollover;
    private final long remainingBalance;
    private final long totalAllowance;
    private final long surplus;

    public WeekPoints(long allowance, long totalRollover, long remainingBalance, long totalAllowance, long surplus) {
        this.allowance = allowance;
        this.totalRollover = totalRollover;
        this.remainingBalance = remainingBalance;
        this.totalAllowance = totalAllowance;
        this.surplus = surplus;
    }

    public long getAllowance() {
        return allowance;
    }

    public long getTotalRollover() {
        return totalRollover;
    }

    /** Weekly allowance plus banked rollover, minus what days over budget took from them. */
    public long getRemainingBalance() {
        return remainingBalance;
    }

    /** Activity points earned in the week. */
    public long getTotalAllowance() {
        return totalAllowance;
    }

    /** Activity points earned and not spent on days over budget. */
    public long getSurplus() {
        return surplus;
    }
}
