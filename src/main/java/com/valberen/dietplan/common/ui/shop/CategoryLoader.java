/*
 * Builds CategoryEntry objects from parallel resource arrays, matching them by index. The icon
 * array's length sets how many entries are made. The other arrays must be at least that long, or
 * the string lookups throw ArrayIndexOutOfBoundsException. A missing resource id becomes -1. Both
 * TypedArrays are recycled once the loop is done.
 */
package com.valberen.dietplan.common.ui.shop;

import android.content.Context;
import android.content.res.TypedArray;

import androidx.appcompat.content.res.AppCompatResources;

import com.valberen.dietplan.common.ui.model.CategoryEntry;
import com.valberen.dietplan.pro.wwpoints.R;

import java.util.ArrayList;
import java.util.List;

public class CategoryLoader {

    public static List<CategoryEntry> loadCategories(Context context) {
        List<CategoryEntry> categoryEntries = new ArrayList<>();
        TypedArray icons = context.getResources().obtainTypedArray(R.array.shop_category_icon);
        TypedArray bgIds = context.getResources().obtainTypedArray(R.array.shop_category_bg);
        String[] titles = context.getResources().getStringArray(R.array.shop_category_title);
        String[] descriptions = context.getResources().getStringArray(R.array.shop_category_title);

        for(int i = 0;i < icons.length();i ++) {
            CategoryEntry entry = new CategoryEntry();
            entry.iconResId = icons.getResourceId(i, -1);
            entry.backgroundResId = bgIds.getResourceId(i, -1);
            entry.title = titles[i];
            entry.description = descriptions[i];
            // The drawable is loaded from the icon id just read, so iconResId must be set first.
            entry.icon = AppCompatResources.getDrawable(context, entry.iconResId);
            categoryEntries.add(entry);
        }
        // recycle is called only after the loop, because a TypedArray cannot be read after it is
        // recycled.
        icons.recycle();
        bgIds.recycle();
        return categoryEntries;
    }
}
