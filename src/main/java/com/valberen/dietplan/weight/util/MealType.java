package com.valberen.dietplan.weight.util;

/**
 * Meal numbers stored as the time period of logged food (CountItem), in the order the meal pickers
 * offer them: breakfast 1, lunch 2, dinner 3, morning snack 4, afternoon snack 5; plus the
 * before/after-meal status of a weigh-in.
 */
public class MealType {
    public static final int BREAKFAST = 1;
    public static final int LUNCH = 2;
    public static final int DINNER = 3;
    public static final int SNACK_MORNING = 4;
    public static final int SNACK_AFTERNOON = 5;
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
