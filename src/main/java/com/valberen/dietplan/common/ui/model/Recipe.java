/*
 * Builds a recipe from a JSON array of ingredient objects. Each element becomes a FoodItem, its
 * totals are computed, and its id and macro fields are added into running sums. Nutrients with the
 * same title across items are merged into one Nutrient whose amount is the rounded total and whose
 * unit is the last one seen. computeTotals turns the sums into three point values through
 * PointCalculator, so call it after construction.
 */
package com.valberen.dietplan.common.ui.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.valberen.dietplan.common.util.AppUtils;
import com.valberen.dietplan.common.util.PointCalculator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class Recipe {

    private List<FoodItem> items;

    private String json;
    /**
     * The default text is kept unless the array has exactly one element, in which case that item's
     * original text replaces it.
     */
    private String title = "Ingredients";
    private long storedId;
    private String source;

    private List<Nutrient> nutrients;

    private long idSum;
    private double proteinSum;
    private double carbsSum;
    private double fatSum;
    private double saturatedFatSum;
    private double sugarSum;
    private double fiberSum;
    private long energyTotal;
    private long proteinTotal;
    private long fatTotal;
    /**
     * Generated randomly per instance and never read from the JSON, so two Recipes built from the
     * same text get different uuids.
     */
    private String uuid = UUID.randomUUID().toString();

    public Recipe() {
        items = new ArrayList<>();
        nutrients = new ArrayList<>();
    }

    /**
     * json is stored before validation, so getJson returns the input even when parsing fails.
     * items and nutrients are non-null lists on every return path.
     */
    public Recipe(String json) {
        this.json = json;
        items = new ArrayList<>();
        nutrients = new ArrayList<>();

        if (TextUtils.isEmpty(json))
            return;

        GsonBuilder builder = new GsonBuilder();
        Gson gson = builder.create();
        List data;
        try {
            // Untyped Gson parsing yields Maps for objects and Doubles for numbers. Malformed text
            // or a top-level value that is not an array throws; the exception is printed and the
            // recipe is left empty.
            data = gson.fromJson(json, List.class);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        // Gson can return null, for example for the JSON text null, which leaves the recipe empty.
        if (null == data)
            return;

        // These maps are keyed by nutrient title: listSums holds running amounts and listUnits
        // holds the most recent unit for each title.
        final Map listSums = new HashMap();
        final Map listUnits = new HashMap();

        for (Object obj : data) {
            // An element that is not a JSON object throws ClassCastException here. This cast sits
            // outside the try, so the exception escapes the constructor.
            final FoodItem item = new FoodItem((Map) obj);
            item.computeTotals();
            items.add(item);

            idSum += item.getId();
            proteinSum += item.getProtein();
            carbsSum += item.getCarbs();
            fatSum += item.getFat();
            saturatedFatSum += item.getSaturatedFat();
            sugarSum += item.getSugar();
            fiberSum += item.getFiber();

            final List<Nutrient> list = item.getNutrients();
            if (null != list) {
                for (Nutrient nutrient : list) {
                    // The first occurrence of a title seeds the sum, and later ones add to it. For
                    // example, Protein 10.25 in one item and 4.5 in another give 14.75. Rounding
                    // happens only when the merged Nutrient is built.
                    Double sum = (Double) listSums.get(nutrient.getName());
                    if (null != sum) {
                        sum = sum + nutrient.getAmount();
                    } else {
                        sum = nutrient.getAmount();
                    }

                    listSums.put(nutrient.getName(), sum);
                    // The last unit wins. If items report the same title in different units, the
                    // amounts are still added and only the final unit is kept.
                    listUnits.put(nutrient.getName(), nutrient.getUnit());
                    if ("calcium".equalsIgnoreCase(nutrient.getName()))
                        System.out.println(sum);
                }
            }

            // Checked inside the loop, so for a one-element array the title becomes that item's
            // original text, which may be null.
            if (data.size() == 1)
                title = item.getOriginal();
        }

        // Iteration follows HashMap order, so the resulting nutrients list has no guaranteed
        // order.
        for (String key : (Set<String>) listSums.keySet()) {
            Double sum = (Double) listSums.get(key);
            String unit = (String) listUnits.get(key);

            Nutrient nutrient = new Nutrient();
            nutrient.setAmount(sum != null ? AppUtils.roundToOneDecimal(sum) : 0);
            nutrient.setName(key);
            nutrient.setUnit(unit);
            nutrients.add(nutrient);
        }
    }

    public List<Nutrient> getNutrients() {
        return nutrients;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setStoredId(long id) {
        this.storedId = id;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Reads the sums as they stand. On an empty recipe every sum is 0, and the results are
     * whatever PointCalculator returns for zeros.
     */
    public void computeTotals() {
        fatTotal = PointCalculator.calculatePoints(idSum, fiberSum, sugarSum, proteinSum);
        proteinTotal = PointCalculator.calculateNutrientPoints(fatSum, carbsSum, saturatedFatSum, proteinSum);
        energyTotal = PointCalculator.calculateDailyPoints(idSum, fatSum, saturatedFatSum);
    }

    public long getEnergyTotal() {
        return energyTotal;
    }

    public long getProteinTotal() {
        return proteinTotal;
    }

    public long getFatTotal() {
        return fatTotal;
    }

    public long getStoredId() {
        return storedId;
    }

    public String getUuid() {
        return uuid;
    }

    public String getJson() {
        return json;
    }

    public List<FoodItem> getItems() {
        return items;
    }

    public long getIdSum() {
        return idSum;
    }

    public double getProteinSum() {
        return proteinSum;
    }

    public double getCarbsSum() {
        return carbsSum;
    }

    public double getFatSum() {
        return fatSum;
    }

    public double getSaturatedFatSum() {
        return saturatedFatSum;
    }

    public double getSugarSum() {
        return sugarSum;
    }

    public double getFiberSum() {
        return fiberSum;
    }
}
