package com.valberen.dietplan.weight.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.valberen.dietplan.common.db.entity.Food;
import com.valberen.dietplan.weight.util.AppUtils;

@Table(name = "CountItem")
public class CountItem extends Model implements Comparable {

    // title
    @Column(name = "title")
    private String title;

    // count
    @Column(name = "count")
    private long count;

    @Column(name = "foodCalories")
    private long foodCalories;

    @Column(name = "foodServings")
    private String foodServings;

    @Column(name = "foodNo")
    private String foodNo;

    @Column(name = "foodProtein")
    private double foodProtein;

    @Column(name = "foodCarb")
    private double foodCarb;

    @Column(name = "foodFat")
    private double foodFat;

    @Column(name = "foodServingNum")
    private double foodServingNum;

    @Column(name = "timePeriod")
    private long timePeriod;

    @Column(name = "type")
    private long type;

    // date added
    @Column(name = "dateAdded")
    private long dateAdded;

    /**
     * dateAdded defaults to AppUtils.getToday() at construction. Rows loaded from the table get the
     * stored value, and setDateAdded can override it before saving.
     */
    public CountItem() {
        this.dateAdded = AppUtils.getToday();
    }

    /**
     * servingNum servings of food, logged to the meal timePeriod of the day dateAdded, as
     * Image(double, Food, long, long) makes a calendar row.
     */
    public CountItem(double servingNum, Food food, long dateAdded, long timePeriod) {
        this.title = food.getName();
        this.count = (long) AppUtils.multiply(servingNum, food.getCalories());
        this.dateAdded = dateAdded;
        this.timePeriod = timePeriod;
        this.foodServingNum = servingNum;
        this.foodNo = food.getNo();
        this.foodCalories = food.getCalories();
        this.foodProtein = food.getProtein();
        this.foodCarb = food.getCarb();
        this.foodFat = food.getFat();
        this.foodServings = food.getServing();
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

    public String getFoodServings() {
        return foodServings;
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

    public double getFoodCarb() {
        return foodCarb;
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

    /**
     * Loads the row with this primary key through ActiveAndroid. Returns null when no such row
     * exists.
     */
    public static CountItem findById(long id) {
        return Model.load(CountItem.class, id);
    }

    /**
     * Raw Comparable: an argument that is not a CountItem throws ClassCastException, and a null
     * argument throws NullPointerException.
     */
    @Override
    public int compareTo(Object other) {
        CountItem compare = (CountItem) other;

        return compareByDateAdded(compare);
    }

    public long getType() {
        return type;
    }

    /**
     * Orders by dateAdded: negative when this item has the smaller value. The int cast keeps only the
     * low 32 bits, so the sign is right only while the difference fits in an int.
     */
    public int compareByDateAdded(CountItem compare) {
        return (int) (this.dateAdded - compare.getDateAdded());
    }

}
