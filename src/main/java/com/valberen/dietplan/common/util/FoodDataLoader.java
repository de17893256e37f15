package com.valberen.dietplan.common.util;

import android.content.Context;
import android.database.Cursor;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.valberen.dietplan.common.db.entity.Cookbook;
import com.valberen.dietplan.common.db.entity.Food;
import com.valberen.dietplan.common.db.entity.Item;
import com.valberen.dietplan.common.db.entity.WorkoutItem;

import java.io.IOException;

/**
 * Fills the database from bundled JSON assets. Each asset is a JSON array of rows whose keys are
 * the entity's field names: data/Item.json, data/Food.json, data/Cookbook.json and
 * data/fit_video.json for the preloaded content, and data/&lt;tag&gt;.json (e.g.
 * data/zero_freestyle.json) for an importable zero-point food pack.
 */
public class FoodDataLoader {

    private static final Gson gson = new GsonBuilder().create();

    /** True once the bundled Item rows are in the database. */
    public static boolean isDatabaseReady() {
        try (Cursor cursor = ActiveAndroid.getDatabase().rawQuery("select count(*) from Item", new String[0])) {
            return cursor.moveToFirst() && cursor.getLong(0) > 0;
        } catch (Exception e) {
            return false;
        }
    }

    /** Loads every preloaded table whose asset is present; a missing asset is skipped. */
    public static void loadFoodData(Context context) {
        loadRows(context, "data/Item.json", Item[].class);
        loadRows(context, "data/Food.json", Food[].class);
        loadRows(context, "data/Cookbook.json", Cookbook[].class);
        loadRows(context, "data/fit_video.json", WorkoutItem[].class);
    }

    /**
     * Imports a zero-point food pack as My Foods (cate "custom", tag "zero_food", so the "clean"
     * action removes them again). Returns how many foods were saved; 0 when the pack is missing.
     */
    public static int loadCustomFoods(Context context, String packName) {
        Food[] foods = readRows(context, "data/" + packName + ".json", Food[].class);
        if (foods == null) {
            return 0;
        }
        ActiveAndroid.beginTransaction();
        try {
            for (Food food : foods) {
                food.setCate("custom");
                food.setTag("zero_food");
                food.save();
            }
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
        return foods.length;
    }

    private static <T extends Model> void loadRows(Context context, String assetPath, Class<T[]> type) {
        T[] rows = readRows(context, assetPath, type);
        if (rows == null) {
            return;
        }
        ActiveAndroid.beginTransaction();
        try {
            for (T row : rows) {
                row.save();
            }
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
    }

    private static <T> T readRows(Context context, String assetPath, Class<T> type) {
        try {
            return gson.fromJson(FileUtils.readAssetText(context, assetPath), type);
        } catch (IOException e) {
            return null;
        }
    }
}
