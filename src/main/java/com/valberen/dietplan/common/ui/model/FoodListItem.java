package com.valberen.dietplan.common.ui.model;

/**
 * A row of a recipe collection: a category header (cate "cate") or an item (cate "recipe") with
 * its recipe number and book asin, plus an optional icon drawable.
 */
public class FoodListItem {
    private String name;
    private String cate;
    private String no;
    private String asin;
    private int iconResId;

    public FoodListItem() {
    }

    public FoodListItem(String name, String cate, String no, int iconResId) {
        this.name = name;
        this.cate = cate;
        this.no = no;
        this.iconResId = iconResId;
    }

    public String getName() {
        return name;
    }

    public void setTitle(String title) {
        this.name = title;
    }

    public String getCate() {
        return cate;
    }

    public void setType(String type) {
        this.cate = type;
    }

    public String getNo() {
        return no;
    }

    public void setUuid(String uuid) {
        this.no = uuid;
    }

    public String getAsin() {
        return asin;
    }

    public void setAsin(String asin) {
        this.asin = asin;
    }

    public int getIconResId() {
        return iconResId;
    }

    public void setIcon(int iconResId) {
        this.iconResId = iconResId;
    }
}
