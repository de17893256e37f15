package com.valberen.dietplan.common.db.entity;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * A meal plan of a number of days. Its PlanItem and ShopItem rows point back to it through
 * planId. Favorite web meal plans are stored with tag "meal_plan" and their details as JSON in
 * demo; plans tagged "book" are read-only.
 */
@Table(name = "Plan")
public class Plan extends Model {

    @Column(name = "title")
    private String title;

    @Column(name = "tag")
    private String tag;

    /** yyyyMMdd key of the day the plan was created or last renamed. */
    @Column(name = "dateAdded")
    private long dateAdded;

    @Column(name = "days")
    private int days;

    @Column(name = "demo")
    private String demo;

    public Plan() {
        super();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setDateAdded(long dateAdded) {
        this.dateAdded = dateAdded;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public String getDemo() {
        return demo;
    }

    public void setDemo(String demo) {
        this.demo = demo;
    }
}
