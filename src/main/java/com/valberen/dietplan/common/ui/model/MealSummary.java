/*
 * Mutable meal summary with descriptive strings, tags, six long totals and a list of FoodEntry
 * items, all filled through setters. countEntries and the sum methods walk entries on every call
 * to aggregate one FoodEntry value each. Nothing is cached, so the results always reflect the list
 * as it is at call time.
 */
package com.valberen.dietplan.common.ui.model;

import java.util.List;

public class MealSummary {
    private String name;
    private String description;
    private String type;
    private String category;
    private String unitLabel;
    private List<FoodEntry> entries;
    /**
     * Null until setTags is called; the caller's list is stored without copying.
     */
    private List<String> tags;
    private String image;

    public void setNote(String note) {
        this.note = note;
    }

    private String note;
    /**
     * These six totals are plain stored values set from outside. No method here derives them from
     * entries or changes them.
     */
    private long totalA;
    private long totalB;
    private long totalC;
    private long totalD;
    private long totalE;
    private long totalF;

    public long getTotalA() {
        return totalA;
    }

    public void setTotalA(long totalA) {
        this.totalA = totalA;
    }

    public long getTotalB() {
        return totalB;
    }

    public void setTotalB(long totalB) {
        this.totalB = totalB;
    }

    public long getTotalC() {
        return totalC;
    }

    public void setTotalC(long totalC) {
        this.totalC = totalC;
    }

    public long getTotalD() {
        return totalD;
    }

    public void setTotalD(long totalD) {
        this.totalD = totalD;
    }

    public long getTotalE() {
        return totalE;
    }

    public void setTotalE(long totalE) {
        this.totalE = totalE;
    }

    public long getTotalF() {
        return totalF;
    }

    public void setTotalF(long totalF) {
        this.totalF = totalF;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getUnitLabel() {
        return unitLabel;
    }

    public void setUnitLabel(String unitLabel) {
        this.unitLabel = unitLabel;
    }

    public List<FoodEntry> getEntries() {
        return entries;
    }

    public void setEntries(List<FoodEntry> entries) {
        this.entries = entries;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }


    /**
     * Adds each entry's quantity instead of counting list items, so quantities 2, 0 and 3 give 5.
     * A null list gives 0, and a null element throws NullPointerException.
     */
    public int countEntries() {
        int count = 0;
        if (null != entries) {
            for (FoodEntry entry : entries) {
                count += entry.getQuantity();
            }
        }
        return count;
    }

    // calories
    public double sumProtein() {
        // Like every sum method here, this returns 0 for a null list and rescans all entries on
        // each call. A null element in the list throws NullPointerException.
        int total = 0;
        if (null != entries) {
            for (FoodEntry entry : entries) {
                total += entry.getCalories();
            }
        }
        return total;
    }

    // protein
    public double sumCarbs() {
        int total = 0;
        if (null != entries) {
            for (FoodEntry entry : entries) {
                total += entry.getProtein();
            }
        }
        return total;
    }

    // fat
    public double sumFat() {
        int total = 0;
        if (null != entries) {
            for (FoodEntry entry : entries) {
                total += entry.getFat();
            }
        }
        return total;
    }

    // carbs
    public double sumSugar() {
        int total = 0;
        if (null != entries) {
            for (FoodEntry entry : entries) {
                total += entry.getCarbs();
            }
        }
        return total;
    }

    // sugar
    public double sumFiber() {
        int total = 0;
        if (null != entries) {
            for (FoodEntry entry : entries) {
                total += entry.getSugar();
            }
        }
        return total;
    }

    // fiber
    public double sumCalories() {
        int total = 0;
        if (null != entries) {
            for (FoodEntry entry : entries) {
                total += entry.getFiber();
            }
        }
        return total;
    }

    // saturated fat
    public double sumSodium() {
        int total = 0;
        if (null != entries) {
            for (FoodEntry entry : entries) {
                total += entry.getSaturatedFat();
            }
        }
        return total;
    }

    // sodium
    public double sumIron() {
        int total = 0;
        if (null != entries) {
            for (FoodEntry entry : entries) {
                total += entry.getSodium();
            }
        }
        return total;
    }

}
