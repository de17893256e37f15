/*
 * A per-day drink record holding a date, a current intake and a target intake. Both intake getters
 * return display units, converting through UnitUtils.fromMetric when unitSystem is 0.
 * setTargetIntake converts its input with UnitUtils.toMetric in that case, while setCurIntake
 * stores its value as given.
 */
package com.valberen.dietplan.weight.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.valberen.dietplan.weight.util.AppUtils;
import com.valberen.dietplan.weight.util.UnitUtils;

/**
 * summary of daily drink intake
 */
@Table(name = "DrinkSummary")
public class DrinkSummary extends Model {

    public DrinkSummary() {

    }

    @Column(name = "date")
    private long date;

    @Column(name = "curIntake")
    private double curIntake;

    @Column(name = "targetIntake")
    private double targetIntake;

    public double getCurIntake() {
        if (UnitUtils.unitSystem == 0) {
            return UnitUtils.fromMetric(curIntake);
        }
        return curIntake;
    }

    /**
     * Stores the value with no conversion, so it must already be in the stored unit that
     * getCurIntake converts from.
     */
    public void setCurIntake(double curIntake) {
        this.curIntake = curIntake;
    }


    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    /**
     * get target intake in the display unit
     */
    public double getTargetIntake() {
        if (UnitUtils.unitSystem == 0) {
            return UnitUtils.fromMetric(this.targetIntake);
        }
        return targetIntake;
    }


    public void setTargetIntake(double targetIntake) {
        if (UnitUtils.unitSystem == 0) {
            this.targetIntake = UnitUtils.toMetric(targetIntake);
        } else {
            this.targetIntake = targetIntake;
        }
    }


    /**
     * get target intake label
     */
    public String getTargetLabel() {
        String label = "";
        // Tests the stored value, so a zero target shows " -- " plus the unit label. A non-zero
        // target uses AppUtils.formatNumber when unitSystem is 0 and is truncated to a whole
        // number otherwise.
        if (this.targetIntake == 0) {
            label = " -- " + UnitUtils.getUnitLabel();
        } else {
            if (UnitUtils.unitSystem == 0) {
                label = AppUtils.formatNumber(getTargetIntake()) + " " + UnitUtils.getUnitLabel();
            } else {
                label = (long) getTargetIntake() + " " + UnitUtils.getUnitLabel();
            }

        }
        return label;

    }

}
