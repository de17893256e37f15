/*
 * Maps one PlanItem row: an entry with a title and calorie count, placed under a plan, day and
 * time period, optionally carrying a food's nutrients. The constructors fill different subsets of
 * fields and copy the food's values in at creation, so later changes to that Food do not reach
 * existing entries. isValid reports the first missing title, count or date, compareTo orders
 * entries by dateAdded, and copyFrom clones an entry under a fresh date.
 */
package com.valberen.dietplan.common.db.entity;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.valberen.dietplan.common.util.AppUtils;

@Table(name = "PlanItem")
public class PlanItem extends Model implements Comparable<PlanItem> {

    public double getFoodSatFat() {
        return foodSatFat;
    }

    public void setFoodSatFat(double foodSatFat) {
        this.foodSatFat = foodSatFat;
    }

    public double getFoodSugar() {
        return foodSugar;
    }

    public void setFoodSugar(double foodSugar) {
        this.foodSugar = foodSugar;
    }

    public long getPoints() {
        return points;
    }

    public void setPoints(long points) {
        this.points = points;
    }

    public long getDay() {
        return day;
    }

    public void setDay(long day) {
        this.day = day;
    }

    /**
     * All constructors but the food-and-servings one set dateAdded, three of them to
     * AppUtils.currentDateKey(); isValid requires it above 0 and compareTo orders by it.
     */
    @Column(name = "dateAdded")
    private long dateAdded;

    @Column(name = "title")
    private String title;

    /**
     * count holds the entry's calorie total: the food constructors set it to foodServingNum times
     * foodCalories cut to a whole number, and isValid rejects 0.
     */
    @Column(name = "count")
    private long count;

    @Column(name = "target")
    private long target;

    @Column(name = "planId")

    private long planId;

    @Column(name = "foodServingNum")
    private double foodServingNum;

    @Column(name = "timePeriod")
    private long timePeriod;
    @Column(name = "foodNo")
    private String foodNo;
    @Column(name = "foodCalories")
    private long foodCalories;
    @Column(name = "foodProtein")
    private double foodProtein;
    @Column(name = "foodCarb")
    private double foodCarb;
    @Column(name = "foodFat")
    private double foodFat;
    @Column(name = "foodFiber")
    private double foodFiber;

    @Column(name = "foodServings")
    private String foodServings;

    @Column(name = "day")
    private long day;

    @Column(name = "points")
    private long points;

    @Column(name = "type")
    private long type;

    @Column(name = "foodSatFat")
    private double foodSatFat;

    @Column(name = "foodSugar")
    private double foodSugar;

    /**
     * Copies the food's nutrients at one serving and takes its custom points column; foodCalories
     * comes from the truncated macros, not the food's calories column: fat 3.7, protein 10.2 and
     * carb 20.9 give 3*9 + 10*4 + 20*4 = 147, and count is then 1 times that.
     */
    public PlanItem(long planId, Food food, long day, long timePeriod) {
        this.planId = planId;
        this.title = food.getName();
        this.dateAdded = AppUtils.currentDateKey();
        this.day = day;
        this.timePeriod = timePeriod;
        this.foodServingNum = 1;

        this.foodNo = food.getNo();
        this.foodProtein = food.getProtein();
        this.foodCarb = food.getCarb();
        this.foodFat = food.getFat();
        this.foodCalories = (int) this.foodFat * 9 + (int) this.foodProtein * 4 + (int) this.foodCarb * 4;
        this.count = (long) AppUtils.multiplyDoubles(this.foodServingNum, this.foodCalories);
        this.foodServings = food.getServing();

        this.points = food.getPoints();
        this.foodSatFat = food.getSatFat();
        this.foodSugar = food.getSugar();
        this.foodFiber = food.getFiber();
    }

    /**
     * Leaves title and count unset, so isValid reports an empty title until they are filled in.
     */
    public PlanItem(long planId, long day, long timePeriod) {
        this.dateAdded = AppUtils.currentDateKey();
        this.planId = planId;
        this.day = day;
        this.timePeriod = timePeriod;
    }

    /**
     * Sets just the three fields isValid checks; planId, day and timePeriod stay 0 and
     * foodServingNum stays 0.0.
     */
    public PlanItem(String title, long count, long dateAdded) {
        this.title = title;
        this.count = count;
        this.dateAdded = dateAdded;
    }

    /**
     * Applies foodServingNum to the macro-derived calories but sets no dateAdded, planId or day,
     * so isValid reports a date error until dateAdded is set; points, sat fat, sugar and fiber are
     * not copied.
     */
    public PlanItem(double foodServingNum, Food food, long timePeriod) {
        this.title = food.getName();
        this.timePeriod = timePeriod;
        this.foodServingNum = foodServingNum;
        this.foodNo = food.getNo();

        this.foodProtein = food.getProtein();
        this.foodCarb = food.getCarb();
        this.foodFat = food.getFat();
        this.foodCalories = (int) this.foodFat * 9 + (int) this.foodProtein * 4 + (int) this.foodCarb * 4;
        this.count = (long) AppUtils.multiplyDoubles(this.foodServingNum, this.foodCalories);
        this.foodServings = food.getServing();

    }

    /**
     * Gives a new entry the current date key, one serving and a fixed planId; copyFrom starts from
     * here and overwrites all three.
     */
    public PlanItem() {
        this.dateAdded = AppUtils.currentDateKey();
        this.planId = 99999999;
        this.foodServingNum = 1;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getCount() {
        return count;
    }

    public void setCount(long count) {
        this.count = count;
    }

    public long getDateAdded() {
        return dateAdded;
    }

    public void setDateAdded(long dateAdded) {
        this.dateAdded = dateAdded;
    }

    public double getFoodFat() {
        return foodFat;
    }

    public void setFoodFat(int foodFat) {
        this.foodFat = foodFat;
    }

    public String getFoodServings() {
        return foodServings;
    }

    public void setFoodServings(String foodServings) {
        this.foodServings = foodServings;
    }

    public String getFoodNo() {
        return foodNo;
    }

    public void setFoodNo(String foodNo) {
        this.foodNo = foodNo;
    }

    public long getFoodCalories() {
        return foodCalories;
    }

    public void setFoodCalories(long foodCalories) {
        this.foodCalories = foodCalories;
    }

    public double getFoodProtein() {
        return foodProtein;
    }

    public void setFoodProtein(double foodProtein) {
        this.foodProtein = foodProtein;
    }

    public double getFoodCarb() {
        return foodCarb;
    }

    public void setFoodCarb(double foodCarb) {
        this.foodCarb = foodCarb;
    }

    public long getTarget() {
        return target;
    }

    public void setTarget(long target) {
        this.target = target;
    }

    public double getFoodServingNum() {
        return foodServingNum;
    }

    public void setFoodServingNum(double foodServingNum) {
        this.foodServingNum = foodServingNum;
    }

    public long getTimePeriod() {
        return timePeriod;
    }

    public void setTimePeriod(long timePeriod) {
        this.timePeriod = timePeriod;
    }

    public void setPlanId(long planId) {
        this.planId = planId;
    }

    public long getPlanId() {
        return planId;
    }

    public void setFoodFat(double foodFat) {
        this.foodFat = foodFat;
    }

    public double getFoodFiber() {
        return foodFiber;
    }

    public void setFoodFiber(double foodFiber) {
        this.foodFiber = foodFiber;
    }

    /**
     * load and delete wrap ActiveAndroid's static Model.load and Model.delete for this table,
     * keyed by row id.
     */
    public static PlanItem load(long itemId){
        return load(PlanItem.class, itemId);
    }

    public static void delete(long itemId){
        delete(PlanItem.class, itemId);
    }

    /**
     * Returns the first failing check's message, or null when all pass, testing title, then count,
     * then dateAdded: a blank title with count 0 reports only the title error, and a negative
     * count passes.
     */
    public String isValid() {
        String err = null;

        if (this.title == null || this.title.trim().length() == 0) {
            err = "Title cannot be empty!";
        } else if (this.count == 0) {
            err = "Calorie cannot be zero!";
        } else if (this.dateAdded <= 0) {
            err = "Date cannot be empty!";
        }

        return err;
    }

    public long getType() {
        return type;
    }

    public void setType(long type) {
        this.type = type;
    }

    @Override
    public int compareTo(PlanItem another) {
        // Orders ascending by dateAdded, using the difference of the two keys cast to int as the
        // sign.
        return (int) (this.dateAdded - another.getDateAdded());
    }

    /**
     * Copies plan, day, title, calories, points, food number, servings, fat, protein, fiber, carb
     * and period but stamps the current date key; type, sat fat and sugar stay at defaults, and
     * the copy has no id, so saving it adds a row.
     */
    public static PlanItem copyFrom(PlanItem old) {
        PlanItem nItem = new PlanItem();
        nItem.setPlanId(old.getPlanId());
        nItem.setDay(old.getDay());
        nItem.setDateAdded(AppUtils.currentDateKey());
        nItem.setTitle(old.getTitle());
        nItem.setCount(old.getCount());
        nItem.setFoodCalories(old.getFoodCalories());
        nItem.setPoints(old.getPoints());
        nItem.setFoodNo(old.getFoodNo());
        nItem.setFoodServingNum(old.getFoodServingNum());
        nItem.setFoodServings(old.getFoodServings());
        nItem.setFoodFat(old.getFoodFat());
        nItem.setFoodProtein(old.getFoodProtein());
        nItem.setFoodFiber(old.getFoodFiber());
        nItem.setFoodCarb(old.getFoodCarb());
        nItem.setTimePeriod(old.getTimePeriod());
        return nItem;
    }
}
