/*
 * Maps one row of the Food table through ActiveAndroid, keeping a food's nutrients and several
 * precomputed point values side by side in separate columns. initPoints fills three of those point
 * columns from the nutrient fields via PointCalculator. The two lookup methods then pick one
 * stored column: getGenPoints by a fixed category constant, and getPoints(Context, String) by a
 * label read from string resources. Nothing ties the nutrient fields to the point fields, so
 * changing a nutrient leaves the stored points unchanged until initPoints runs again.
 */
package com.valberen.dietplan.common.db.entity;

import android.content.Context;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.valberen.dietplan.common.util.PointCalculator;
import com.valberen.dietplan.pro.wwpoints.R;

@Table(name = "Food")
public class Food extends Model {
    public double getAlcohol() {
        return alcohol;
    }

    public void setAlcohol(double alcohol) {
        this.alcohol = alcohol;
    }

    public double getSugarAlcohol() {
        return sugarAlcohol;
    }

    public void setSugarAlcohol(double sugarAlcohol) {
        this.sugarAlcohol = sugarAlcohol;
    }

    private double alcohol;
    private double sugarAlcohol;

    @Column(name = "pointGreen")
    private long pointGreen;
    @Column(name = "pointPurple")
    private long pointPurple;
    @Column(name = "pointType")
    private String pointType;
    /**
     * points is the custom value: getGenPoints returns it for the custom category, and
     * getPoints(Context, String) falls back to it when no label matches.
     */
    @Column(name = "points")
    private long points;
    @Column(name = "sugar")
    private double sugar;
    @Column(name = "satFat")
    private double satFat;
    @Column(name = "data")
    private String data;
    @Column(name = "fiber")
    private double fiber;
    @Column(name = "asin")
    private String asin;
    @Column(name = "cate")
    private String cate;
    @Column(name = "no")
    private String no;
    @Column(name = "fat")
    private double fat;
    @Column(name = "name")
    private String name;
    @Column(name = "desc")
    private String desc;
    @Column(name = "serving")
    private String serving;
    @Column(name = "calories")
    private long calories;
    @Column(name = "protein")
    private double protein;
    @Column(name = "carb")
    private double carb;
    @Column(name = "tag")
    private String tag;
    @Column(name = "foodGroup")
    private String foodGroup;

    @Column(name = "image")
    private String image;

    private Object parter;

    @Column(name = "pointOriginal")
    private long pointOriginal;
    @Column(name = "pointPlus")
    private long pointPlus;
    @Column(name = "pointFree")
    private long pointFree;

    public long getPointGreen() {
        return pointGreen;
    }

    public void setPointGreen(long pointGreen) {
        this.pointGreen = pointGreen;
    }

    public long getPointPurple() {
        return pointPurple;
    }

    public void setPointPurple(long pointPurple) {
        this.pointPurple = pointPurple;
    }

    public String getPointType() {
        return pointType;
    }

    public void setPointType(String pointType) {
        this.pointType = pointType;
    }

    public long getPoints() {
        return points;
    }

    public void setPoints(long points) {
        this.points = points;
    }


    public double getSugar() {
        return sugar;
    }

    public void setSugar(double sugar) {
        this.sugar = sugar;
    }

    public double getSatFat() {
        return satFat;
    }

    public void setSatFat(double satFat) {
        this.satFat = satFat;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public double getFiber() {
        return fiber;
    }

    public void setFiber(double fiber) {
        this.fiber = fiber;
    }

    public String getAsin() {
        return asin;
    }

    public void setAsin(String asin) {
        this.asin = asin;
    }

    public String getCate() {
        return cate;
    }

    public void setCate(String cate) {
        this.cate = cate;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public double getFat() {
        return fat;
    }

    public void setFat(double fat) {
        this.fat = fat;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getServing() {
        return serving;
    }

    public void setServing(String serving) {
        this.serving = serving;
    }

    public long getCalories() {
        return calories;
    }

    public void setCalories(long calories) {
        this.calories = calories;
    }

    public double getProtein() {
        return protein;
    }

    public void setProtein(double protein) {
        this.protein = protein;
    }

    public double getCarb() {
        return carb;
    }

    public void setCarb(double carb) {
        this.carb = carb;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getFoodGroup() {
        return foodGroup;
    }

    public void setFoodGroup(String foodGroup) {
        this.foodGroup = foodGroup;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public Object getParter() {
        return parter;
    }

    public void setParter(Object parter) {
        this.parter = parter;
    }

    public long getPointOriginal() {
        return pointOriginal;
    }

    public void setPointOriginal(long pointOriginal) {
        this.pointOriginal = pointOriginal;
    }

    public long getPointPlus() {
        return pointPlus;
    }

    public void setPointPlus(long pointPlus) {
        this.pointPlus = pointPlus;
    }

    public long getPointFree() {
        return pointFree;
    }

    public void setPointFree(long pointFree) {
        this.pointFree = pointFree;
    }

    /**
     * Matches type exactly, case included, against four category constants; any other string
     * leaves p at 0, and a null type throws NullPointerException because a String switch calls
     * hashCode. For example "P_POINT_CAT_SMART" returns pointFree, while "p_point_cat_smart"
     * returns 0.
     */
    public long getGenPoints(String type) {
        long p = 0;
        switch (type) {
            case "P_POINT_CAT_ORIGINAL":
                p = this.getPointOriginal();
                break;
            case "P_POINT_CAT_PLUS":
                p = this.getPointPlus();
                break;
            case "P_POINT_CAT_CUSTOM":
                p = this.getPoints();
                break;
            case "P_POINT_CAT_SMART":
                p = this.getPointFree();
                break;
        }
        return p;
    }

    /**
     * Starts from the custom points and replaces them with the column of the first label that
     * pointKey equals, ignoring case, in the order written; the free and blue labels both yield
     * pointFree. A null or unmatched key returns the custom value, since equalsIgnoreCase(null) is
     * false.
     */
    public long getPoints(Context context, String pointKey) {
        long points = this.getPoints();

        if (context.getString(R.string.label_point_plus).equalsIgnoreCase(pointKey)) {
            points = this.getPointPlus();
        } else if (context.getString(R.string.label_point_free).equalsIgnoreCase(pointKey)) {
            points = this.getPointFree();
        } else if (context.getString(R.string.label_point_green).equalsIgnoreCase(pointKey)) {
            points = this.getPointGreen();
        } else if (context.getString(R.string.label_point_blue).equalsIgnoreCase(pointKey)) {
            points = this.getPointFree();
        } else if (context.getString(R.string.label_point_purple).equalsIgnoreCase(pointKey)) {
            points = this.getPointPurple();
        } else if (context.getString(R.string.label_point_original).equalsIgnoreCase(pointKey)) {
            points = this.getPointOriginal();
        }
        return points;
    }

    /**
     * True only when cate equals "custom" ignoring case and tag is anything but "favorite"; a null
     * tag counts as not favorite, while a null cate makes the result false.
     */
    public boolean isEdit() {
        return !"favorite".equalsIgnoreCase(this.getTag()) && "custom".equalsIgnoreCase(this.getCate());
    }

    /**
     * Each cast applies to the getter result before multiplying, so every macro is truncated on
     * its own: protein 2.9, carb 10.5 and fat 1.9 give 2*4 + 10*4 + 1*9 = 57.
     */
    public int getMainCalories() {
        return (int) getProtein() * 4 + (int) getCarb() * 4 + (int) getFat() * 9;
    }

    /**
     * Overwrites pointFree, pointPlus and pointOriginal from the current nutrient fields, so call
     * it after those are set; pointGreen, pointPurple and the custom points stay untouched, and
     * nothing is saved here.
     */
    public void initPoints() {
        pointFree = PointCalculator.calculatePoints(this.calories, this.satFat, this.sugar, this.protein);

        pointPlus = PointCalculator.calculateNutrientPoints(this.fat, this.carb, this.fiber, this.protein);

        pointOriginal = PointCalculator.calculateDailyPoints(this.calories, this.fat, this.fiber);
    }
}
