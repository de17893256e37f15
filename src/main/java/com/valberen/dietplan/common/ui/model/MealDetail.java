/*
 * Mutable meal record holding descriptive strings, a list of FoodEntry items, a list of Nutrient
 * values and many double nutrient amounts, all filled through setters. computeTotals derives three
 * long values from the current fields through PointCalculator. joinTitles builds a comma-separated
 * string from the entries' getName results.
 */
package com.valberen.dietplan.common.ui.model;

import com.valberen.dietplan.common.util.PointCalculator;

import java.util.List;

public class MealDetail {
    private String name;
    private String description;
    private String type;
    /**
     * Starts null. joinTitles handles that case, and other callers of getEntries must handle it
     * too.
     */
    private List<FoodEntry> entries;
    private String image;
    private double calories;
    private double carbs;
    private double fat;
    private long score;
    private String note;

    private long weekStart;
    private long weekEnd;
    private long dayStart;
    private long dayEnd;
    private long monthTotal;

    private double sugar;
    private double price;

    private double totalA;
    private double totalB;
    private double totalC;
    private double totalD;
    private double totalE;
    private double totalF;

    /**
     * Null until setNutrients is called; the list passed in is stored as is.
     */
    private List<Nutrient> nutrients;


    private String title;

    /**
     * Passed as the first argument to two of the PointCalculator calls in computeTotals; it stays
     * 0 unless setTimestamp runs first.
     */
    private long timestamp;

    private double fiber;
    private double protein;
    private double saturatedFat;
    private double iron;
    private double calcium;
    private double sodium;

    public void setTotalF(double totalF) {
        this.totalF = totalF;
    }

    public void setTotalD(double totalD) {
        this.totalD = totalD;
    }

    public double getCalories() {
        return calories;
    }

    public void setCalories(double calories) {
        this.calories = calories;
    }

    public double getCarbs() {
        return carbs;
    }

    public void setCarbs(double carbs) {
        this.carbs = carbs;
    }

    public double getFat() {
        return fat;
    }

    public void setFat(double fat) {
        this.fat = fat;
    }

    public void setTotalA(double totalA) {
        this.totalA = totalA;
    }

    public void setTotalB(double totalB) {
        this.totalB = totalB;
    }

    public void setTotalC(double totalC) {
        this.totalC = totalC;
    }

    public void setTotalE(double totalE) {
        this.totalE = totalE;
    }

    public double getSugar() {
        return sugar;
    }

    public void setSugar(double sugar) {
        this.sugar = sugar;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public double getFiber() {
        return fiber;
    }

    public void setFiber(double fiber) {
        this.fiber = fiber;
    }

    public double getProtein() {
        return protein;
    }

    public void setProtein(double protein) {
        this.protein = protein;
    }

    public double getSaturatedFat() {
        return saturatedFat;
    }

    public void setSaturatedFat(double saturatedFat) {
        this.saturatedFat = saturatedFat;
    }

    public double getIron() {
        return iron;
    }

    public void setIron(double iron) {
        this.iron = iron;
    }

    public double getCalcium() {
        return calcium;
    }

    public void setCalcium(double calcium) {
        this.calcium = calcium;
    }

    public double getSodium() {
        return sodium;
    }

    public void setSodium(double sodium) {
        this.sodium = sodium;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public long getScore() {
        return score;
    }

    public void setScore(long score) {
        this.score = score;
    }

    public long getDayStart() {
        return dayStart;
    }

    public long getDayEnd() {
        return dayEnd;
    }

    public long getWeekStart() {
        return weekStart;
    }

    public long getWeekEnd() {
        return weekEnd;
    }

    public long getMonthTotal() {
        return monthTotal;
    }


    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }


    public void setImage(String image) {
        this.image = image;
    }

    public List<FoodEntry> getEntries() {
        return entries;
    }

    public void setEntries(List<FoodEntry> entries) {
        this.entries = entries;
    }

    public List<Nutrient> getNutrients() {
        return nutrients;
    }

    public void setNutrients(List<Nutrient> nutrients) {
        this.nutrients = nutrients;
    }

    /**
     * Fills weekStart, dayEnd and dayStart from PointCalculator using the timestamp and nutrient
     * fields as they stand now. Their getters return 0 before the first call and stale values
     * after later setter calls.
     */
    public void computeTotals() {
        weekStart = PointCalculator.calculatePoints(timestamp, sodium, calcium, fiber);
        dayEnd = PointCalculator.calculateNutrientPoints(saturatedFat, protein, iron, fiber);
        dayStart = PointCalculator.calculateDailyPoints(timestamp, saturatedFat, iron);
    }

    /**
     * Returns an empty string for a null or empty list. Each name has single and double quotes
     * stripped, and names are joined by commas with no spaces. For example, Tom's Soup and "Bread"
     * give Toms Soup,Bread. A null entry or null name throws NullPointerException.
     */
    public String joinTitles() {
        if (entries == null)
            return "";

        if (entries.size() == 0)
            return "";

        StringBuilder sb = new StringBuilder();
        for (FoodEntry entry : entries) {
            // Testing the builder length instead of a loop index puts a comma before every name
            // except the first. If the first name is empty after its quotes are stripped, the
            // second name also gets no leading comma.
            if (sb.length() > 0)
                sb.append(",");

            sb.append(entry.getName().replace("'", "").replace("\"", ""));
        }

        return sb.toString();
    }
}
