package com.valberen.dietplan.common.util;

/**
 * Shared constants. Meal periods are the PlanItem.timePeriod codes (activity entries use 100).
 */
public class Constants {

    /** Items stored without a meal (period 0). */
    public static final int ALL = 0;
    public static final int BREAKFAST = 1;
    public static final int SNACK_MORNING = 2;
    public static final int LUNCH = 3;
    public static final int SNACK_AFTERNOON = 4;
    public static final int DINNER = 5;
    public static final int SNACK = 6;
    public static final int DESSERT = 7;

    /** Meal preselected when a food is logged without a chosen period. */
    public static final int DEFAULT_PERIOD = BREAKFAST;

    /** Rows per page of paged lists and remote searches. */
    public static final int PAGE_SIZE = 20;

    /** cate of the trailing "load more" row in Item/Food lists. */
    public static final String CATE_MORE = "more";
    /** tag of the trailing "load more" row in FoodListAdapter2. */
    public static final String TAG_LOAD_MORE = "load_more";

    /** First entry of a tag filter bar; selecting it shows every tag. */
    public static final String FILTER_ALL = "All";
    /** Label for shopping items without a tag. */
    public static final String UNTAGGED = "Untagged";

    /** Folder under the app's external files dir for exported files. */
    public static final String APP_FOLDER = "wwpoints";
}
