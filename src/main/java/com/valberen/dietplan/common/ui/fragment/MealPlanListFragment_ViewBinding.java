/*
 * Binds MealPlanListFragment's grid and progress bar fields to views in its layout and clears both
 * on unbind. No click wiring is installed here; the grid's item listener is set in the fragment
 * itself, and a second unbind throws.
 */
package com.valberen.dietplan.common.ui.fragment;

import android.view.View;
import android.widget.GridView;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valberen.dietplan.pro.wwpoints.R;

public class MealPlanListFragment_ViewBinding implements Unbinder {
    private MealPlanListFragment target;

    @UiThread
    public MealPlanListFragment_ViewBinding(MealPlanListFragment target, View source) {
        this.target = target;

        // Each lookup throws when its id is missing or the view is of another type.
        target.gridView = Utils.findRequiredViewAsType(source, R.id.grid_view, "field 'gridView'", GridView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);


    }

    @Override
    @CallSuper
    public void unbind() {
        MealPlanListFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.gridView = null;
        target.progressBar = null;


    }
}
