package com.valberen.dietplan.weight.util;

/**
 * Meal numbers stored as the time period of logged food and calendar meals (the calendar shows
 * 1, 2, 3, 4, 5 and 7), plus the before/after-meal status of a weigh-in.
 */
public class MealType {
    public static final int BREAKFAST = 1;
    public static final int SNACK_MORNING = 2;
    public static final int LUNCH = 3;
    public static final int SNACK_AFTERNOON = 4;
    public static final int DINNER = 5;
    public static final int SNACK = 6;
    public static final int DESSERT = 7;
    public static final int MAIN_COURSE = 8;

    /**
     * CountItem type of a logged recipe; plain foods keep type 0.
     */
    public static final int RECIPE = 1;

    /**
     * Weigh-in status: 0 before a meal, 1 after.
     */
    public static final int BEFORE_MEAL = 0;
}
