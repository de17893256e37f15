/*
 * Turns stored food-group ids, serving data and body measurements into display labels, calorie
 * counts and formatted intake text. Calorie results are truncated to whole numbers, and the unit
 * handling follows UnitUtils' current mode.
 */
package com.valberen.dietplan.weight.util;

import android.content.Context;

import com.valberen.dietplan.pro.wwpoints.R;

public class CalorieCalculator {

  /**
   * Only the listed id strings map to a label; any other id yields null, and a null name throws
   * NullPointerException from equals.
   */
  public static String getLabel(Context context, String name) {
   return name.equals("76")?context.getString(R.string.label_fg_76):
   name.equals("88")?context.getString(R.string.label_fg_88):
   name.equals("156")?context.getString(R.string.label_fg_156):
   name.equals("78")?context.getString(R.string.label_fg_78):
   name.equals("79")?context.getString(R.string.label_fg_79):
   name.equals("17562")?context.getString(R.string.label_fg_17562):
   name.equals("1642")?context.getString(R.string.label_fg_1642):
   name.equals("1116")?context.getString(R.string.label_fg_1116):
   name.equals("84")?context.getString(R.string.label_fg_84):
   name.equals("17567")?context.getString(R.string.label_fg_17567):
   name.equals("17561")?context.getString(R.string.label_fg_17561):
   name.equals("80")?context.getString(R.string.label_fg_80):
   name.equals("92")?context.getString(R.string.label_fg_92):
   name.equals("95")?context.getString(R.string.label_fg_95):
   name.equals("96")?context.getString(R.string.label_fg_96):
   name.equals("93")?context.getString(R.string.label_fg_93):
   name.equals("81")?context.getString(R.string.label_fg_81):
   name.equals("94")?context.getString(R.string.label_fg_94):
   name.equals("82")?context.getString(R.string.label_fg_82):
   name.equals("236")?context.getString(R.string.label_fg_236):
   name.equals("86")?context.getString(R.string.label_fg_86):
   name.equals("77")?context.getString(R.string.label_fg_77):
                  null;
  }

  public static long calculateCalories(double qty, long servingSize, double volume, long baseServingSize, double baseCalories, long  baseSize) {
    double servingCalories = ServingCalculator.calculate(volume, baseCalories,
            (long)AppUtils.combine(AppUtils.toDouble(servingSize), AppUtils.toDouble(baseSize)), baseServingSize);
    // The product is truncated toward zero, so fractional calories are dropped.
    return  (long) AppUtils.multiply(servingCalories, qty);
  }

  /**
   * Daily calories that keep the given weight: BMR (age on the given yyyyMMdd day, from the
   * yyyyMMdd birthday) times the plan's energy factor, truncated. Weight and height are in the
   * display units, as BodyFatCalculator.calculateBmr takes them.
   */
  public static long estimateCalories(double energyFactor, long gender, long birthday, double height, double weight, long date) {
    // Age is whole years from the yyyyMMdd values: the year difference, minus one when the day's
    // MMdd comes before the birthday's, so years 34 apart with MMdd 315 against 320 give 33. A
    // birthday of 0 or less gives age 0.
    long age = birthday > 0 ? date / 10000 - birthday / 10000 - (date % 10000 < birthday % 10000 ? 1 : 0) : 0;
    double bmr = BodyFatCalculator.calculateBmr(gender, weight, age, height);
    return (long) AppUtils.multiply(bmr, energyFactor);
  }

  public static String formatIntake(double intake) {
    double drinkIntake = AppUtils.divide(AppUtils.normalize(intake), 2.0);
    if (UnitUtils.getUnitMode() == 1) {
      // In unit mode 1 the value is cut to a whole number; other modes use the general number
      // formatting.
      return (long) UnitUtils.toMetric(drinkIntake) + " " + UnitUtils.getUnitLabel();
    } else {
      return AppUtils.formatNumber(drinkIntake) + " " + UnitUtils.getUnitLabel();
    }
  }
}
