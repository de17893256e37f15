/*
 * Bulk-loads a language-specific recipe file into the Food table inside one SQLite transaction,
 * tagging each row "R". Along the way it updates a notification and posts MappedLabelEvent codes
 * on the EventBus. onHandleIntent picks the language from the PARAM_LANG extra or the device
 * locale, locates the file and calls importRecipes. importRecipes replaces the existing R foods
 * and inserts one row per valid line through a reused compiled statement.
 */
package com.valberen.dietplan.weight.service;

import android.app.IntentService;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.activeandroid.ActiveAndroid;
import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.dao.FoodQuery;
import com.valberen.dietplan.weight.activity.event.MappedLabelEvent;
import com.valberen.dietplan.weight.util.RecipeFileLocator;

import de.greenrobot.event.EventBus;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Locale;

public class RecipeDownloadService extends IntentService {

    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;
    private int notificationId = 100003;
    /**
     * A fixed total used both for the progress step and for the count shown in the title; it is
     * not taken from the file.
     */
    private int recipeCount = 47210;
    private String lang = "lang";

    public RecipeDownloadService() {
        super("RecipeDownloadService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            // Event 40 is posted before any work, and 41 after the import whether or not the file
            // was found. When an exception escapes, 42 is posted instead of 41.
            EventBus.getDefault().post(new MappedLabelEvent(40));
            InputStream inputStream;

            if (intent.getExtras() != null && intent.getExtras().get("PARAM_LANG") != null) {
                lang = intent.getExtras().get("PARAM_LANG").toString();
            } else {
                lang = detectLanguage();
            }

            notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationManager.createNotificationChannel(new NotificationChannel("recipe_import",
                        getString(R.string.msg_import_recipe), NotificationManager.IMPORTANCE_DEFAULT));
            }
            notificationBuilder = new NotificationCompat.Builder(this, "recipe_import");
            notificationBuilder.setContentTitle(getString(R.string.msg_import_recipe))
                    .setContentText(getString(R.string.label_downloading))
                    .setSmallIcon(R.drawable.ic_scale_white_36);

            // Shows the bar at 1 of 20 before the file is read.
            notificationBuilder.setProgress(20, 1, false);
            notificationManager.notify(notificationId, notificationBuilder.build());
            //read file
            File recipeFile = new RecipeFileLocator().locate(lang);
            // A missing file only switches the notification to failure; event 41 still follows.
            if (recipeFile != null && recipeFile.exists()) {
                inputStream = new FileInputStream(recipeFile);
                importRecipes(inputStream);
            } else {
                notificationBuilder.setContentText(getString(R.string.label_import_failure))
                        .setProgress(1, 0, false);
                notificationManager.notify(notificationId, notificationBuilder.build());
            }
            EventBus.getDefault().post(new MappedLabelEvent(41));
        } catch (Exception e) {

            EventBus.getDefault().post(new MappedLabelEvent(42));
            e.printStackTrace();
            notificationBuilder.setContentText(getString(R.string.label_import_failure))
                    .setProgress(1, 0, false);
            notificationManager.notify(notificationId, notificationBuilder.build());
        }
    }

    private void importRecipes(InputStream is) throws IOException {
        MappedLabelEvent e = new MappedLabelEvent(40);
        e.setLabel("start inserting data....");
        EventBus.getDefault().post(e);

        SQLiteDatabase db = ActiveAndroid.getDatabase();
        SQLiteStatement statement = null;
        try {
            InputStreamReader reader = new InputStreamReader(is, "UTF-8");
            BufferedReader buffReader = new BufferedReader(reader);

            String strLine;
            // Compiled once and reused for every row: each row clears the bindings, rebinds all
            // eleven parameters and executes.
            statement = ActiveAndroid.getDatabase().compileStatement("INSERT INTO Food (name, no, desc, serving, calories, protein, fat, carb, cate, foodGroup, tag) VALUES (?,?,?,?,?,?,?,?,?,?,?);");

            int i = 1;
            int serving;
            long calories, protein, fat, carb;
            String name, desc, foodGroup;
            // 47210 / 20 gives 2360, so the notification updates after inserted rows 2360, 4720
            // and so on, up to twenty times.
            int step = recipeCount / 20;

            db.beginTransaction();
            // The deletion runs inside the transaction, so a rollback also keeps the R foods.
            FoodQuery.deleteRFoods();
            String[] data;
            System.out.println("start: " + System.currentTimeMillis());
            while ((strLine = buffReader.readLine()) != null) {
                // Each line holds '='-separated fields: number, name, serving, calories, protein,
                // carb, fat and food group. A line with fewer than eight fields throws, which
                // rolls back the whole import.
                data = strLine.split("=");
                // The number is read as a double and truncated, so "12.0" becomes "12".
                String no = String.valueOf(Double.valueOf(data[0]).intValue());
                name = data[1];
                // Only unsigned digits with an optional decimal part pass. A value such as "-1",
                // "1e3" or an empty field skips the line, and skipped lines do not advance i.
                if (!data[2].matches("[0-9]+(\\.[0-9]+)?")) {
                    continue;
                }
                // The serving is truncated to an int and stored as text, so "250.7" is saved as
                // "250".
                serving = Double.valueOf(data[2]).intValue();
                desc = "";

                if (!data[3].matches("[0-9]+(\\.[0-9]+)?")) {
                    continue;
                }
                // Nutrient values are truncated to whole numbers before being bound as doubles, so
                // "12.9" is stored as 12.0.
                calories = Double.valueOf(data[3]).longValue();
                if (!data[4].matches("[0-9]+(\\.[0-9]+)?")) {
                    continue;
                }
                protein = Double.valueOf(data[4]).longValue();
                if (!data[5].matches("[0-9]+(\\.[0-9]+)?")) {
                    continue;
                }
                carb = Double.valueOf(data[5]).longValue();
                if (!data[6].matches("[0-9]+(\\.[0-9]+)?")) {
                    continue;
                }
                fat = Double.valueOf(data[6]).longValue();
                foodGroup = data[7];

                statement.clearBindings();
                statement.bindString(1, name);
                statement.bindString(2, no);
                statement.bindString(3, desc);
                statement.bindString(4, String.valueOf(serving));
                // Values are bound in column order, so fat (read from index 6) goes before carb
                // (read from index 5).
                statement.bindDouble(5, calories);
                statement.bindDouble(6, protein);
                statement.bindDouble(7, fat);
                statement.bindDouble(8, carb);
                statement.bindString(9, "L");
                statement.bindString(10, foodGroup);
                statement.bindString(11, "R");
                statement.execute();

                // i counts inserted rows only, and that is the number shown in the title.
                if (i % step == 0) {
                    notificationBuilder.setContentTitle(getString(R.string.msg_import_recipe) + "(" + i + "/" + recipeCount + ")");
                    notificationBuilder.setContentText(getString(R.string.msg_processing))
                            .setProgress(recipeCount, i, false);
                    notificationManager.notify(notificationId, notificationBuilder.build());
                }
                i++;
            }
            // The transaction is marked successful only after every line is processed.
            // endTransaction in the finally then commits; without this call, it rolls back the
            // deletion and all inserts.
            db.setTransactionSuccessful();


            notificationBuilder.setContentText(getString(R.string.label_import_done))
                    .setProgress(0, 0, false);
            // The title reports recipeCount/recipeCount regardless of how many rows were actually
            // inserted.
            notificationBuilder.setContentTitle(getString(R.string.msg_import_recipe) + "(" + recipeCount + "/" + recipeCount + ")");
            notificationManager.notify(notificationId, notificationBuilder.build());

        } finally {
            // The nested finally closes the statement and the stream even when endTransaction
            // throws.
            try {
                db.endTransaction();
            } finally {
                if (statement != null) {
                    statement.close();
                }
                is.close();
            }
        }
    }

    /**
     * Maps the default locale's language to a supported file code, falling back to "en".
     * Locale.TAIWAN's language is "zh", so every Chinese locale, not only Taiwan, yields "tw".
     */
    private String detectLanguage() {
        String lang = Locale.getDefault().getLanguage();
        if ("ar".equalsIgnoreCase(lang)) {
            return "ar";
        }
        if ("cs".equalsIgnoreCase(lang)) {
            return "cs";
        }
        if ("de".equalsIgnoreCase(lang)) {
            return "de";
        }
        if ("es".equalsIgnoreCase(lang)) {
            return "es";
        }
        if ("fr".equalsIgnoreCase(lang)) {
            return "fr";
        }
        if ("it".equalsIgnoreCase(lang)) {
            return "it";
        }
        if ("ja".equalsIgnoreCase(lang)) {
            return "ja";
        }
        if ("ko".equalsIgnoreCase(lang)) {
            return "ko";
        }
        if ("pl".equalsIgnoreCase(lang)) {
            return "pl";
        }
        if ("pt".equalsIgnoreCase(lang)) {
            return "pt";
        }
        if ("ru".equalsIgnoreCase(lang)) {
            return "ru";
        }
        if ("uk".equalsIgnoreCase(lang)) {
            return "uk";
        }
        if (Locale.TAIWAN.getLanguage().equalsIgnoreCase(lang)) {
            return "tw";
        }
        return "en";
    }
}
