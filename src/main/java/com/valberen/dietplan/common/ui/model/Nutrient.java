/*
 * Named amount with a unit, filled either through setters or by parse, which maps the title,
 * amount and unit keys onto name, amount and unit.
 */
package com.valberen.dietplan.common.ui.model;

import com.valberen.dietplan.common.util.MapValues;

import java.util.Map;

public class Nutrient {
    private String name;
    private double amount;
    private String unit;

    /**
     * A null map leaves all fields untouched, so a fresh instance keeps a null name, amount 0 and
     * a null unit.
     */
    public void parse(Map map) {
        if (null == map) return;

        name = MapValues.getString(map, "title");
        amount = MapValues.getDouble(map, "amount");
        unit = MapValues.getString(map, "unit");
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
