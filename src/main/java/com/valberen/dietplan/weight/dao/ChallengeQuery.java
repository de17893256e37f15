/*
 * Reads and resets Challenge rows. Started challenges are listed in Id order, a single challenge
 * is found by its num, and a given list can be restarted from today.
 */
package com.valberen.dietplan.weight.dao;

import com.activeandroid.query.Select;
import com.valberen.dietplan.weight.model.Challenge;
import com.valberen.dietplan.weight.util.AppUtils;

import java.util.List;

/**
 * Handles Queries for Challenge
 */
public class ChallengeQuery {

    /**
     * Only rows with a positive dateStart are listed, so challenges that were never started are
     * left out.
     */
    public static List<Challenge> getAllChallenges() {
        return new Select().from(Challenge.class).where("dateStart>0").orderBy("Id asc").execute();
    }

    public static Challenge getChallengeByNum(String num) {
        return new Select().from(Challenge.class).where("num=?", num).executeSingle();
    }

    /**
     * The start day is read once, so every challenge in the list gets the same day and progress 0,
     * and each row is saved on its own.
     */
    public static void restartChallenges(List<Challenge> challenges) {
        long today = AppUtils.getToday();
        for (Challenge challenge : challenges) {
            challenge.setDateStart(today);
            challenge.setProgress(0);
            challenge.save();
        }

    }


}
