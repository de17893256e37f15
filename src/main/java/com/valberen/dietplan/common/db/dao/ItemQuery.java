/*
 * Queries the Item table by category, optional food group and optional title keyword. It pages
 * with Constants.PAGE_SIZE, counts matching rows, lists the distinct food groups of a category and
 * picks single items. Values placed directly into SQL text go through escapeQuotes first.
 * Exceptions are printed, and the method then returns whatever result it has built so far.
 */
package com.valberen.dietplan.common.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Pair;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Select;
import com.valberen.dietplan.common.util.Constants;
import com.valberen.dietplan.common.db.entity.Item;

import java.util.ArrayList;
import java.util.List;

public class ItemQuery {

    // Doubles single quotes so a value can sit inside a quoted SQL literal.
    private static String escapeQuotes(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    public static Pair<Boolean, List<Item>> searchItems(int page, String keyword, String cate, String foodGroup) {
        int pageSize = Constants.PAGE_SIZE;
        // For page n the offset is (n-1) times the page size. With a page size of 20, page 2 gives
        // "20,20".
        String limit = ((page - 1) * pageSize) + "," + pageSize;
        List<Item> items = new ArrayList<>();
        try {
            // A neutral condition lets the food-group clause always be appended, whether or not a
            // group is given.
            String foodGroupQuery = " and 1=1 ";
            if (!TextUtils.isEmpty(foodGroup)) {
                foodGroupQuery = String.format(" and foodGroup='%s'", escapeQuotes(foodGroup));
            }
            if (TextUtils.isEmpty(keyword)) {
                // Here cate is bound as a "?" argument while the food-group clause is appended as
                // text.
                items = new Select().from(Item.class).limit(limit).where("cate=?" + foodGroupQuery, cate).orderBy("title asc").execute();
            } else {
                // The keyword keeps its letter case here, unlike FoodQuery, and cate is written
                // into the SQL as an escaped literal.
                items = new Select().from(Item.class).where("cate='" + escapeQuotes(cate) + "' and title like '%" + escapeQuotes(keyword) + "%'" + foodGroupQuery).limit(limit).orderBy("title asc").execute();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The flag is false for both a null and an empty list.
        return new Pair<Boolean, List<Item>>(items == null || items.isEmpty() ? false : true, items);
    }

    /**
     * The argument order (cate, foodGroup, keyword) differs from searchItems, so callers must
     * match it by position.
     */
    public static long countItems(String cate, String foodGroup, String keyword) {
        long count = 0;
        try {
            SQLiteDatabase db = ActiveAndroid.getDatabase();
            String q = " and 1=1 ";
            if (!TextUtils.isEmpty(keyword)) {
                q = " and title like '%" + escapeQuotes(keyword) + "%'";
            }
            Cursor cursor = null;
            // An empty food group counts across all groups of the category.
            if (TextUtils.isEmpty(foodGroup)) {
                cursor = db.rawQuery("select count(Id) from Item where cate='" + escapeQuotes(cate) + "'" + q, new String[0]);
            } else {
                cursor = db.rawQuery("select count(Id) from Item where cate='" + escapeQuotes(cate) + "' and foodGroup='" + escapeQuotes(foodGroup) + "'" + q, new String[0]);
            }
            // The count query yields one row, so the loop reads a single value.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    count = cursor.getLong(0);
                } while (cursor.moveToNext());
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    public static List<String> listFoodGroupsByCate(String cate) {
        List<String> list = new ArrayList<String>();
        try {
            SQLiteDatabase db = ActiveAndroid.getDatabase();
            // Grouping gives each food group of the category once, in ascending order; null or
            // empty groups are dropped below.
            String query = "select foodGroup from Item where cate='" + escapeQuotes(cate) + "' group by foodGroup order by foodGroup asc";
            Cursor cursor = db.rawQuery(query, new String[0]);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    String value = cursor.getString(0);
                    if (!TextUtils.isEmpty(value)) {
                        list.add(value);
                    }
                } while (cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public static boolean hasItems() {
        // limit(1) fetches at most one row, which is enough to tell whether the table is empty.
        Item item = new Select().from(Item.class).limit(1).executeSingle();
        return item != null;
    }

    public static Item getRandomItemWithImage() {
        // ORDER BY RANDOM() picks one random row among those with a non-empty image. The result is
        // null when no such row exists.
        return new Select().from(Item.class).where("image is not null and image != ''").orderBy("RANDOM()").executeSingle();
    }

}
