/* Stand-in for BottomSheetBuilder (not served by any registry): inflates a menu resource and
   builds a BottomSheetMenuDialog with one row per item. */
package com.github.rubensousa.bottomsheetbuilder;

import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;

import androidx.appcompat.view.menu.MenuBuilder;

import com.github.rubensousa.bottomsheetbuilder.adapter.BottomSheetItemClickListener;
import com.google.android.material.appbar.AppBarLayout;

public class BottomSheetBuilder {
    public static final int MODE_LIST = 0;

    private final Context context;
    private final int theme;
    private int mode = MODE_LIST;
    private AppBarLayout appBarLayout;
    private Menu menu;
    private boolean expandOnStart;
    private BottomSheetItemClickListener itemClickListener;

    public BottomSheetBuilder(Context context, int theme) {
        this.context = context;
        this.theme = theme;
    }

    /**
     * The mode is stored but never read, so every dialog is a plain scrolling list. The library
     * also builds grid and sheet layouts.
     */
    public BottomSheetBuilder setMode(int mode) {
        this.mode = mode;
        return this;
    }

    public BottomSheetBuilder setAppBarLayout(AppBarLayout appBarLayout) {
        this.appBarLayout = appBarLayout;
        return this;
    }

    public BottomSheetBuilder setMenu(int menuRes) {
        menu = new MenuBuilder(context);
        new MenuInflater(context).inflate(menuRes, menu);
        return this;
    }

    public BottomSheetBuilder expandOnStart(boolean expand) {
        this.expandOnStart = expand;
        return this;
    }

    public BottomSheetBuilder setItemClickListener(BottomSheetItemClickListener listener) {
        this.itemClickListener = listener;
        return this;
    }

    public BottomSheetMenuDialog createDialog() {
        if (menu == null) {
            throw new IllegalStateException("You need to provide at least one Menu or an item with setMenu");
        }
        BottomSheetMenuDialog dialog = new BottomSheetMenuDialog(context, theme);
        dialog.setAppBar(appBarLayout);
        dialog.expandOnStart(expandOnStart);
        dialog.setMenu(menu, itemClickListener);
        return dialog;
    }
}
