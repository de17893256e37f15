/*
 * A drinking-cup preset with an icon, a default flag and a size. When UnitUtils.unitSystem is 0,
 * the display accessors convert through UnitUtils.toMetric and UnitUtils.fromMetric; otherwise
 * they pass the value through unchanged. getSizeLabel builds its text from the display value and
 * UnitUtils.getUnitLabel().
 */
package com.valberen.dietplan.weight.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.valberen.dietplan.weight.util.AppUtils;
import com.valberen.dietplan.weight.util.UnitUtils;

@Table(name = "Cup")
public class Cup extends Model {

    public Cup() {

    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }

    // is_default type
    @Column(name = "isDefault")
    private int isDefault;

    // icon
    @Column(name = "icon")
    private int icon;

    // size of the cup
    @Column(name = "size")
    private double size;

    /**
     * Stores the value as is, with no unit conversion; values entered in the display unit belong
     * in setDisplaySize.
     */
    public void setSize(double size) {
        this.size = size;
    }

    /**
     * Inverse of getDisplaySize. Both methods read UnitUtils.unitSystem at call time, so a stored
     * size is always shown according to the current setting, whatever setting was in force when it
     * was stored.
     */
    public void setDisplaySize(double size) {
        if (UnitUtils.unitSystem == 0) {
            this.size = UnitUtils.toMetric(size);
        } else {
            this.size = size;
        }
    }

    public double getDisplaySize() {
        if (UnitUtils.unitSystem == 0) {
            return UnitUtils.fromMetric(this.size);
        } else {
            return this.size;
        }
    }

    public double getSize() {
        return size;
    }

    /**
     * get size label
     */
    public String getSizeLabel() {
        // A zero size shows as " -- " plus the unit label. When unitSystem is 0 the value is
        // formatted with AppUtils.formatNumber. Other systems truncate toward zero, so 250.9 shows
        // as 250.
        String sizeLabel = "";
        if (this.size == 0) {
            sizeLabel = " -- " + UnitUtils.getUnitLabel();
        } else {
            if (UnitUtils.unitSystem == 0) {
                sizeLabel = AppUtils.formatNumber(getDisplaySize()) + " " + UnitUtils.getUnitLabel();
            } else {
                sizeLabel = (long) getDisplaySize() + " " + UnitUtils.getUnitLabel();
            }

        }
        return sizeLabel;

    }

}
