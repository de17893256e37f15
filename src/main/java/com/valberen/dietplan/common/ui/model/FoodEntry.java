/*
 * Plain holder for one logged food: a name, unit strings, an int quantity and double nutrient
 * amounts, all set and read through accessors. MealSummary aggregates lists of these, and
 * MealDetail.joinTitles reads getName from each one.
 */
package com.valberen.dietplan.common.ui.model;

public class FoodEntry {

    private String name;
    private String unit;
    private String unitLabel;
    /**
     * MealSummary.countEntries adds this across entries instead of counting list items. For
     * example, two entries with quantities 2 and 3 count as 5.
     */
    private int quantity;
    /**
     * Nutrient amounts are stored as given, with no unit conversion or range check, so negative or
     * fractional values pass through unchanged.
     */
    private double calories;
    private double protein;
    private double fat;
    private double carbs;
    private double sugar;
    private double fiber;
    private double saturatedFat;
    private double sodium;
    private String note;

    public void setNote(String note) {
        this.note = note;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getUnit() {
        return unitLabel;
    }

    public void setUnitLabel(String unitLabel) {
        this.unitLabel = unitLabel;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public double getCalories() {
        return calories;
    }

    public void setCalories(double calories) {
        this.calories = calories;
    }

    public double getProtein() {
        return protein;
    }

    public void setProtein(double protein) {
        this.protein = protein;
    }

    public double getFat() {
        return fat;
    }

    public void setFat(double fat) {
        this.fat = fat;
    }

    public double getCarbs() {
        return carbs;
    }

    public void setCarbs(double carbs) {
        this.carbs = carbs;
    }

    public double getSugar() {
        return sugar;
    }

    public void setSugar(double sugar) {
        this.sugar = sugar;
    }

    public double getFiber() {
        return fiber;
    }

    public void setFiber(double fiber) {
        this.fiber = fiber;
    }

    public double getSaturatedFat() {
        return saturatedFat;
    }

    public void setSaturatedFat(double saturatedFat) {
        this.saturatedFat = saturatedFat;
    }

    public double getSodium() {
        return sodium;
    }

    public void setSodium(double sodium) {
        this.sodium = sodium;
    }
}
