/*
 * Connects a FavoriteFoodsFragment to its inflated layout by finding the required placeholder view
 * in the given root and storing it in the fragment's placeHolder field. unbind clears that field
 * and releases the fragment.
 */
package com.valberen.dietplan.common.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valberen.dietplan.pro.wwpoints.R;

public class FavoriteFoodsFragment_ViewBinding implements Unbinder {
    private FavoriteFoodsFragment target;

    @UiThread
    public FavoriteFoodsFragment_ViewBinding(FavoriteFoodsFragment target, View source) {
        this.target = target;

        target.placeHolder = Utils.findRequiredView(source, R.id.placeholder, "field 'placeHolder'");
    }

    @Override
    @CallSuper
    public void unbind() {
        FavoriteFoodsFragment target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.placeHolder = null;
    }
}
