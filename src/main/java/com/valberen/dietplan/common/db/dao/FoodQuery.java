/*
 * Reads and deletes rows of the Food table, through the ActiveAndroid query builder or raw SQLite
 * cursors. The list and search methods page by 15 rows and return a Pair whose flag is true only
 * when the page has rows. Their exceptions are printed and give an empty result. Searches in a
 * custom category are routed to a separate query on cate. Tag values "favorite" and "recipe" drive
 * the favourites listing.
 */
package com.valberen.dietplan.common.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import androidx.core.util.Pair;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.valberen.dietplan.common.db.entity.Food;

import java.util.ArrayList;
import java.util.List;

public class FoodQuery {

    public static void deleteByTag(String tag) {
        new Delete().from(Food.class).where("tag=?", tag).execute();
    }

    // A null flag means no filter on asin.
    private static String asinFilter(Boolean custom) {
        if (custom == null) {
            // A condition that is always true keeps the where clause valid when no asin filter
            // applies.
            return "1==1";
        }
        // TRUE selects rows with no asin (custom foods); FALSE selects rows that have one.
        return  (custom ? "asin is null" : "asin is not null");
    }

    public static List<String> listFoodGroups(Boolean custom) {

        List<String> list = new ArrayList<String>();
        try {
            // Grouping returns each food group once, sorted ascending.
            String q = "select foodGroup from Food where " + asinFilter(custom) + " group by foodGroup order by foodGroup asc";
            SQLiteDatabase db = ActiveAndroid.getDatabase();
            Cursor cursor = db.rawQuery(q, new String[0]);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    String value = cursor.getString(0);
                    if (!TextUtils.isEmpty(value)) {
                        // The "* " prefix is added only when custom is TRUE; a null or FALSE flag
                        // adds nothing.
                        list.add((Boolean.TRUE.equals(custom) ? "* " : "") + value);
                    }
                } while (cursor.moveToNext());
            }
            // The cursor is closed even when it returned no rows.
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public static Pair<Boolean, List<Food>> searchFoods(String keyword, int page, boolean isCustomCate) {
        if (isCustomCate) {
            // Custom-category searches use the cate column instead of an asin test.
            return searchCustomFoods(keyword, page);
        }
        int pageSize = 15;
        // SQLite "offset,count" form: page 1 gives "0,15" and page 3 gives "30,15".
        String limit = ((page - 1) * pageSize) + "," + pageSize;
        List<Food> list = new ArrayList<Food>();
        try {
            if (TextUtils.isEmpty(keyword)) {
                list = new Select().from(Food.class).limit(limit).orderBy("name asc").execute();
            } else {
                // The keyword is upper-cased and its single quotes are doubled so it fits inside
                // the quoted LIKE pattern. SQLite LIKE ignores ASCII case by default, so
                // upper-casing does not narrow the matches.
                list = new Select().from(Food.class).where("name like '%" + keyword.toUpperCase().replace("'", "''") + "%'").limit(limit).orderBy("name asc").execute();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A false flag tells the caller that this page came back empty.
        return new Pair<Boolean, List<Food>>(list.size() <= 0 ? false : true, list);
    }

    private static Pair<Boolean, List<Food>> searchCustomFoods(String keyword, int page) {
        int pageSize = 15;
        String limit = ((page - 1) * pageSize) + "," + pageSize;
        List<Food> list = new ArrayList<Food>();
        try {
            // Unlike searchFoods, a keyword of only whitespace also counts as no keyword here.
            if (keyword == null || keyword.trim().length() == 0) {
                list = new Select().from(Food.class).where("cate=?", "custom").limit(limit).orderBy("name asc").execute();
            } else {
                list = new Select().from(Food.class).where("cate='custom' and name like '%" + keyword.toUpperCase().replace("'", "''") + "%'").limit(limit).orderBy("name asc").execute();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new Pair<Boolean, List<Food>>(list.size() <= 0 ? false : true, list);
    }

    public static Pair<Boolean, List<Food>> listFavoriteFoods(int page) {
        int pageSize = 15;
        String limit = ((page - 1) * pageSize) + "," + pageSize;
        List<Food> list = new ArrayList<Food>();
        try {
            // Both "favorite" and "recipe" tags count as favourites.
            list = new Select().from(Food.class).where("tag=? or tag=?", "favorite", "recipe").limit(limit).orderBy("name asc").execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new Pair<Boolean, List<Food>>(list.size() <= 0 ? false : true, list);
    }

    public static boolean hasFavorites() {
        // executeSingle yields the first matching row or null, so any single tagged row makes this
        // true.
        Food food = new Select().from(Food.class).where("tag=? or tag=?", "favorite", "recipe").executeSingle();
        return food != null;
    }

    public static Food getFoodByNo(String no) {
        return new Select().from(Food.class).where("no=?", no).executeSingle();
    }

    public static boolean hasFoodWithImage(String image) {
        // The ordering does not change the result; only whether some row has this image matters.
        Food food = new Select().from(Food.class).where("image=?", image).orderBy("name asc").executeSingle();
        return food != null;
    }

}
