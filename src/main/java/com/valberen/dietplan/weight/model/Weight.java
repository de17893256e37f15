/*
 * Stores one day's body record and translates between a string-keyed column view and the typed
 * fields. getValue and setValue sort each key into the weight, measure or other kind, convert
 * between display units and stored kg or cm, then call getOriginValue or setOriginValue, which
 * switch on the same keys. Writing one side of a wrist, forearm or thigh pair recomputes its
 * combined column; the calf mean is worked out only when read. BMI and WHR have no column: they
 * come from transient fields or are derived, BMI from the goal GoalQuery loads. Fat and BMR can be
 * estimated from that goal, and entries sort by day.
 */
package com.valberen.dietplan.weight.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.valberen.dietplan.weight.dao.GoalQuery;
import com.valberen.dietplan.weight.util.AppUtils;
import com.valberen.dietplan.weight.util.UnitUtils;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * One day's body record in the "Weights" table. dateAdded is the day as a yyyyMMdd number, for
 * example 20240315. Weights are stored in kg and body measures in cm; the plain getters and
 * setters work in the display unit (UnitUtils), the *Origin accessors and the public weight
 * field use the stored value. Fat, muscle, water and bones are percentages.
 */
@Table(name = "Weights")
public class Weight extends Model implements Comparable<Weight> {

    /**
     * Column names, also used as keys of getValue/setValue and as chart categories. BMI and WHR
     * are computed; the mass series read their percentage column and are turned into a mass by
     * the charts.
     */
    public static final String COL_WEIGHT = "weight";
    public static final String COL_WEIGHT_MORNING = "weightMorning";
    public static final String COL_WEIGHT_NOON = "weightNoon";
    public static final String COL_WEIGHT_NIGHT = "weightNight";
    public static final String COL_FAT = "fat";
    public static final String COL_MUSCLE = "muscle";
    public static final String COL_WATER = "water";
    public static final String COL_BONES = "bones";
    public static final String COL_VISCERAL_FAT = "visceralFat";
    public static final String COL_BMR = "bmr";
    public static final String COL_HEART_RATE = "heartRate";
    public static final String COL_WAIST = "waist";
    public static final String COL_HIP = "hip";
    public static final String COL_WRIST = "wrist";
    public static final String COL_WRIST_LEFT = "wristLeft";
    public static final String COL_WRIST_RIGHT = "wristRight";
    public static final String COL_NECK = "neck";
    public static final String COL_CHEST = "chest";
    public static final String COL_BUST = "bust";
    public static final String COL_BELLY = "belly";
    public static final String COL_BICEP = "bicep";
    public static final String COL_FOREAM = "forearm";
    public static final String COL_FOREAM_LEFT = "forearmLeft";
    public static final String COL_FOREAM_RIGHT = "forearmRight";
    public static final String COL_THIGHS = "thighs";
    public static final String COL_THIGHS_LEFT = "thighsLeft";
    public static final String COL_THIGHS_RIGHT = "thighsRight";
    public static final String COL_CALF_LEFT = "calfLeft";
    public static final String COL_CALF_RIGHT = "calfRight";
    public static final String COL_PROGRESS = "progress";
    public static final String COL_DIARY = "diary";
    public static final String COL_BMI = "bmi";
    public static final String COL_WHR = "whr";
    /**
     * The mass keys equal their percentage keys, so every lookup returns the percentage for them.
     * A switch case for one of them beside its percentage case would not compile, because the two
     * constants are equal.
     */
    public static final String COL_FAT_MASS = COL_FAT;
    public static final String COL_MUSCLE_MASS = COL_MUSCLE;
    public static final String COL_WATER_MASS = COL_WATER;
    public static final String COL_BONES_MASS = COL_BONES;

    public Weight() {
        super();
    }

    /**
     * TrackPlan type used for the goal of a column: 10001-10003 are converted as weights, 1, 2 and
     * 10013-10017 are kept as entered, the others are body measures. -1 for columns without a
     * separate goal (weight, BMI and fat/muscle use the main goal).
     */
    public static int getPlanType(String column) {
        // Switching on a null String throws NullPointerException, so null has to be caught here
        // before the switch.
        if (column == null) {
            return -1;
        }
        switch (column) {
            case COL_WEIGHT_MORNING: return 10001;
            case COL_WEIGHT_NOON: return 10002;
            case COL_WEIGHT_NIGHT: return 10003;
            case COL_WAIST: return 10004;
            case COL_HIP: return 10005;
            case COL_WRIST: return 10006;
            case COL_NECK: return 10007;
            case COL_CHEST: return 10008;
            case COL_BUST: return 10009;
            case COL_BELLY: return 10010;
            case COL_BICEP: return 10011;
            case COL_FOREAM: return 10012;
            case COL_WATER: return 10013;
            case COL_BONES: return 10014;
            case COL_THIGHS: return 10015;
            case COL_VISCERAL_FAT: return 10016;
            case COL_HEART_RATE: return 10017;
            case COL_WRIST_LEFT: return 10018;
            case COL_WRIST_RIGHT: return 10019;
            case COL_FOREAM_LEFT: return 10020;
            case COL_FOREAM_RIGHT: return 10021;
            case COL_THIGHS_LEFT: return 10022;
            case COL_THIGHS_RIGHT: return 10023;
            case COL_CALF_LEFT: return 10024;
            case COL_CALF_RIGHT: return 10025;
            // Fat and muscle reuse TrackPlan's own type constants rather than a number in the
            // 100xx range.
            case COL_FAT: return TrackPlan.T_FAT;
            case COL_MUSCLE: return TrackPlan.T_MUSCLE;
            // Weight, BMI, WHR, BMR, progress, diary and any unknown key end here.
            default: return -1;
        }
    }

    /**
     * Decides whether getValueStr appends "%". The mass keys equal these keys, so mass series get
     * the sign as well.
     */
    private static boolean isPercentColumn(String column) {
        return COL_FAT.equals(column) || COL_MUSCLE.equals(column) || COL_WATER.equals(column)
                || COL_BONES.equals(column);
    }

    /**
     * These columns use the weight conversions. Progress is a weight change, so it converts like a
     * weight.
     */
    private static boolean isWeightColumn(String column) {
        return COL_WEIGHT.equals(column) || COL_WEIGHT_MORNING.equals(column) || COL_WEIGHT_NOON.equals(column)
                || COL_WEIGHT_NIGHT.equals(column) || COL_PROGRESS.equals(column);
    }

    /**
     * These columns use the measure conversions. There is no combined calf column, so calf is
     * never a key here.
     */
    private static boolean isMeasureColumn(String column) {
        if (column == null) {
            return false;
        }
        switch (column) {
            case COL_WAIST: case COL_HIP: case COL_WRIST: case COL_WRIST_LEFT: case COL_WRIST_RIGHT:
            case COL_NECK: case COL_CHEST: case COL_BUST: case COL_BELLY: case COL_BICEP:
            case COL_FOREAM: case COL_FOREAM_LEFT: case COL_FOREAM_RIGHT: case COL_THIGHS:
            case COL_THIGHS_LEFT: case COL_THIGHS_RIGHT: case COL_CALF_LEFT: case COL_CALF_RIGHT:
                return true;
            default:
                return false;
        }
    }

    /**
     * The value of a column in the display unit. BMI uses the height of the stored goal, WHR is
     * waist divided by hip; unknown columns give 0.
     */
    public double getValue(String column) {
        // BMI belongs to no column kind, and getOriginValue would return 0 for it, so it is
        // handled before the kind tests.
        if (COL_BMI.equals(column)) {
            // A positive bmiValue exists only after setValue was called on this object. Otherwise
            // BMI is derived on every call, and each call runs a goal query.
            if (bmiValue > 0) {
                return bmiValue;
            }
            Goal goal = GoalQuery.getGoal();
            return goal != null ? getBMI(goal) : 0;
        }
        if (COL_WHR.equals(column)) {
            if (whrValue > 0) {
                return whrValue;
            }
            // A ratio of the two stored cm values, so no unit conversion applies. Waist 80 and hip
            // 100 give 0.8. If either side is unset the result is 0 and no division by zero
            // happens.
            return waist > 0 && hip > 0 ? waist / hip : 0;
        }
        // Only the weight and measure kinds are converted. Percentages, BMR, heart rate and
        // visceral fat pass through unchanged.
        double value = getOriginValue(column);
        if (isWeightColumn(column)) {
            return UnitUtils.toDisplayWeight(value);
        } else if (isMeasureColumn(column)) {
            return UnitUtils.toDisplayMeasure(value);
        }
        return value;
    }

    /**
     * Sets a column from a display-unit value. BMI and WHR are only kept on this object (for
     * averaged chart rows), they are not stored.
     */
    public void setValue(String column, double value) {
        // BMI and WHR are caught first, so setValue never passes them on to setOriginValue.
        // setOriginValue sends these two keys back here, and the round trip ends at these
        // branches.
        if (COL_BMI.equals(column)) {
            bmiValue = value;
        } else if (COL_WHR.equals(column)) {
            whrValue = value;
        } else if (isWeightColumn(column)) {
            setOriginValue(column, UnitUtils.toStorageWeight(value));
        } else if (isMeasureColumn(column)) {
            setOriginValue(column, UnitUtils.toStorageMeasure(value));
        } else {
            // Unit-free columns are stored as given. Unknown keys reach setOriginValue's default
            // branch and are dropped.
            setOriginValue(column, value);
        }
    }

    /**
     * The value as text: "--" when not set, percentages with a "%" sign.
     */
    public String getValueStr(String column) {
        double value = getValue(column);
        // Progress can be negative, for a loss, so any nonzero progress is shown; every other
        // column needs a positive value. Writing the test as !(x > 0) also treats NaN as unset.
        // Progress -0.5 prints "-0.5", and a weight of 0 prints "--".
        if (COL_PROGRESS.equals(column) ? !(Math.abs(value) > 0) : !(value > 0)) {
            return "--";
        }
        // The pattern "0.##" keeps at most two decimals and a leading zero. 72.456 becomes
        // "72.46", and 0.5 stays "0.5".
        String text = new DecimalFormat("0.##").format(value);
        return isPercentColumn(column) ? text + "%" : text;
    }

    /**
     * The stored value of a column (kg, cm, percent...); 0 for unknown or computed columns.
     */
    public double getOriginValue(String column) {
        // Switching on a null String would throw, so null is caught here.
        if (column == null) {
            return 0;
        }
        switch (column) {
            case COL_WEIGHT: return weight;
            case COL_WEIGHT_MORNING: return weightMorning;
            case COL_WEIGHT_NOON: return weightNoon;
            case COL_WEIGHT_NIGHT: return weightNight;
            case COL_FAT: return fat;
            case COL_MUSCLE: return muscle;
            case COL_WATER: return water;
            case COL_BONES: return bones;
            case COL_VISCERAL_FAT: return visceralFat;
            case COL_BMR: return bmr;
            case COL_HEART_RATE: return heartRate;
            case COL_WAIST: return waist;
            case COL_HIP: return hip;
            case COL_WRIST: return wrist;
            case COL_WRIST_LEFT: return wristLeft;
            case COL_WRIST_RIGHT: return wristRight;
            case COL_NECK: return neck;
            case COL_CHEST: return chest;
            case COL_BUST: return bust;
            case COL_BELLY: return belly;
            case COL_BICEP: return bicep;
            case COL_FOREAM: return forearm;
            case COL_FOREAM_LEFT: return forearmLeft;
            case COL_FOREAM_RIGHT: return forearmRight;
            case COL_THIGHS: return thighs;
            case COL_THIGHS_LEFT: return thighsLeft;
            case COL_THIGHS_RIGHT: return thighsRight;
            case COL_CALF_LEFT: return calfLeft;
            case COL_CALF_RIGHT: return calfRight;
            case COL_PROGRESS: return progress;
            // BMI, WHR, diary and unknown keys return 0. Diary is text and has no numeric value.
            default: return 0;
        }
    }

    /**
     * Sets a column from a stored value (kg, cm, percent); BMI and WHR as in setValue.
     */
    public void setOriginValue(String column, double value) {
        if (column == null) {
            return;
        }
        switch (column) {
            // Hands these keys to setValue, which keeps them in the transient fields without any
            // conversion.
            case COL_BMI: case COL_WHR: setValue(column, value); break;
            case COL_WEIGHT: weight = value; break;
            case COL_WEIGHT_MORNING: weightMorning = value; break;
            case COL_WEIGHT_NOON: weightNoon = value; break;
            case COL_WEIGHT_NIGHT: weightNight = value; break;
            case COL_FAT: fat = value; break;
            case COL_MUSCLE: muscle = value; break;
            case COL_WATER: water = value; break;
            case COL_BONES: bones = value; break;
            case COL_VISCERAL_FAT: visceralFat = value; break;
            case COL_BMR: bmr = value; break;
            case COL_HEART_RATE: heartRate = value; break;
            case COL_WAIST: waist = value; break;
            case COL_HIP: hip = value; break;
            case COL_WRIST: wrist = value; break;
            // Each side write recomputes the combined wrist from both sides. Left 16 and then
            // right 18 leave wrist at 17. A later direct COL_WRIST write replaces the combined
            // value until a side is written again.
            case COL_WRIST_LEFT: wristLeft = value; wrist = pairValue(wristLeft, wristRight); break;
            case COL_WRIST_RIGHT: wristRight = value; wrist = pairValue(wristLeft, wristRight); break;
            case COL_NECK: neck = value; break;
            case COL_CHEST: chest = value; break;
            case COL_BUST: bust = value; break;
            case COL_BELLY: belly = value; break;
            case COL_BICEP: bicep = value; break;
            case COL_FOREAM: forearm = value; break;
            // Same pairing as the wrist: each forearm side write recomputes the combined forearm.
            case COL_FOREAM_LEFT: forearmLeft = value; forearm = pairValue(forearmLeft, forearmRight); break;
            case COL_FOREAM_RIGHT: forearmRight = value; forearm = pairValue(forearmLeft, forearmRight); break;
            case COL_THIGHS: thighs = value; break;
            // Same pairing as the wrist: each thigh side write recomputes the combined thighs.
            case COL_THIGHS_LEFT: thighsLeft = value; thighs = pairValue(thighsLeft, thighsRight); break;
            case COL_THIGHS_RIGHT: thighsRight = value; thighs = pairValue(thighsLeft, thighsRight); break;
            // Calves have no stored combined column, so nothing else is updated here. getCalf
            // works out the mean when it is read.
            case COL_CALF_LEFT: calfLeft = value; break;
            case COL_CALF_RIGHT: calfRight = value; break;
            case COL_PROGRESS: progress = value; break;
            default: break;
        }
    }

    /**
     * The combined value of a left/right pair: the mean of the sides that are set.
     */
    private static double pairValue(double left, double right) {
        // Both sides set: their mean, so 30 and 32 give 31. One side set: that side alone. Neither
        // set: 0, because Math.max clamps a negative right side to 0 and the left > 0 test skips a
        // negative left side.
        if (left > 0 && right > 0) {
            return (left + right) / 2;
        }
        return left > 0 ? left : Math.max(right, 0);
    }

    public double getWeight() {
        return UnitUtils.toDisplayWeight(weight);
    }

    public void setWeight(double weight) {
        this.weight = UnitUtils.toStorageWeight(weight);
    }

    public double getWeightOrigin() {
        return weight;
    }

    /**
     * Writes the value as kg with no conversion. Use it only when the value is already in storage
     * units.
     */
    public void setWeightOrigin(double weight) {
        this.weight = weight;
    }

    public double getWeightMorning() {
        return UnitUtils.toDisplayWeight(weightMorning);
    }

    public void setWeightMorning(double weightMorning) {
        this.weightMorning = UnitUtils.toStorageWeight(weightMorning);
    }

    public double getWeightNoon() {
        return UnitUtils.toDisplayWeight(weightNoon);
    }

    public void setWeightNoon(double weightNoon) {
        this.weightNoon = UnitUtils.toStorageWeight(weightNoon);
    }

    public double getWeightNight() {
        return UnitUtils.toDisplayWeight(weightNight);
    }

    public void setWeightNight(double weightNight) {
        this.weightNight = UnitUtils.toStorageWeight(weightNight);
    }

    public int getWeightMorningStatus() {
        return weightMorningStatus;
    }

    public void setWeightMorningStatus(int weightMorningStatus) {
        this.weightMorningStatus = weightMorningStatus;
    }

    public int getWeightNoonStatus() {
        return weightNoonStatus;
    }

    public void setWeightNoonStatus(int weightNoonStatus) {
        this.weightNoonStatus = weightNoonStatus;
    }

    public int getWeightNightStatus() {
        return weightNightStatus;
    }

    public void setWeightNightStatus(int weightNightStatus) {
        this.weightNightStatus = weightNightStatus;
    }

    /**
     * @return seconds since midnight, 0 when not set
     */
    public long getWeightMorningTime() {
        return weightMorningTime;
    }

    /**
     * The parameter is an int number of seconds, but the column is a long.
     */
    public void setWeightMorningTime(int seconds) {
        this.weightMorningTime = seconds;
    }

    public long getWeightNoonTime() {
        return weightNoonTime;
    }

    public void setWeightNoonTime(int seconds) {
        this.weightNoonTime = seconds;
    }

    public long getWeightNightTime() {
        return weightNightTime;
    }

    public void setWeightNightTime(int seconds) {
        this.weightNightTime = seconds;
    }

    /**
     * Percentages are stored and returned without unit conversion.
     */
    public double getFat() {
        return fat;
    }

    public void setFat(double fat) {
        this.fat = fat;
    }

    public double getMuscle() {
        return muscle;
    }

    public void setMuscle(double muscle) {
        this.muscle = muscle;
    }

    public double getWater() {
        return water;
    }

    public void setWater(double water) {
        this.water = water;
    }

    public double getBones() {
        return bones;
    }

    public void setBones(double bones) {
        this.bones = bones;
    }

    public double getVisceralFat() {
        return visceralFat;
    }

    public void setVisceralFat(double visceralFat) {
        this.visceralFat = visceralFat;
    }

    public double getBmr() {
        return bmr;
    }

    public void setBmr(double bmr) {
        this.bmr = bmr;
    }

    public double getHeartRate() {
        return heartRate;
    }

    public void setHeartRate(double heartRate) {
        this.heartRate = heartRate;
    }

    public double getWaist() {
        return UnitUtils.toDisplayMeasure(waist);
    }

    public void setWaist(double waist) {
        this.waist = UnitUtils.toStorageMeasure(waist);
    }

    public double getHip() {
        return UnitUtils.toDisplayMeasure(hip);
    }

    public void setHip(double hip) {
        this.hip = UnitUtils.toStorageMeasure(hip);
    }

    /**
     * The wrist column, which follows the mean of the left and right wrist once those are set.
     */
    public double getWrist() {
        return UnitUtils.toDisplayMeasure(wrist);
    }

    public double getWristLeft() {
        return UnitUtils.toDisplayMeasure(wristLeft);
    }

    public void setWristLeft(double wristLeft) {
        // Goes through setOriginValue so the combined wrist is recomputed. Assigning wristLeft
        // directly would leave wrist out of step.
        setOriginValue(COL_WRIST_LEFT, UnitUtils.toStorageMeasure(wristLeft));
    }

    public double getWristRight() {
        return UnitUtils.toDisplayMeasure(wristRight);
    }

    public void setWristRight(double wristRight) {
        // Goes through setOriginValue for the same reason as setWristLeft, so wrist is recomputed.
        setOriginValue(COL_WRIST_RIGHT, UnitUtils.toStorageMeasure(wristRight));
    }

    public double getNeck() {
        return UnitUtils.toDisplayMeasure(neck);
    }

    public void setNeck(double neck) {
        this.neck = UnitUtils.toStorageMeasure(neck);
    }

    public double getChest() {
        return UnitUtils.toDisplayMeasure(chest);
    }

    public void setChest(double chest) {
        this.chest = UnitUtils.toStorageMeasure(chest);
    }

    public double getBust() {
        return UnitUtils.toDisplayMeasure(bust);
    }

    public void setBust(double bust) {
        this.bust = UnitUtils.toStorageMeasure(bust);
    }

    public double getBelly() {
        return UnitUtils.toDisplayMeasure(belly);
    }

    public void setBelly(double belly) {
        this.belly = UnitUtils.toStorageMeasure(belly);
    }

    public double getBicep() {
        return UnitUtils.toDisplayMeasure(bicep);
    }

    public void setBicep(double bicep) {
        this.bicep = UnitUtils.toStorageMeasure(bicep);
    }

    /**
     * The forearm column, which follows the mean of the left and right forearm once those are set.
     */
    public double getForearm() {
        return UnitUtils.toDisplayMeasure(forearm);
    }

    public double getForearmLeft() {
        return UnitUtils.toDisplayMeasure(forearmLeft);
    }

    public void setForearmLeft(double forearmLeft) {
        // Goes through setOriginValue so the combined forearm is recomputed from both sides.
        setOriginValue(COL_FOREAM_LEFT, UnitUtils.toStorageMeasure(forearmLeft));
    }

    public double getForearmRight() {
        return UnitUtils.toDisplayMeasure(forearmRight);
    }

    public void setForearmRight(double forearmRight) {
        setOriginValue(COL_FOREAM_RIGHT, UnitUtils.toStorageMeasure(forearmRight));
    }

    /**
     * The thighs column, which follows the mean of the left and right thigh once those are set.
     */
    public double getThighs() {
        return UnitUtils.toDisplayMeasure(thighs);
    }

    public double getThighsLeft() {
        return UnitUtils.toDisplayMeasure(thighsLeft);
    }

    public void setThighsLeft(double thighsLeft) {
        // Goes through setOriginValue so the combined thighs value is recomputed from both sides.
        setOriginValue(COL_THIGHS_LEFT, UnitUtils.toStorageMeasure(thighsLeft));
    }

    public double getThighsRight() {
        return UnitUtils.toDisplayMeasure(thighsRight);
    }

    public void setThighsRight(double thighsRight) {
        setOriginValue(COL_THIGHS_RIGHT, UnitUtils.toStorageMeasure(thighsRight));
    }

    /**
     * The mean of the left and right calf that are set.
     */
    public double getCalf() {
        // Combines the stored cm values first, then converts the mean once. Calves 36 and 38 give
        // 37 cm before display conversion.
        return UnitUtils.toDisplayMeasure(pairValue(calfLeft, calfRight));
    }

    public double getCalfLeft() {
        return UnitUtils.toDisplayMeasure(calfLeft);
    }

    public void setCalfLeft(double calfLeft) {
        this.calfLeft = UnitUtils.toStorageMeasure(calfLeft);
    }

    public double getCalfRight() {
        return UnitUtils.toDisplayMeasure(calfRight);
    }

    public void setCalfRight(double calfRight) {
        this.calfRight = UnitUtils.toStorageMeasure(calfRight);
    }

    /**
     * @return the change against the previous entry, in the display weight unit
     */
    public double getProgress() {
        return UnitUtils.toDisplayWeight(progress);
    }

    public void setProgress(double progress) {
        // Progress converts like a weight because it is a difference between weights.
        this.progress = UnitUtils.toStorageWeight(progress);
    }

    public double getRateDiet() {
        return rateDiet;
    }

    public void setRateDiet(double rateDiet) {
        this.rateDiet = rateDiet;
    }

    public double getRateActivity() {
        return rateActivity;
    }

    public void setRateActivity(double rateActivity) {
        this.rateActivity = rateActivity;
    }

    public String getDiary() {
        return diary;
    }

    public void setDiary(String diary) {
        this.diary = diary;
    }

    public void setSync(double sync) {
        // The cast truncates toward zero, so 1.9 is stored as 1.
        this.sync = (int) sync;
    }

    public long getDateAdded() {
        return dateAdded;
    }

    public void setDateAdded(long dateAdded) {
        this.dateAdded = dateAdded;
    }

    /**
     * @return the day of dateAdded at midnight, or null when dateAdded is not a yyyyMMdd day
     */
    public Date getDateAddedValue() {
        // Zero and negative keys mean no day and return null before any parsing.
        if (dateAdded <= 0) {
            return null;
        }
        // Splits the yyyyMMdd key with integer arithmetic: 20240315 gives year 2024, month 3 and
        // day 15.
        int year = (int) (dateAdded / 10000);
        int month = (int) (dateAdded / 100 % 100);
        int day = (int) (dateAdded % 100);
        Calendar calendar = Calendar.getInstance();
        // clear() drops the current time of day, so the result is midnight of that day. Calendar
        // months start at 0, hence month - 1.
        calendar.clear();
        calendar.set(year, month - 1, day);
        return calendar.getTime();
    }

    public void setDateAddedValue(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Builds the yyyyMMdd key from the calendar fields. 15 March 2024 gives 2024*10000 + 3*100
        // + 15 = 20240315, and the time of day is discarded.
        dateAdded = calendar.get(Calendar.YEAR) * 10000L + (calendar.get(Calendar.MONTH) + 1) * 100L
                + calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * BMI from this weight and the goal's height.
     */
    public double getBMI(Goal goal) {
        // Returns 0 when the goal has no height or this entry has no stored weight. Both values
        // passed on are in display units.
        if (goal == null || !(goal.getHeight() > 0) || !(weight > 0)) {
            return 0;
        }
        return AppUtils.calculateBmi(goal.getHeight(), getWeight());
    }

    /**
     * Age in whole years on the day of this entry (today when the entry has no date).
     *
     * @param birthday yyyyMMdd number
     */
    public int getAgeValue(long birthday) {
        if (birthday <= 0) {
            return 0;
        }
        // An entry without a day measures age as of today.
        long day = dateAdded > 0 ? dateAdded : todayKey();
        // Subtracts the years of the two keys, then one more if the day's MMdd part is before the
        // birthday's. Day 20240315 and birthday 19900601 give 34 - 1 = 33.
        int age = (int) (day / 10000 - birthday / 10000);
        if (day % 10000 < birthday % 10000) {
            age--;
        }
        // Clamped so a birthday after the day gives 0 rather than a negative age.
        return Math.max(age, 0);
    }

    /**
     * The stored fat percentage; when there is none and estimate is true, an estimate from BMI,
     * age and gender (Deurenberg: 1.2 BMI + 0.23 age - 10.8 male - 5.4).
     */
    public double getFatValue(Goal goal, boolean estimate) {
        // A recorded fat value always wins. When estimating is off or there is no goal, the stored
        // value, possibly 0, is returned as is.
        if (fat > 0 || !estimate || goal == null) {
            return fat;
        }
        double bmi = getBMI(goal);
        // The estimate needs both a BMI and a birthday, otherwise it gives 0.
        if (!(bmi > 0) || goal.getBirthday() <= 0) {
            return 0;
        }
        // Only gender 0 subtracts 10.8; any other value, including unset -1, does not. BMI 25, age
        // 40, male: 30 + 9.2 - 10.8 - 5.4 = 23.0.
        double value = 1.2 * bmi + 0.23 * getAgeValue(goal.getBirthday())
                - 10.8 * (goal.getGender() == 0 ? 1 : 0) - 5.4;
        // Rounded to one decimal, so 23.04 becomes 23.0. A non-positive estimate gives 0.
        return value > 0 ? Math.round(value * 10) / 10d : 0;
    }

    /**
     * getFatValue as text with a "%" sign, "--" when there is none.
     */
    public String getFat(Goal goal, boolean estimate) {
        double value = getFatValue(goal, estimate);
        // The "#.#" pattern drops a trailing zero, so 23.0 prints as "23%".
        return value > 0 ? new DecimalFormat("#.#").format(value) + "%" : "--";
    }

    /**
     * The stored BMR; when there is none and calculate is true, the Mifflin-St Jeor value from
     * this weight and the goal's height, age and gender.
     */
    public double getBmr(boolean calculate, Goal goal) {
        // A recorded BMR always wins. Without calculate or a goal, the stored value, possibly 0,
        // is returned.
        if (bmr > 0 || !calculate || goal == null) {
            return bmr;
        }
        double height = goal.getHeight();
        // Unlike the fat estimate, an unset gender (-1) gives no BMR.
        if (!(weight > 0) || !(height > 0) || goal.getBirthday() <= 0 || goal.getGender() < 0) {
            return 0;
        }
        // Heights are kept in cm when the height unit is cm, otherwise in inches.
        double heightCm = UnitUtils.getHeightUnit() == UnitUtils.HEIGHT_CM ? height : height * 2.54;
        // Uses the stored kg field, not the display weight. 70 kg, 170 cm, age 30, male: 700 +
        // 1062.5 - 150 + 5 = 1617.5, which Math.round makes 1618.
        double value = 10 * weight + 6.25 * heightCm - 5 * getAgeValue(goal.getBirthday())
                + (goal.getGender() == 0 ? 5 : -161);
        return value > 0 ? Math.round(value) : 0;
    }

    public String getBmrString(boolean calculate, Goal goal) {
        double value = getBmr(calculate, goal);
        // Rounds again for the text, so a stored BMR with decimals prints as a whole number.
        return value > 0 ? String.valueOf(Math.round(value)) : "--";
    }

    /**
     * Orders by day, oldest first.
     */
    @Override
    public int compareTo(Weight other) {
        // Long.compare cannot overflow the way subtracting the keys could. Two entries on the same
        // day compare as equal.
        return Long.compare(dateAdded, other.dateAdded);
    }

    private static long todayKey() {
        // Builds the same yyyyMMdd key as dateAdded from the device's current date in the default
        // time zone.
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.YEAR) * 10000L + (calendar.get(Calendar.MONTH) + 1) * 100L
                + calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Values set through setValue for the computed columns (averaged chart rows); not stored.
     */
    private double bmiValue;
    private double whrValue;

    /**
     * Public, so callers can read or write the stored kg directly and skip unit conversion. It
     * maps to the same column the weight getters use.
     */
    @Column(name = "weight")
    public double weight;

    @Column(name = "weightMorning")
    private double weightMorning;

    @Column(name = "weightNoon")
    private double weightNoon;

    @Column(name = "weightNight")
    private double weightNight;

    @Column(name = "weightMorningStatus")
    private int weightMorningStatus;

    @Column(name = "weightNoonStatus")
    private int weightNoonStatus;

    @Column(name = "weightNightStatus")
    private int weightNightStatus;

    @Column(name = "weightMorningTime")
    private long weightMorningTime;

    @Column(name = "weightNoonTime")
    private long weightNoonTime;

    @Column(name = "weightNightTime")
    private long weightNightTime;

    @Column(name = "fat")
    private double fat;

    @Column(name = "muscle")
    private double muscle;

    @Column(name = "water")
    private double water;

    @Column(name = "bones")
    private double bones;

    @Column(name = "visceralFat")
    private double visceralFat;

    @Column(name = "bmr")
    private double bmr;

    @Column(name = "heartRate")
    private double heartRate;

    @Column(name = "waist")
    private double waist;

    @Column(name = "hip")
    private double hip;

    /**
     * The combined wrist. It is written directly through COL_WRIST or recomputed from the two
     * sides in setOriginValue.
     */
    @Column(name = "wrist")
    private double wrist;

    @Column(name = "wristLeft")
    private double wristLeft;

    @Column(name = "wristRight")
    private double wristRight;

    @Column(name = "neck")
    private double neck;

    @Column(name = "chest")
    private double chest;

    @Column(name = "bust")
    private double bust;

    @Column(name = "belly")
    private double belly;

    @Column(name = "bicep")
    private double bicep;

    /**
     * The combined forearm. It is kept in step with forearmLeft and forearmRight by
     * setOriginValue.
     */
    @Column(name = "forearm")
    private double forearm;

    @Column(name = "forearmLeft")
    private double forearmLeft;

    @Column(name = "forearmRight")
    private double forearmRight;

    /**
     * The combined thighs value. It is kept in step with thighsLeft and thighsRight by
     * setOriginValue.
     */
    @Column(name = "thighs")
    private double thighs;

    @Column(name = "thighsLeft")
    private double thighsLeft;

    @Column(name = "thighsRight")
    private double thighsRight;

    @Column(name = "calfLeft")
    private double calfLeft;

    @Column(name = "calfRight")
    private double calfRight;

    /**
     * Stored in kg, like the weights, and converted by the progress getter and setter.
     */
    @Column(name = "progress")
    private double progress;

    @Column(name = "rateDiet")
    private double rateDiet;

    @Column(name = "rateActivity")
    private double rateActivity;

    @Column(name = "diary")
    private String diary;

    /**
     * Written only through setSync, which truncates the double it receives.
     */
    @Column(name = "sync")
    private int sync;

    /**
     * The yyyyMMdd day key. compareTo, getAgeValue and getDateAddedValue all take it apart with
     * arithmetic.
     */
    @Column(name = "dateAdded")
    private long dateAdded;
}
