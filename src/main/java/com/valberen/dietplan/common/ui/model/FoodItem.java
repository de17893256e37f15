/*
 * Models one ingredient parsed from a map. The constructor reads the id, original text, image, a
 * cost string, a list of Nutrient objects and the caloric breakdown percentages. A switch on each
 * nutrient title copies selected amounts into dedicated fields. computeTotals then feeds those
 * fields to PointCalculator to fill points, nutrientPoints and dailyPoints, so it must run after
 * the fields are set. Recipe builds one item per JSON element, calls computeTotals and adds up the
 * getters.
 */
package com.valberen.dietplan.common.ui.model;

import com.valberen.dietplan.common.util.MapValues;
import com.valberen.dietplan.common.util.PointCalculator;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FoodItem {
    private long id;
    private String idText;
    private String original;
    private String image;
    private String estimatedCost;

    private double protein;
    private double carbs;
    private double fat;
    private double saturatedFat;
    private double sugar;
    private double fiber;

    private double percentProtein;
    private double percentFat;
    private double percentCarbs;

    private List<Nutrient> nutrients;

    private long points;
    private long dailyPoints;
    private long nutrientPoints;

    /**
     * Only this constructor and the map constructor past its null check create the nutrients list.
     */
    public FoodItem() {
        nutrients = new ArrayList<>();
    }

    /**
     * A null map returns early with nutrients still null, unlike the no-arg constructor, so
     * getNutrients can then return null.
     */
    public FoodItem(Map map) {
        if (null == map) return;

        // idText holds the map's numeric id as text; for example, 716429 becomes "716429".
        idText = String.valueOf(MapValues.getInt(map, "id"));
        original = MapValues.getString(map, "original");

        image = MapValues.getString(map, "image");

        // A missing estimatedCost leaves the string null. Otherwise value and unit are joined by
        // one space, e.g. "250" and "cents" give "250 cents". If getString yields null for either,
        // String.format writes the text null in its place.
        final Map costMap = (Map) map.get("estimatedCost");
        if (null != costMap) {
            estimatedCost = String.format("%s %s", MapValues.getString(costMap, "value"), MapValues.getString(costMap, "unit"));
        }

        final Map nutritionMap = (Map) map.get("nutrition");
        // The list is created before the nutrition check, so an item without a nutrition entry
        // still has an empty, non-null list.
        nutrients = new ArrayList<>();
        if (null != nutritionMap) {
            final List nutrientsList = (List) nutritionMap.get("nutrients");

            if (null != nutrientsList) {
                for (Object nutObj : nutrientsList) {
                    // Every element must be a Map. Anything else throws ClassCastException, which
                    // aborts the whole constructor.
                    Map nutrientMap = (Map) nutObj;
                    final Nutrient nutrient = new Nutrient();
                    nutrient.parse(nutrientMap);
                    nutrients.add(nutrient);
                    // A null element leaves the Nutrient name null because parse returns early,
                    // and switching on that null String then throws NullPointerException. Matching
                    // is exact and case-sensitive. Titles with no case are kept only in nutrients.
                    switch (nutrient.getName()) {
                        case "Calories":
                            double value = MapValues.getDouble(nutrientMap, "amount");
                            setId((int) value);
                            break;
                        case "Protein":
                            setProtein(MapValues.getDouble(nutrientMap, "amount"));
                            break;
                        case "Fat":
                            setFat(MapValues.getDouble(nutrientMap, "amount"));
                            break;
                        case "Saturated Fat":
                            setFiber(MapValues.getDouble(nutrientMap, "amount"));
                            break;
                        case "Carbohydrates":
                            setCarbs(MapValues.getDouble(nutrientMap, "amount"));
                            break;
                        case "Fiber":
                            setSaturatedFat(MapValues.getDouble(nutrientMap, "amount"));
                            break;
                        case "Sugar":
                            setSugar(MapValues.getDouble(nutrientMap, "amount"));
                            break;
                    }

                }
            }

            // This is read only inside the nutrition branch, so items without nutrition keep all
            // three percentages at 0.
            final Map percentMap = (Map) nutritionMap.get("caloricBreakdown");
            percentCarbs = MapValues.getDouble(percentMap, "percentCarbs");
            percentFat = MapValues.getDouble(percentMap, "percentFat");
            percentProtein = MapValues.getDouble(percentMap, "percentProtein");
        }
    }

    /**
     * Reads the current field values once. A later setter call does not refresh points,
     * nutrientPoints or dailyPoints until this runs again.
     */
    public void computeTotals() {
        points = PointCalculator.calculatePoints(id, this.fiber, this.sugar, this.protein);
        nutrientPoints = PointCalculator.calculateNutrientPoints(this.fat, this.carbs, saturatedFat, protein);
        dailyPoints = PointCalculator.calculateDailyPoints(id, fat, saturatedFat);
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public double getProtein() {
        return protein;
    }

    public void setProtein(double protein) {
        this.protein = protein;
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

    public double getSaturatedFat() {
        return saturatedFat;
    }

    public void setSaturatedFat(double saturatedFat) {
        this.saturatedFat = saturatedFat;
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

    public double getPercentProtein() {
        return percentProtein;
    }

    public double getPercentFat() {
        return percentFat;
    }

    public double getPercentCarbs() {
        return percentCarbs;
    }

    public String getOriginal() {
        return original;
    }

    public String getImage() {
        return image;
    }

    public String getEstimatedCost() {
        return estimatedCost;
    }

    public List<Nutrient> getNutrients() {
        return nutrients;
    }
}
