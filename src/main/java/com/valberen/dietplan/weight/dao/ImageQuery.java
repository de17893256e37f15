/*
 * Reads and deletes Image rows by category, by a dateAdded range or a single day, and by whether
 * oid or imageUrl is still null.
 */
package com.valberen.dietplan.weight.dao;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.valberen.dietplan.weight.model.Image;

import java.util.List;

public class ImageQuery {

    public static List<Image> getImagesByCate(int cate) {
        return getImagesByCateSorted(cate, "asc");
    }

    /**
     * The order text is appended straight after dateAdded, so callers pass "asc" or "desc";
     * getImagesByCate always passes "asc".
     */
    public static List<Image> getImagesByCateSorted(int cate, String order) {
        return new Select().from(Image.class).where("cate = ?", cate).orderBy("dateAdded " + order).execute();
    }

    /**
     * Both null-column lookups list the newest timeAdded first.
     */
    public static List<Image> getImagesWithoutOid() {
        return new Select().from(Image.class).where("oid is null").orderBy("timeAdded desc").execute();
    }

    public static List<Image> getImagesWithoutUrl() {
        return new Select().from(Image.class).where("imageUrl is null").orderBy("timeAdded desc").execute();
    }

    public static Image getImageByOid(String oid) {
        return new Select().from(Image.class).where("oid=?", oid).executeSingle();
    }

    public static void deleteImagesByDate(long date) {
        // The day is bound as its decimal string rather than as a number.
        new Delete().from(Image.class).where("dateAdded=?", String.valueOf(date)).execute();
    }

    /**
     * Both ends of the range are inclusive.
     */
    public static List<Image> getImagesBetween(long d0, long d1) {
        return new Select().from(Image.class).where("dateAdded>=? and dateAdded<=?", d0, d1).execute();
    }

    /**
     * Uses the same inclusive range, further limited to one category.
     */
    public static List<Image> getImagesBetweenByCate(long d0, long d1, int cate) {
        return new Select().from(Image.class).where("dateAdded>=? and dateAdded<=? and cate=?", d0, d1, cate).execute();
    }
}
