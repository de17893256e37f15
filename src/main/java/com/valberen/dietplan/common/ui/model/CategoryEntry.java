/*
 * Mutable holder for one shop category: resource ids, title, description text and a loaded icon
 * drawable.
 */
package com.valberen.dietplan.common.ui.model;

import android.graphics.drawable.Drawable;

public class CategoryEntry {
    public int iconResId;

    public int backgroundResId;

    public String title;
    public String description;
    public Drawable icon;
}
