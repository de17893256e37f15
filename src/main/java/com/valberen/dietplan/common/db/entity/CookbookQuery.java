/*
 * Reads Cookbook rows through ActiveAndroid: listAll returns them all sorted by title, and
 * assignForDate ties one book to a day by storing that day's key in memo.
 */
package com.valberen.dietplan.common.db.entity;

import com.activeandroid.query.Select;
import com.valberen.dietplan.common.util.AppUtils;

import java.util.Date;
import java.util.List;

public class CookbookQuery {
    public static List<Cookbook> listAll() {
        return new Select().from(Cookbook.class)
                .orderBy("title")
                .execute();
    }

    public static List<Cookbook> assignForDate(final Date date) {
        String memo = String.valueOf(AppUtils.dateToKey(date));
        List<Cookbook> assignedBooks = new Select().from(Cookbook.class).where("memo = ?", memo).execute();
        // When no book holds that key yet, one random row takes it and is saved, so later calls
        // for the same date find that book.
        if(assignedBooks == null || assignedBooks.isEmpty()) {
            assignedBooks =  new Select().from(Cookbook.class).orderBy("RANDOM()").limit(1).execute();
            if(assignedBooks != null && !assignedBooks.isEmpty()) {
                Cookbook c = assignedBooks.get(0);
                c.setMemo(memo);
                c.save();
            }
        }
        return assignedBooks;
    }

}
