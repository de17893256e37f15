/*
 * Redraws every placed widget with one view. drawSparkLine turns the 30 most recent weights into a
 * bitmap, and WeightWidgetProvider supplies the latest-weight text and the click intent. Both
 * widgets therefore show the same text and open the same screen.
 */
package com.valberen.dietplan.weight.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.widget.RemoteViews;

import com.valberen.dietplan.weight.dao.WeightRepository;
import com.valberen.dietplan.weight.model.Weight;

import java.util.List;

/**
 * Home-screen widget with a sparkline of the last 30 weights next to the latest weight; a tap
 * opens the weight entry screen.
 */
public class WeightSparkLineWidgetProvider extends AppWidgetProvider {

    /**
     * Bitmap size in pixels; the points keep a 4 px margin on every side.
     */
    private static final int WIDTH = 240;
    private static final int HEIGHT = 80;

    @Override
    public void onUpdate(Context context, AppWidgetManager manager, int[] appWidgetIds) {
        // The platform list-item layout supplies the icon and text1 views that the bitmap and the
        // text go into.
        RemoteViews views = new RemoteViews(context.getPackageName(), android.R.layout.activity_list_item);
        // Both the picture and the text open the same screen when tapped.
        views.setImageViewBitmap(android.R.id.icon, drawSparkLine(WeightRepository.getRecentWeights(30)));
        views.setTextViewText(android.R.id.text1, WeightWidgetProvider.latestWeightText());
        views.setOnClickPendingIntent(android.R.id.text1, WeightWidgetProvider.openInputIntent(context));
        views.setOnClickPendingIntent(android.R.id.icon, WeightWidgetProvider.openInputIntent(context));
        manager.updateAppWidget(appWidgetIds, views);
    }

    /**
     * The list is newest first, so it is drawn from its end to put the oldest weight on the left.
     */
    private static Bitmap drawSparkLine(List<Weight> weights) {
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        // Fewer than two points cannot form a line, so an undrawn bitmap of the same size is
        // returned.
        if (weights == null || weights.size() < 2) {
            return bitmap;
        }
        double min = Double.MAX_VALUE;
        double max = -Double.MAX_VALUE;
        for (Weight weight : weights) {
            min = Math.min(min, weight.getWeight());
            max = Math.max(max, weight.getWeight());
        }
        // When every weight is equal, the span becomes 1 and all points sit on the bottom line at
        // y = 76.
        double span = max - min == 0 ? 1 : max - min;
        int count = weights.size();
        Path path = new Path();
        for (int i = 0; i < count; i++) {
            double value = weights.get(count - 1 - i).getWeight();
            // Points are spaced evenly: with 30 weights the first is at x = 4 and the last at x =
            // 236.
            float x = 4 + (WIDTH - 8) * i / (float) (count - 1);
            // Heavier weights are drawn higher: the minimum maps to y = 76 and the maximum to y =
            // 4.
            float y = (float) (HEIGHT - 4 - (HEIGHT - 8) * (value - min) / span);
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        paint.setColor(Color.WHITE);
        new Canvas(bitmap).drawPath(path, paint);
        return bitmap;
    }
}
