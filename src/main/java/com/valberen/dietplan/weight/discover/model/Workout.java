/*
 * Holds one workout read from a Firebase Realtime Database snapshot. fromSnapshot takes the key
 * from the snapshot and fills each text field through FirebaseUtil.childValue, which yields the
 * value as text or null when the child is absent. toDeepLink then turns the key alone into an app
 * link for the workout.
 */
package com.valberen.dietplan.weight.discover.model;

import com.google.firebase.database.DataSnapshot;
import com.valberen.dietplan.weight.remote.FirebaseUtil;

public class Workout {

    private String title;

    private String order;

    /**
     * Database key of the workout node; the only value toDeepLink uses.
     */
    private String key;

    private String href;

    private String burn;

    private String time;

    private String focus;

    private String image;

    private String difficulty;

    private String workoutType;

    private String eqNeed;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    private String desc;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public String getBurn() {
        return burn;
    }

    public void setBurn(String burn) {
        this.burn = burn;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setFocus(String focus) {
        this.focus = focus;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getDifficulty() {
        return difficulty;
    }

    public void setDifficulty(String difficulty) {
        this.difficulty = difficulty;
    }

    public String getWorkoutType() {
        return workoutType;
    }

    public void setWorkoutType(String workoutType) {
        this.workoutType = workoutType;
    }

    public String getEqNeed() {
        return eqNeed;
    }

    public void setEqNeed(String eqNeed) {
        this.eqNeed = eqNeed;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    /**
     * Returns null for a null snapshot. Unlike Recipe, values are not trimmed, so whitespace
     * stored in the database is kept; every field is assigned, with null for a missing child.
     */
    public static Workout fromSnapshot(DataSnapshot dataSnapshot) {

        if (dataSnapshot == null) {
            return null;
        }

        Workout workout = new Workout();
        workout.setKey(dataSnapshot.getKey());
        // Each call reads one child independently, so a missing title does not affect the
        // remaining fields.
        String title = FirebaseUtil.childValue(dataSnapshot, "title");
        workout.setTitle(title);

        String href = FirebaseUtil.childValue(dataSnapshot, "href");
        workout.setHref(href);

        String burn = FirebaseUtil.childValue(dataSnapshot, "burn");
        workout.setBurn(burn);

        String time = FirebaseUtil.childValue(dataSnapshot, "time");
        workout.setTime(time);

        String focus = FirebaseUtil.childValue(dataSnapshot, "focus");
        workout.setFocus(focus);

        String image = FirebaseUtil.childValue(dataSnapshot, "image");
        workout.setImage(image);

        String difficulty = FirebaseUtil.childValue(dataSnapshot, "difficulty");
        workout.setDifficulty(difficulty);

        String workoutType = FirebaseUtil.childValue(dataSnapshot, "workoutType");
        workout.setWorkoutType(workoutType);

        String eqNeed = FirebaseUtil.childValue(dataSnapshot, "eqNeed");
        workout.setEqNeed(eqNeed);

        String desc = FirebaseUtil.childValue(dataSnapshot, "desc");
        workout.setDesc(desc);

        // Order is kept as text, so comparing two orders as strings puts 10 before 9.
        String order = FirebaseUtil.childValue(dataSnapshot, "order");
        workout.setOrder(order);

        return workout;
    }

    /**
     * The link carries only the key; a null key appears as the text null in the link.
     */
    public String toDeepLink() {

        return "wta://fitnessblender?PARAM_ID=" + getKey();
    }

}
