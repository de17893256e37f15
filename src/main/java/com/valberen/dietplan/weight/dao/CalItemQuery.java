/*
 * Loads the CalItem rows whose date lies in an inclusive range, using the ActiveAndroid query
 * builder.
 */
package com.valberen.dietplan.weight.dao;

import com.activeandroid.query.Select;
import com.valberen.dietplan.weight.model.CalItem;

import java.util.List;

/**
 * Handles Queries for CalItem
 */
public class CalItemQuery {

    public static List<CalItem> findCalItemsBetween(long dateFrom, long dateTo) {
        return new Select().from(CalItem.class).where("date>=? and date<=?", dateFrom, dateTo).execute();
    }
}
