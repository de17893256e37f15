package com.valberen.dietplan.settings;

import com.valberen.dietplan.weight.model.Goal;
import com.valberen.dietplan.weight.model.Weight;
import com.valberen.dietplan.weight.util.AppUtils;

import java.util.Date;

/** Stored data the weight screens expect once the first-run setup is done. */
final class Fixtures {

    private Fixtures() {
    }

    /** A filled goal (170 cm, 75 kg at start, 65 kg target) and weights yesterday (71 kg) and today. */
    static Weight goalAndTodayWeight(double today) {
        Goal goal = new Goal();
        goal.setHeight(170);
        goal.setWeight(75);
        goal.setTargetWeight(65);
        goal.setBirthday(19900101L);
        goal.setGender(0);
        goal.setStartDate(AppUtils.toDateValue(AppUtils.addDays(new Date(), -7)));
        goal.setDateAdded(AppUtils.toDateValue(AppUtils.addDays(new Date(), -7)));
        goal.setTargetDate(AppUtils.toDateValue(AppUtils.addDays(new Date(), 90)));
        goal.save();

        Weight yesterday = new Weight();
        yesterday.setDateAdded(AppUtils.toDateValue(AppUtils.addDays(new Date(), -1)));
        yesterday.setWeight(71);
        yesterday.save();

        Weight weight = new Weight();
        weight.setDateAdded(AppUtils.getToday());
        weight.setWeight(today);
        weight.setProgress(today - 71);
        weight.save();
        return weight;
    }
}
