package com.valberen.dietplan.common.db.entity;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * Maps to the fit_video table. With no setters, values come only from rows already stored there.
 * workout, worder and tag are the program, order and tag columns WorkoutItemQuery selects by.
 */
@Table(name = "fit_video")
public class WorkoutItem extends Model {
    @Column(name = "name")
    private String name;
    @Column(name = "code")
    private String code;
    @Column(name = "duration")
    private int duration;
    @Column(name = "image")
    private String image;
    @Column(name = "workout")
    private String workout;
    @Column(name = "worder")
    private int worder;
    @Column(name = "tag")
    private String tag;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public int getDuration() {
        return duration;
    }

    public String getImage() {
        return image;
    }
}
