package com.valberen.dietplan.weight.util;

import com.valberen.dietplan.weight.dao.GoalQuery;
import com.valberen.dietplan.weight.model.Goal;

/**
 * Body composition formulas. Skinfolds are in mm and give body fat in percent through the
 * Jackson-Pollock equations (body density turned into percent with the Siri equation); they use
 * the age and gender of the stored profile (Goal), or 30 and male without one. Gender is 0 for
 * male and 1 for female, as in Goal. A result of 0 means "not enough data".
 */
public class BodyFatCalculator {

    private static final int DEFAULT_AGE = 30;

    /**
     * Three sites: chest, abdominal, thigh.
     */
    public static double calculate(double chest, double abdominal, double thigh) {
        if (chest <= 0 || abdominal <= 0 || thigh <= 0) {
            return 0;
        }
        double sum = chest + abdominal + thigh;
        int age = profileAge();
        double density = isFemale()
                ? 1.0994921 - 0.0009929 * sum + 0.0000023 * sum * sum - 0.0001392 * age
                : 1.10938 - 0.0008267 * sum + 0.0000016 * sum * sum - 0.0002574 * age;
        return siri(density);
    }

    /**
     * Four sites: abdominal, tricep, suprailiac, thigh.
     */
    public static double calculate(double abdominal, double tricep, double suprailiac, double thigh) {
        if (abdominal <= 0 || tricep <= 0 || suprailiac <= 0 || thigh <= 0) {
            return 0;
        }
        double sum = abdominal + tricep + suprailiac + thigh;
        int age = profileAge();
        double fat = isFemale()
                ? 0.29669 * sum - 0.00043 * sum * sum + 0.02963 * age + 1.4072
                : 0.29288 * sum - 0.0005 * sum * sum + 0.15845 * age - 5.76377;
        return Math.max(fat, 0);
    }

    /**
     * Seven sites: chest, midaxillary, tricep, subscapular, abdominal, suprailiac, thigh.
     */
    public static double calculate(double chest, double midaxillary, double tricep, double subscapular,
                                   double abdominal, double suprailiac, double thigh) {
        if (chest <= 0 || midaxillary <= 0 || tricep <= 0 || subscapular <= 0 || abdominal <= 0
                || suprailiac <= 0 || thigh <= 0) {
            return 0;
        }
        double sum = chest + midaxillary + tricep + subscapular + abdominal + suprailiac + thigh;
        int age = profileAge();
        double density = isFemale()
                ? 1.097 - 0.00046971 * sum + 0.00000056 * sum * sum - 0.00012828 * age
                : 1.112 - 0.00043499 * sum + 0.00000055 * sum * sum - 0.00028826 * age;
        return siri(density);
    }

    /**
     * Body fat estimated from BMI (Deurenberg): 1.2 BMI + 0.23 age - 10.8 (male) - 5.4.
     */
    public static double calculate(long gender, long age, double bmi) {
        if (bmi <= 0) {
            return 0;
        }
        double fat = 1.2 * bmi + 0.23 * age - 10.8 * (gender == 1 ? 0 : 1) - 5.4;
        return Math.max(fat, 0);
    }

    /**
     * Basal metabolic rate in kcal/day (Mifflin-St Jeor). The weight is in the display weight
     * unit and the height in the height unit, as the profile keeps them.
     */
    public static double calculateBmr(long gender, double weight, long age, double height) {
        if (weight <= 0 || height <= 0 || age <= 0) {
            return 0;
        }
        double kg = UnitUtils.toStorageWeight(weight);
        double cm = UnitUtils.getHeightUnit() == UnitUtils.HEIGHT_CM ? height : height * 2.54;
        double bmr = 10 * kg + 6.25 * cm - 5 * age + (gender == 1 ? -161 : 5);
        return Math.max(bmr, 0);
    }

    /**
     * Waist-to-hip ratio; both in the same unit.
     */
    public static double calculateWhr(double waist, double hip) {
        return waist > 0 && hip > 0 ? waist / hip : 0;
    }

    /**
     * Waist-to-height ratio; both in the same unit.
     */
    public static double calculateWhtr(double waist, double height) {
        return waist > 0 && height > 0 ? waist / height : 0;
    }

    private static double siri(double density) {
        return density > 0 ? Math.max(495 / density - 450, 0) : 0;
    }

    private static int profileAge() {
        Goal goal = GoalQuery.getGoal();
        return goal != null && goal.getAge() > 0 ? goal.getAge() : DEFAULT_AGE;
    }

    private static boolean isFemale() {
        Goal goal = GoalQuery.getGoal();
        return goal != null && goal.getGender() == 1;
    }
}
