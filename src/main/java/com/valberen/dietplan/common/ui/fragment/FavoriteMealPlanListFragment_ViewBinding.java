/*
 * Attaches a FavoriteMealPlanListFragment to its layout by finding the grid_view GridView and the
 * placeholder view in the given root and writing them into the fragment's fields. unbind nulls
 * both fields and drops the fragment reference.
 */
package com.valberen.dietplan.common.ui.fragment;

import android.view.View;
import android.widget.GridView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valberen.dietplan.pro.wwpoints.R;

public class FavoriteMealPlanListFragment_ViewBinding implements Unbinder {
    private FavoriteMealPlanListFragment target;

    @UiThread
    public FavoriteMealPlanListFragment_ViewBinding(FavoriteMealPlanListFragment target,
                                                    View source) {
        this.target = target;

        // Both lookups are required. A missing id, or a grid view of another class, makes binding
        // fail instead of leaving the field null.
        target.gridView = Utils.findRequiredViewAsType(source, R.id.grid_view, "field 'gridView'", GridView.class);
        target.placeHolder = Utils.findRequiredView(source, R.id.placeholder, "field 'placeHolder'");
    }

    @Override
    @CallSuper
    public void unbind() {
        FavoriteMealPlanListFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.gridView = null;
        target.placeHolder = null;
    }
}
