/*
 * Checks that measurements are stored in kg and cm while getters follow the unit preferences. The
 * preferences are written through units() and take effect on objects already loaded. Expected
 * values are conversions worked by hand.
 */
package com.valberen.dietplan.weight;

import static com.valberen.dietplan.weight.WeightFixtures.*;
import static org.junit.Assert.*;

import android.content.Context;

import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.dao.WeightRepository;
import com.valberen.dietplan.weight.model.Goal;
import com.valberen.dietplan.weight.model.Weight;
import com.valberen.dietplan.weight.util.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WeightUnitsAndBmiTest {

    private Context context;

    @Before
    public void setUp() throws Exception {
        context = reset();
    }

    /**
     * Writes the weight and height unit codes that the getters and the AppUtils helpers read.
     */
    private void units(int weightUnit, int heightUnit) {
        AppUtils.putInt(context, "UNIT_WEIGHT", weightUnit);
        AppUtils.putInt(context, "UNIT_HEIGHT", heightUnit);
    }

    /** BMI is the same body in kg/cm and lb/in, and its categories split at 18.5, 25 and 30. */
    @Test
    public void bmiAndCategoriesByUnits() {
        Goal goal = goal(175, 70, day(90));
        Weight weight = weight(day(0), 78.5);
        // 78.5 / 1.75² ≈ 25.6, and the goal's 70 / 1.75² ≈ 22.9.
        assertEquals(25.6, weight.getBMI(goal), 1e-9);
        assertEquals(22.9, goal.getTargetBmi(), 1e-9);

        units(1, 2);
        // 173.06 lb at 68.9 in is the same body.
        assertEquals(25.6, AppUtils.calculateBmi(68.898, weight.getWeight()), 1e-9);
        // The same object now reads 78.5 × 2.2046 ≈ 173.06, so getWeight converts on each call
        // rather than once at save.
        assertEquals(173.06, weight.getWeight(), 0.01);
        // 22.9 × 1.75² ≈ 70.13 kg, about 154.61 lb.
        assertEquals(154.61, AppUtils.weightForBmi(68.898, 22.9), 0.01);

        // Each lower bound belongs to the higher category: 18.5 is normal, 25 overweight and 30
        // obese.
        assertEquals(context.getString(R.string.label_bmi_underweight), AppUtils.getBmiLabel(context, 18.4));
        assertEquals(context.getString(R.string.label_bmi_normal), AppUtils.getBmiLabel(context, 18.5));
        assertEquals(context.getString(R.string.label_bmi_normal), AppUtils.getBmiLabel(context, 24.9));
        assertEquals(context.getString(R.string.label_bmi_overweight), AppUtils.getBmiLabel(context, 25));
        assertEquals(context.getString(R.string.label_bmi_obese), AppUtils.getBmiLabel(context, 30));
        assertFalse(AppUtils.isHealthyBmi(25));
    }

    /** Values are stored in kg and cm whatever the user's units; what is shown follows the units. */
    @Test
    public void unitConversions() {
        goal(175, 70, day(90));
        units(3, 2);
        Weight weight = new Weight();
        weight.setDateAdded(day(0));
        weight.setWeight(12.5);
        weight.setWaist(32);
        weight.setThighsLeft(20);
        weight.setThighsRight(22);
        weight.setFat(24);
        weight.save();

        Weight stored = WeightRepository.getByDate(day(0));
        // Under these codes, 12.5 is stored as 79.38 kg (about 6.35 kg each) and 32 as 32 × 2.54 =
        // 81.28 cm; the origin getters return stored kg and cm, while getWeight and getValue
        // return display units.
        assertEquals(79.38, stored.getWeightOrigin(), 0.01);
        assertEquals(81.28, stored.getOriginValue(Weight.COL_WAIST), 1e-9);
        assertEquals(12.5, stored.getWeight(), 1e-9);
        assertEquals(32, stored.getValue(Weight.COL_WAIST), 1e-9);
        // The thighs column is the mean of both sides; percentages are never converted.
        assertEquals(21, stored.getThighs(), 1e-9);
        assertEquals(24, stored.getValue(Weight.COL_FAT), 1e-9);

        units(1, 1);
        // The stored 79.38 kg reads 175.0 under weight code 1, height code 1 shows the waist
        // unchanged in cm, and weight code 2 reads kg.
        assertEquals(175.0, stored.getWeight(), 0.01);
        assertEquals(81.28, stored.getValue(Weight.COL_WAIST), 1e-9);
        units(2, 1);
        assertEquals(79.38, stored.getValue(Weight.COL_WEIGHT), 0.01);
    }
}
