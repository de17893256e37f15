package com.valberen.dietplan.common.util;

/**
 * Points of one day: the daily budget, what is left of it after the day's food (negative when
 * over), and how many banked rollover points covered the day's overage.
 */
public class DayPoints {
    private final long budget;
    private final long remaining;
    private final long rolloverUsed;

    public DayPoints(long budget, long remaining, long rolloverUsed) {
        this.budget = budget;
        this.remaining = remaining;
        this.rolloverUsed = rolloverUsed;
    }

    public long getBudget() {
        return budget;
    }

    public long getRemaining() {
        return remaining;
    }

    public long getRolloverUsed() {
        return rolloverUsed;
    }
}
