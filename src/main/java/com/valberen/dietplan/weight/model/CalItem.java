/*
 * An ActiveAndroid row of the CalItem table that exposes a read-only title and a category, the
 * category being stored in the column named cate.
 */
package com.valberen.dietplan.weight.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "CalItem")
public class CalItem extends Model {
    @Column(name = "title")
    private String title;

    // category
    @Column(name = "cate")
    private long category;


    public String getTitle() {
        return title;
    }

    public long getCategory() {
        return category;
    }
}
