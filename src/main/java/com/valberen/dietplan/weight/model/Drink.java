/*
 * One logged drink, holding a cup icon, an intake amount, the millisecond time it was logged and a
 * day value derived from that time. setTime keeps time and date in step, and the Cup constructor
 * copies the cup's icon and stored size before calling it. Intake goes through UnitUtils for
 * display in the same way Cup converts its size.
 */
package com.valberen.dietplan.weight.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.valberen.dietplan.weight.util.AppUtils;
import com.valberen.dietplan.weight.util.UnitUtils;

import java.sql.Date;

@Table(name = "Drink")
public class Drink extends Model {

    @Column(name = "icon")
    private int icon;

    @Column(name = "intake")
    private double intake;

    @Column(name = "time")
    private long time;

    /**
     * Day value from AppUtils.toDateValue. It has no setter of its own and changes only through
     * setTime, so it always matches the stored time.
     */
    @Column(name = "date")
    private long date;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
        // Wraps the millisecond value in java.sql.Date, a subclass of java.util.Date, to derive
        // the day value.
        this.date = AppUtils.toDateValue(new Date(this.time));
    }

    public Drink() {

    }

    public Drink(Cup cup, long timeInMillis) {
        setIcon(cup.getIcon());
        // Copies the cup's stored size rather than its display size, so no unit conversion happens
        // here.
        setIntake(cup.getSize());
        setTime(timeInMillis);
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    /**
     * get intake in the display unit
     */
    public double getDisplayIntake() {
        if (UnitUtils.unitSystem == 0) {
            return UnitUtils.fromMetric(this.intake);
        } else {
            return this.intake;
        }
    }

    public double getIntake() {
        return intake;
    }

    public void setDisplayIntake(double intake) {
        if (UnitUtils.unitSystem == 0) {
            this.intake = UnitUtils.toMetric(intake);
        } else {
            this.intake = intake;
        }
    }

    public void setIntake(double intake) {
        this.intake = intake;
    }

    public long getDate() {
        return date;
    }


    /**
     * get intake label
     */
    public String getIntakeLabel() {
        // Follows the same rules as Cup.getSizeLabel. A stored zero shows " -- " plus the unit
        // label; when unitSystem is 0 the value goes through AppUtils.formatNumber, and otherwise
        // it is truncated to a whole number.
        String intakeLabel = "";
        if (this.intake == 0) {
            intakeLabel = " -- " + UnitUtils.getUnitLabel();
        } else {
            if (UnitUtils.unitSystem == 0) {
                intakeLabel = AppUtils.formatNumber(getDisplayIntake()) + " " + UnitUtils.getUnitLabel();
            } else {
                intakeLabel = (long) getDisplayIntake() + " " + UnitUtils.getUnitLabel();
            }

        }
        return intakeLabel;

    }
}
