/*
 * Robolectric test checking that saving today's weight on the weight input screen refreshes both
 * home-screen widgets. Two widgets are created through the shadow widget manager, one per provider
 * class, each with a framework layout. Their views are read back before and after the save: the
 * text goes from "--" to the weight with its unit, and the sparkline widget also gets a bitmap.
 */
package com.valberen.dietplan.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.activity.WeightInputActivity;
import com.valberen.dietplan.weight.model.Weight;
import com.valberen.dietplan.weight.widget.WeightSparkLineWidgetProvider;
import com.valberen.dietplan.weight.widget.WeightWidgetProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

    /** §10.4: both home-screen widgets show the latest weight again once today's weight is saved. */
    @Test
    public void widgetsUpdateWhenTodaysWeightIsSaved() {
        Context context = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));
        // Framework layouts are passed so the widget views have known ids (text1, icon) to read
        // back.
        int latest = widgets.createWidget(WeightWidgetProvider.class, android.R.layout.simple_list_item_1);
        int spark = widgets.createWidget(WeightSparkLineWidgetProvider.class, android.R.layout.activity_list_item);
        // Before any weight is saved, the latest-weight widget shows "--".
        assertEquals("--", ((TextView) widgets.getViewFor(latest).findViewById(android.R.id.text1)).getText().toString());

        // Fixtures returns the stored Weight, so the input screen can open it through its
        // PARAM_ID.
        Weight today = Fixtures.goalAndTodayWeight(70.5);
        Intent intent = new Intent(context, WeightInputActivity.class).putExtra("PARAM_ID", today.getId());
        WeightInputActivity input = Robolectric.buildActivity(WeightInputActivity.class, intent).setup().get();
        // Idled so the screen has loaded the weight before Save is pressed.
        ShadowLooper.idleMainLooper();
        input.findViewById(R.id.btn_save).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals("70.5 kg", ((TextView) widgets.getViewFor(latest).findViewById(android.R.id.text1)).getText().toString());
        // Both providers show the same latest weight text, in kilograms by default.
        assertEquals("70.5 kg", ((TextView) widgets.getViewFor(spark).findViewById(android.R.id.text1)).getText().toString());
        ImageView line = widgets.getViewFor(spark).findViewById(android.R.id.icon);
        // The sparkline is drawn into a bitmap set on the icon view.
        assertNotNull(((BitmapDrawable) line.getDrawable()).getBitmap());
    }
}
