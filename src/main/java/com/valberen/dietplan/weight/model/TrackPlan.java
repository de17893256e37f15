/*
 * Stores a tracking goal for one type: a start value and an end value over a date range, saved
 * with ActiveAndroid in the TrackPlan table. Both values are converted on get and set according to
 * type. One group of types uses weight conversion, a second group that includes T_FAT and T_MUSCLE
 * has no conversion, and every other type uses measure conversion. doSave keeps one plan per type
 * by deleting the older rows of that type before it inserts a new one.
 */
package com.valberen.dietplan.weight.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.valberen.dietplan.weight.util.UnitUtils;

@Table(name = "TrackPlan")
public class TrackPlan extends Model {
    public static final int T_FAT = 1;
    public static final int T_MUSCLE = 2;

    public long getDateStart() {
        return dateStart;
    }

    public void setDateStart(long dateStart) {
        this.dateStart = dateStart;
    }

    public long getDateEnd() {
        return dateEnd;
    }

    public void setDateEnd(long dateEnd) {
        this.dateEnd = dateEnd;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public double getStartValue() {
        // weight types are converted as weight, the second group is kept as is, the rest as measures
        if (type == 10001 || type == 10002 || type == 10003) {
            return UnitUtils.toDisplayWeight(startValue);
        } else if (type == 10013 || type == 10014 || type == 10016 || type == T_FAT
                || type == 10017 || type == T_MUSCLE) {
            return startValue;
        } else {
            return UnitUtils.toDisplayMeasure(startValue);
        }
    }

    /**
     * The conversion depends on the current type, so setType must be called first; with the
     * default type 0 the value takes the measure branch.
     */
    public void setStartValue(double startValue) {
        if (type == 10001 || type == 10002 || type == 10003) {
            this.startValue = UnitUtils.toStorageWeight(startValue);
        } else if (type == 10013 || type == 10014 || type == 10016 || type == T_FAT
                || type == 10017 || type == T_MUSCLE) {
            this.startValue = startValue;
        } else {
            this.startValue = UnitUtils.toStorageMeasure(startValue);
        }
    }

    public double getEndValue() {
        if (type == 10001 || type == 10002 || type == 10003) {
            return UnitUtils.toDisplayWeight(endValue);
        } else if (type == 10013 || type == 10014 || type == 10016 || type == T_FAT
                || type == 10017 || type == T_MUSCLE) {
            return endValue;
        } else {
            return UnitUtils.toDisplayMeasure(endValue);
        }
    }

    /**
     * Follows the same type branches as setStartValue, so it also needs setType to be called
     * before it.
     */
    public void setEndValue(double endValue) {
        if (type == 10001 || type == 10002 || type == 10003) {
            this.endValue = UnitUtils.toStorageWeight(endValue);
        } else if (type == 10013 || type == 10014 || type == 10016 || type == T_FAT
                || type == 10017 || type == T_MUSCLE) {
            this.endValue = endValue;
        } else {
            this.endValue = UnitUtils.toStorageMeasure(endValue);
        }
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    /**
     * Returns false without writing when either stored value is 0 or negative; it does not check
     * the dates, which isValid covers.
     */
    public boolean doSave() {
        if (startValue <= 0 || endValue <= 0) {
            return false;
        }

        if (getId() == null) { // new record, remove old plan
            // Deletes every row of this type, not just one, so plans saved through doSave leave at
            // most one row per type.
            new Delete().from(TrackPlan.class).where("type=?", type).execute();
        }

        // save returns the row id, and the result is true only when that id is positive.
        return save() > 0;
    }

    public void doDelete() {
        // A plan that was never saved has no id and is left alone.
        if (getId() != null) {
            delete(TrackPlan.class, getId());
        }
    }

    public boolean isValid() {
        // Needs both values positive and an end date strictly after the start, so dateStart 5 with
        // dateEnd 5 is invalid.
        return !(startValue <= 0 || endValue <= 0) && dateEnd > dateStart;
    }

    @Column(name = "dateStart")
    private long dateStart;

    @Column(name = "dateEnd")
    private long dateEnd;

    @Column(name = "type")
    private int type;

    @Column(name = "startValue")
    private double startValue;

    @Column(name = "endValue")
    private double endValue;

    @Column(name = "memo")
    private String memo;
}
