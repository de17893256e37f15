/*
 * Reads ShopItem rows for one plan. It can list all of them, only those with a given tag, or the
 * distinct tags in use. The tag listing is a raw grouped query whose cursor is closed in a finally
 * block. Any exception there is printed and an empty or partly built list is returned.
 */
package com.valberen.dietplan.common.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Select;
import com.valberen.dietplan.common.util.Constants;
import com.valberen.dietplan.common.db.entity.ShopItem;

import java.util.ArrayList;
import java.util.List;

public class ShopItemQuery {

    public static List<ShopItem> listByPlan(long planId) {
        return new Select().from(ShopItem.class).where("planId=?", planId).orderBy("title asc").execute();
    }

    public static List<ShopItem> listByPlanAndTag(long planId, String tag) {
        // An empty tag, or Constants.FILTER_ALL in any letter case, means no tag filter.
        if (TextUtils.isEmpty(tag) || Constants.FILTER_ALL.equalsIgnoreCase(tag)) {
            return listByPlan(planId);
        }
        return new Select().from(ShopItem.class).where("planId=? and tag=?", planId, tag).orderBy("title asc").execute();
    }

    public static List<String> listTags(long planId) {
        List<String> list = new ArrayList<String>();
        try {
            SQLiteDatabase db = ActiveAndroid.getDatabase();
            // planId is a long, so it can be concatenated into the SQL without quoting.
            String query = "select tag from ShopItem where planId=" + planId + " group by tag order by tag asc";
            Cursor cursor = db.rawQuery(query, new String[0]);
            // The inner finally closes the cursor even if reading a row throws. The outer catch
            // then only prints the error.
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        String value = cursor.getString(0);
                        // Null or empty tags are left out, so the list holds only usable filter
                        // values.
                        if (!TextUtils.isEmpty(value)) {
                            list.add(value);
                        }
                    } while (cursor.moveToNext());
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

}
