/*
 * Fills each placed widget with the latest stored weight in the user's unit and makes it a tap
 * target. Its two static helpers are also used by the sparkline widget.
 */
package com.valberen.dietplan.weight.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.valberen.dietplan.weight.activity.WeightInputActivity;
import com.valberen.dietplan.weight.dao.WeightRepository;
import com.valberen.dietplan.weight.model.Weight;
import com.valberen.dietplan.weight.util.UnitUtils;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Home-screen widget with the latest weight; a tap opens the weight entry screen.
 */
public class WeightWidgetProvider extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager manager, int[] appWidgetIds) {
        // The platform one-line layout provides the single text1 view.
        RemoteViews views = new RemoteViews(context.getPackageName(), android.R.layout.simple_list_item_1);
        views.setTextViewText(android.R.id.text1, latestWeightText());
        views.setOnClickPendingIntent(android.R.id.text1, openInputIntent(context));
        manager.updateAppWidget(appWidgetIds, views);
    }

    /**
     * The most recent weight with its unit, or "--" when none is stored.
     */
    static String latestWeightText() {
        // Asking for one weight returns the most recent one first.
        List<Weight> weights = WeightRepository.getRecentWeights(1);
        if (weights == null || weights.isEmpty()) {
            return "--";
        }
        // The pattern keeps at most one decimal and drops a trailing zero, so 70.0 shows as 70 and
        // 72.46 as 72.5.
        return new DecimalFormat("#.#").format(weights.get(0).getWeight()) + " "
                + UnitUtils.getWeightUnit();
    }

    /**
     * Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent for every widget. Recent
     * Android versions require a mutability flag such as FLAG_IMMUTABLE.
     */
    static PendingIntent openInputIntent(Context context) {
        Intent intent = new Intent(context, WeightInputActivity.class);
        return PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
