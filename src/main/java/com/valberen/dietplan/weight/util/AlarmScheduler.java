/*
 * Keeps each day's drink summary in step with its drinks: saving or deleting a drink writes that
 * change first, then resets the summary's current intake to DrinkQuery's total for the summary's
 * date and saves the summary. getOrCreateSummary returns the stored summary for a date, or builds
 * a new unsaved one whose target comes from calculateDailyTarget. The target reads its settings
 * through StringStore, so StringStore.context must be set before either of these runs.
 */
package com.valberen.dietplan.weight.util;

import com.valberen.dietplan.weight.dao.DrinkQuery;
import com.valberen.dietplan.weight.dao.DrinkSummaryQuery;
import com.valberen.dietplan.weight.dao.WaterProfileQuery;
import com.valberen.dietplan.weight.model.Drink;
import com.valberen.dietplan.weight.model.DrinkSummary;
import com.valberen.dietplan.weight.model.WaterProfile;

public class AlarmScheduler {



  public static void saveDrink(DrinkSummary summary, Drink drink) {
    // The drink is written before the total is read so that the recomputed intake includes it.
    drink.save();
    summary.setCurIntake(DrinkQuery.getTotalIntake(summary.getDate()));
    summary.save();
  }

  public static void deleteDrink(DrinkSummary summary, Drink drink) {
    // The delete comes first so the new total no longer counts this drink.
    drink.delete();
    summary.setCurIntake(DrinkQuery.getTotalIntake(summary.getDate()));
    summary.save();
  }

  public static DrinkSummary getOrCreateSummary(long date) {
    DrinkSummary drinkSummary = DrinkSummaryQuery.getDrinkSummary(date);

    if (drinkSummary ==null) {
      // The new summary is not saved here, and its current intake is left at its default until a
      // later save path sets it.
      drinkSummary = new DrinkSummary();
      drinkSummary.setDate(date);
      // Without a water profile the target is 0 rather than a computed value.
      drinkSummary.setTargetIntake(WaterProfileQuery.getWaterProfile() == null
          ? 0 : calculateDailyTarget(WaterProfileQuery.getWaterProfile()));
    }
    return drinkSummary;
  }

  public static void updateSummary(long date) {
    DrinkSummary drinkSummary = DrinkSummaryQuery.getDrinkSummary(date);

    // A date with no stored summary is left alone; nothing is created.
    if (drinkSummary != null) {
      drinkSummary.setCurIntake(DrinkQuery.getTotalIntake(date));
      drinkSummary.save();
    }
  }

  // Base amount plus the hot-weather and sports percentages and the manual adjustment.
  public static double calculateDailyTarget(WaterProfile waterProfile) {
    double adjustIntake = StringStore.getFloatPref("WATER_GOAL_ADJUSTMENT", 0);
    // A disabled option counts as 0 percent, and an enabled one with no stored percentage falls
    // back to 20.
    int hot = StringStore.getBooleanPref("WATER_GOAL_HOT_ENABLE", false) ?
        StringStore.getIntPref("WATER_GOAL_HOT_PERCENTAGE", 20) : 0;
    double hotBase = AppUtils.multiply(waterProfile.getTargetIntake(),AppUtils.divide(hot,100.0));
    int sports = StringStore.getBooleanPref("WATER_GOAL_SPORTS_ENABLE", false) ?
        StringStore.getIntPref("WATER_GOAL_SPORTS_PERCENTAGE", 20) : 0;
    double sportsBase = AppUtils.multiply(waterProfile.getTargetIntake(),AppUtils.divide(sports,100.0));

    double intake = NumberFormatUtil.add(NumberFormatUtil.add(hotBase, sportsBase), adjustIntake);
    // For example, a base of 2000 with only hot weather enabled at 20 and no adjustment gives 2000
    // plus 400, so 2400.
    return NumberFormatUtil.add(waterProfile.getTargetIntake(), intake);
  }

}
