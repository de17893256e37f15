package com.valberen.dietplan.common.util;

/**
 * The points formulas. Each result is rounded to the nearest whole point and never negative.
 * <ul>
 * <li>calculatePoints: SmartPoints (also used for Freestyle/Blue) from calories, saturated fat,
 * sugar and protein.</li>
 * <li>calculateNutrientPoints: PointsPlus from fat, carbohydrate, fiber and protein.</li>
 * <li>calculateDailyPoints: original Points from calories, fat and fiber (fiber counts up to 4
 * g).</li>
 * <li>calculateActivityPoints: activity points from body weight, duration and intensity.</li>
 * </ul>
 * Nutrients are in grams, calories in kcal.
 */
public class PointCalculator {

    /**
     * SmartPoints: calories × 0.0305 + saturated fat × 0.275 + sugar × 0.12 − protein × 0.098.
     * E.g. 200 kcal, 3 g sat fat, 10 g sugar, 5 g protein gives 6.1 + 0.825 + 1.2 − 0.49 ≈ 7.6,
     * so 8.
     */
    public static long calculatePoints(double calories, double saturatedFat, double sugar, double protein) {
        double points = calories * 0.0305 + saturatedFat * 0.275 + sugar * 0.12 - protein * 0.098;
        return toWholePoints(points);
    }

    /**
     * PointsPlus: protein / 10.9375 + carbohydrate / 9.2105 + fat / 3.8889 − fiber / 12.5.
     * E.g. 10 g fat, 30 g carb, 5 g fiber, 10 g protein gives 2.57 + 3.26 − 0.4 + 0.91 ≈ 6.3, so
     * 6.
     */
    public static long calculateNutrientPoints(double fat, double carbohydrate, double fiber, double protein) {
        double points = protein / 10.9375 + carbohydrate / 9.2105 + fat / 3.8889 - fiber / 12.5;
        return toWholePoints(points);
    }

    /**
     * Original Points: calories / 50 + fat / 12 − min(fiber, 4) / 5. E.g. 250 kcal, 12 g fat, 6 g
     * fiber gives 5 + 1 − 0.8 = 5.2, so 5.
     */
    public static long calculateDailyPoints(double calories, double fat, double fiber) {
        double points = calories / 50d + fat / 12d - Math.min(Math.max(fiber, 0d), 4d) / 5d;
        return toWholePoints(points);
    }

    /**
     * round(weight × unitFactor × minutes × factor). unitFactor turns the weight into pounds (1 for
     * lbs, 2.20462 for kg). The factor per plan and level ("Low", "Moderate", "High"):
     * PointsPlus 0.00033 / 0.00047 / 0.00117, original 0.0002332 / 0.0003270 / 0.0008077. Any other
     * plan or level gives 0. E.g. 70 kg for 30 minutes, plus, moderate: 154.3 × 30 × 0.00047 ≈ 2.
     */
    public static long calculateActivityPoints(double weight, double unitFactor, double duration, String level,
                                               String plan) {
        double factor = 0d;
        if ("POINT_CALCULATOR_PLUS".equalsIgnoreCase(plan)) {
            if ("Low".equalsIgnoreCase(level)) {
                factor = 0.00033;
            } else if ("Moderate".equalsIgnoreCase(level)) {
                factor = 0.00047;
            } else if ("High".equalsIgnoreCase(level)) {
                factor = 0.00117;
            }
        } else if ("POINT_CALCULATOR_ORIGINAL".equalsIgnoreCase(plan)) {
            if ("Low".equalsIgnoreCase(level)) {
                factor = 0.0002332;
            } else if ("Moderate".equalsIgnoreCase(level)) {
                factor = 0.0003270;
            } else if ("High".equalsIgnoreCase(level)) {
                factor = 0.0008077;
            }
        }
        return toWholePoints(weight * unitFactor * duration * factor);
    }

    private static long toWholePoints(double points) {
        return points <= 0 ? 0L : Math.round(points);
    }
}
