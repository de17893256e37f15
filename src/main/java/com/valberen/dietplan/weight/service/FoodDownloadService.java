/*
 * Imports a per-language food list into the local database from a file holding one JSON object per
 * line, and shows progress in a notification. onHandleIntent reads the language from the
 * PARAM_LANG extra, looks up the expected line count, locates the file and calls importFood. lang
 * and count are instance fields that importFood reuses for record numbers and for progress.
 */
package com.valberen.dietplan.weight.service;

import android.app.IntentService;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.dao.FoodQuery;
import com.valberen.dietplan.common.db.entity.Food;
import com.valberen.dietplan.weight.util.FoodFileLocator;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Modifier;

public class FoodDownloadService extends IntentService {

    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;
    /**
     * The id is fixed, so every notify call replaces the same notification instead of stacking new
     * ones.
     */
    private int notificationId = 100001;
    private String channelId = "food_import";
    private int count = 0;
    private String lang = "lang";

    public FoodDownloadService() {
        super("FoodDownloadService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            InputStream inputStream;
            // Without the extra, lang and count keep whatever values this instance already holds,
            // which on a fresh instance are "lang" and 0.
            if (intent.getExtras() != null && intent.getExtras().get("PARAM_LANG") != null) {
                lang = intent.getExtras().get("PARAM_LANG").toString();
                count = this.getFoodCount();
            }
            // getFoodCount returns 0 for any language it does not list, so such requests stop here
            // before any notification appears.
            if (count <= 0) {
                System.out.println("lang: no such food");
                return;
            }

            notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationManager.createNotificationChannel(new NotificationChannel(channelId,
                        getString(R.string.label_import_food), NotificationManager.IMPORTANCE_DEFAULT));
            }
            notificationBuilder = new NotificationCompat.Builder(this, channelId);
            notificationBuilder.setContentTitle(getString(R.string.label_import_food))
                    .setContentText(getString(R.string.label_import_progress))
                    .setSmallIcon(R.drawable.ic_scale_white_36);

            // Shows the bar at 1 of 10 before the file is opened.
            notificationBuilder.setProgress(10, 1, false);
            notificationManager.notify(notificationId, notificationBuilder.build());
            //read file
            String fileName = new FoodFileLocator().locate(lang);
            if (!TextUtils.isEmpty(fileName) && new File(fileName).exists()) {
                inputStream = new FileInputStream(fileName);
                importFood(inputStream);
            } else {
                notificationBuilder.setContentText(getString(R.string.label_import_failure))
                        .setProgress(1, 0, false);
                notificationManager.notify(notificationId, notificationBuilder.build());
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The catch makes a fresh builder because the failure may have happened before
            // notificationBuilder was assigned.
            notificationBuilder = new NotificationCompat.Builder(this, channelId);
            notificationBuilder.setContentText(getString(R.string.label_import_failure))
                    .setProgress(1, 0, false);
            notificationManager.notify(notificationId, notificationBuilder.build());
        }
    }

    public void importFood(InputStream is) throws IOException {
        // Existing non-R foods are deleted before any line is parsed, so a failure partway leaves
        // only the lines already saved.
        FoodQuery.deleteNonRFoods();

        GsonBuilder builder = new GsonBuilder();
        // Final, transient and static fields of Food are ignored when each line is parsed.
        builder.excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC);

        Gson gson = builder.create();
        InputStreamReader reader = new InputStreamReader(is, "UTF-8");
        BufferedReader buffReader = new BufferedReader(reader);
        String strLine;
        int i = 1;
        Food food;
        // Every count in getFoodCount is at least 1295, so step is at least 129 and the modulo
        // below never divides by zero. For 8464, step is 846 and the notification updates at rows
        // 846, 1692 and so on.
        int step = count / 10;
        while ((strLine = buffReader.readLine()) != null) {
            food = gson.fromJson(strLine, Food.class);
            // Records are numbered from 1 in file order, so with lang "de" the first line gets no
            // "de_1".
            food.setNo(lang + "_" + i);
            food.setCate("L");
            food.save();
            if (i % step == 0) {
                notificationBuilder.setContentTitle(getString(R.string.label_import_food) + "(" + i + "/" + count + ")");
                notificationBuilder.setContentText(getString(R.string.label_downloading))
                        .setProgress(count, i, false);
                notificationManager.notify(notificationId, notificationBuilder.build());
            }
            i++;
        }

        // A zero max removes the bar, and the title reports count/count whatever number of lines
        // was actually read.
        notificationBuilder.setContentText(getString(R.string.label_import_done))
                .setProgress(0, 0, false);
        notificationBuilder.setContentTitle(getString(R.string.label_import_food) + "(" + count + "/" + count + ")");
        notificationManager.notify(notificationId, notificationBuilder.build());

        buffReader.close();
        reader.close();
        is.close();
    }

    /**
     * Returns the expected number of lines for each listed language, which serves as the progress
     * total and sizes the update step. Any other value, including the default "lang", gives 0.
     */
    private int getFoodCount() {
        if ("de".equals(lang)) {
            return 7076;
        }
        if ("en".equals(lang)) {
            return 8464;
        }
        if ("es".equals(lang)) {
            return 8464;
        }
        if ("fr".equals(lang)) {
            return 7076;
        }
        if ("it".equals(lang)) {
            return 7076;
        }
        if ("ja".equals(lang)) {
            return 1884;
        }
        if ("zh".equals(lang)) {
            return 1295;
        }
        if ("pt".equals(lang)) {
            return 8464;
        }

        if ("ru".equals(lang)) {
            return 8464;
        }

        if ("ar".equals(lang)) {
            return 8464;
        }

        return 0;
    }
}
