package com.valberen.dietplan.weight.util;

import android.content.Context;

/**
 * Unit settings of the weight section. context is set by the Application at start.
 * Storage units are fixed: weights in kg, body measures in cm, water in ml. What the user sees
 * follows three int preferences:
 * - "UNIT_WEIGHT": 1 = lb, 2 = kg (default), 3 = st
 * - "UNIT_HEIGHT": 1 = cm (default), 2 = in; heights and body measures
 * - "UNIT_WATER": 0 = oz, 1 = ml (default); kept in unitSystem, which the water models read
 * Every getter re-reads the preferences, so a change made elsewhere shows up at once; before the
 * context is set the defaults apply.
 */
public class UnitUtils {

    public static final int WEIGHT_LB = 1;
    public static final int WEIGHT_KG = 2;
    public static final int WEIGHT_ST = 3;

    public static final int HEIGHT_CM = 1;
    public static final int HEIGHT_IN = 2;

    private static final double LB_PER_KG = 2.20462262;
    private static final double KG_PER_ST = 6.35029318;
    private static final double CM_PER_IN = 2.54;
    private static final double ML_PER_OZ = 29.5735296;

    public static Context context;

    /**
     * Water unit: 0 for oz, 1 for ml. The water models convert between the two only when it is 0.
     */
    public static int unitSystem = 1;

    private static int weightUnit = WEIGHT_KG;
    private static int heightUnit = HEIGHT_CM;

    /**
     * Reads the three unit preferences again.
     */
    public static void reloadUnits(Context c) {
        if (context == null && c != null) {
            context = c.getApplicationContext();
        }
        load();
    }

    private static void load() {
        if (context == null) {
            return;
        }
        weightUnit = AppUtils.getInt(context, "UNIT_WEIGHT", WEIGHT_KG);
        heightUnit = AppUtils.getInt(context, "UNIT_HEIGHT", HEIGHT_CM);
        unitSystem = AppUtils.getInt(context, "UNIT_WATER", 1);
    }

    /**
     * Weight unit code: 1 lb, 2 kg, 3 st.
     */
    public static long getWeightUnitType() {
        load();
        return weightUnit;
    }

    /**
     * Height and body-measure unit code: 1 cm, 2 in.
     */
    public static long getHeightUnit() {
        load();
        return heightUnit;
    }

    /**
     * Water unit: 0 oz, 1 ml.
     */
    public static long getUnitMode() {
        load();
        return unitSystem;
    }

    public static void setUnitMode(int mode) {
        unitSystem = mode;
        if (context != null) {
            AppUtils.putInt(context, "UNIT_WATER", mode);
        }
    }

    /**
     * Distance unit: 0 km with metric heights, 1 mile otherwise.
     */
    public static long getDistanceUnit() {
        return getHeightUnit() == HEIGHT_CM ? 0 : 1;
    }

    /**
     * Label of the current weight unit: "kg", "lb" or "st".
     */
    public static String getWeightUnit() {
        return getWeightUnitLabel((int) getWeightUnitType());
    }

    /**
     * Label of the given weight unit code; unknown codes read as kg.
     */
    public static String getWeightUnitLabel(int unit) {
        if (unit == WEIGHT_LB) {
            return "lb";
        } else if (unit == WEIGHT_ST) {
            return "st";
        }
        return "kg";
    }

    /**
     * Label of the current height and body-measure unit: "cm" or "in".
     */
    public static String getLengthUnit() {
        return getHeightUnit() == HEIGHT_IN ? "in" : "cm";
    }

    /**
     * Label of the current water unit: "oz" or "ml".
     */
    public static String getUnitLabel() {
        return getUnitMode() == 0 ? "oz" : "ml";
    }

    /**
     * kg to the current weight unit.
     */
    public static double toDisplayWeight(double kg) {
        long unit = getWeightUnitType();
        if (unit == WEIGHT_LB) {
            return kg * LB_PER_KG;
        } else if (unit == WEIGHT_ST) {
            return kg / KG_PER_ST;
        }
        return kg;
    }

    /**
     * A value in the current weight unit to kg.
     */
    public static double toStorageWeight(double value) {
        return toOriginWeight((int) getWeightUnitType(), value);
    }

    /**
     * A value in the given weight unit code (1 lb, 2 kg, 3 st) to kg.
     */
    public static double toOriginWeight(int unit, double value) {
        if (unit == WEIGHT_LB) {
            return value / LB_PER_KG;
        } else if (unit == WEIGHT_ST) {
            return value * KG_PER_ST;
        }
        return value;
    }

    /**
     * A body measure in cm to the current length unit.
     */
    public static double toDisplayMeasure(double cm) {
        return getHeightUnit() == HEIGHT_IN ? cm / CM_PER_IN : cm;
    }

    /**
     * A body measure in the current length unit to cm.
     */
    public static double toStorageMeasure(double value) {
        return getHeightUnit() == HEIGHT_IN ? value * CM_PER_IN : value;
    }

    /**
     * A displayed measure rounded to two decimals, dropping the noise a unit conversion leaves
     * (33.0708661 gives 33.07).
     */
    public static double normalize(double value) {
        return Math.round(value * 100) / 100.0;
    }

    /**
     * The profile height is kept as entered in the height unit; this gives it in inches, for the
     * feet/inch displays.
     */
    public static double convertHeight(double height) {
        return getHeightUnit() == HEIGHT_CM ? height / CM_PER_IN : height;
    }

    /**
     * oz to ml.
     */
    public static double toMetric(double oz) {
        return oz * ML_PER_OZ;
    }

    /**
     * ml to oz.
     */
    public static double fromMetric(double ml) {
        return ml / ML_PER_OZ;
    }
}
