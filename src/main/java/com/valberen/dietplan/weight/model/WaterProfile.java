/*
 * Stores a bed time, a get-up time and a target intake as a row of the WaterProfile table. When
 * the global UnitUtils.unitSystem is 0, the target is converted on set and on get; otherwise it is
 * kept as given. getTargetIntakeText formats the target with the unit label.
 */
package com.valberen.dietplan.weight.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.valberen.dietplan.weight.util.AppUtils;
import com.valberen.dietplan.weight.util.UnitUtils;

@Table(name = "WaterProfile")
public class WaterProfile extends Model {
    public int getBedTime() {
        return bedTime;
    }

    public void setBedTime(int sleepTime) {
        this.bedTime = sleepTime;
    }

    public int getGetupTime() {
        return getupTime;
    }

    public void setGetupTime(int upTime) {
        this.getupTime = upTime;
    }

    public double getTargetIntake() {
        // UnitUtils.unitSystem is read on every call, so the result follows the current setting,
        // not the one in force when the value was set.
        if (UnitUtils.unitSystem == 0) {
            return UnitUtils.fromMetric(targetIntake);
        } else {
            return targetIntake;
        }
    }

    public void setTargetIntake(double targetIntake) {
        if (UnitUtils.unitSystem == 0) {
            this.targetIntake = UnitUtils.toMetric(targetIntake);
        } else {
            this.targetIntake = targetIntake;
        }
    }

    public String getTargetIntakeText() {
        // A stored 0 shows a placeholder. Otherwise, when unitSystem is not 0, the value is
        // truncated to a whole number, so 2000.7 shows as 2000 followed by the label.
        if (targetIntake == 0) {
            return " -- " + UnitUtils.getUnitLabel();
        } else if (UnitUtils.unitSystem == 0) {
            return AppUtils.formatNumber(getTargetIntake()) + " " + UnitUtils.getUnitLabel();
        } else {
            return (long) getTargetIntake()+ " " + UnitUtils.getUnitLabel();
        }
    }

    public boolean isConfigured() {
        // All three values must be positive; 0 in any of them counts as not configured.
        return getupTime > 0 && bedTime > 0 && targetIntake > 0;
    }

    @Column(name = "bedTime")
    private int bedTime;

    @Column(name = "getupTime")
    private int getupTime;

    @Column(name = "targetIntake")
    private double targetIntake;
}
