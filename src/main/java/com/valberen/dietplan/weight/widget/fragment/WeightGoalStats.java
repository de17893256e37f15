/*
 * Derives goal statistics from the stored goal and the first and latest weight entries. It
 * computes the change per day, week and month needed to reach the target weight by the target
 * date, and the actual change per period since the first entry. It also computes current BMI,
 * recommended calories and an ideal weight range for BMI 18.8 to 24.99 at the goal height.
 * recalculate computes everything, and the constructor runs it once, so call it again after the
 * data changes.
 */
package com.valberen.dietplan.weight.widget.fragment;

import android.annotation.SuppressLint;
import android.content.Context;

import com.valberen.dietplan.weight.dao.GoalQuery;
import com.valberen.dietplan.weight.dao.WeightRepository;
import com.valberen.dietplan.weight.model.Goal;
import com.valberen.dietplan.weight.model.Weight;
import com.valberen.dietplan.weight.util.AppUtils;
import com.valberen.dietplan.weight.util.BodyFatCalculator;

import java.util.Date;

@SuppressLint("ValidFragment")
public class WeightGoalStats {
    /**
     * Every field below is filled only by recalculate.
     */
    private double recommendedCalories;
    private double currentBmi;
    private double maxIdealWeight;
    private double midIdealWeight;
    private double minIdealWeight;

    private boolean needsLoss;

    private double dailyTargetChange;
    private double dailyActualChange;
    private double weeklyTargetChange;
    private double weeklyActualChange;
    private double monthlyTargetChange;
    private double monthlyActualChange;
    private Context context;

    public WeightGoalStats(Context context) {
        this.context = context;
        recalculate();
    }

    public void recalculate() {
        Goal goal = GoalQuery.getGoal();
        Weight currentWeight = WeightRepository.getLatestWeight();
        Weight firstWeight = WeightRepository.getFirstWeight(context);

        // The target is compared with the first weight, not the latest one.
        needsLoss = goal.getTargetWeight() < firstWeight.getWeight();

        double targetWeightChange = AppUtils.subtract(goal.getTargetWeight(), currentWeight
                .getWeight());

        // The day count stays -1 unless the target date is after the latest weigh-in date.
        long targetDays = -1;
        if (goal.getTargetDate() > currentWeight.getDateAdded()) {
            targetDays = AppUtils.daysBetween(goal.getTargetDate(), new Date());
        }
        // Weeks and months add one after integer division, so any span yields at least one period.
        // For example, 20 days gives 20/7+1 = 3 weeks and 20/30+1 = 1 month.
        long targetWeeks = (targetDays / 7) + 1;
        long targetMonths = (targetDays / 30) + 1;

        dailyTargetChange = AppUtils.divide(targetWeightChange, targetDays);
        weeklyTargetChange = AppUtils.divide(targetWeightChange,
                targetWeeks);
        monthlyTargetChange = AppUtils.divide(targetWeightChange,
                targetMonths);

        // A positive value means weight gained since the first entry.
        double actualWeightChange = AppUtils.subtract(currentWeight.getWeight(),
                firstWeight.getWeight());
        long actualDays = AppUtils.daysBetween(currentWeight.getDateAddedValue(),
                firstWeight.getDateAddedValue());
        long actualWeeks = (actualDays / 7) + 1;
        long actualMonths = (actualDays / 30) + 1;

        dailyActualChange = AppUtils.divide(actualWeightChange, actualDays);
        weeklyActualChange = AppUtils.divide(actualWeightChange, actualWeeks);
        monthlyActualChange = AppUtils.divide(actualWeightChange,
                actualMonths);

        currentBmi = AppUtils.calculateBmi(goal.getHeight(), currentWeight.getWeight());

        // Age is measured at the latest entry, then combined with gender and BMI for the calorie
        // figure.
        int age = currentWeight.getAgeValue(goal.getBirthday());
        recommendedCalories = BodyFatCalculator.calculate(
                goal.getGender(), age, currentBmi);

        // The ideal range uses BMI bounds 18.8 and 24.99 at the goal height, and the midpoint is
        // their average.
        minIdealWeight = AppUtils.weightForBmi(goal.getHeight(), 18.8);
        maxIdealWeight = AppUtils.weightForBmi(goal.getHeight(), 24.99);
        midIdealWeight = AppUtils.divide(minIdealWeight + maxIdealWeight,
                2.0);
    }

    public double getMinIdealWeight() {
        return minIdealWeight;
    }

    public double getMaxIdealWeight() {
        return maxIdealWeight;
    }
}
