/*
 * Wires a FoodDetailFragment to its layout. The constructor finds each required view in the given
 * root, stores it in the matching fragment field, and attaches click listeners that call the
 * fragment's handlers. unbind reverses this: it nulls the fragment's view fields, then removes
 * every listener and drops the views kept for that purpose. A binding can be released only once.
 */
package com.valberen.dietplan.common.ui.fragment;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;
import com.valberen.dietplan.pro.wwpoints.R;

public class FoodDetailFragment_ViewBinding implements Unbinder {
    private FoodDetailFragment target;

    /**
     * Every view that gets a click listener is kept here, separate from the fragment's fields, so
     * unbind can remove each listener. There is one field for each of the eleven clickable ids.
     */
    private View pointsClickView;
    private View deleteClickView;
    private View editTitleClickView;
    private View caloriesClickView;
    private View proteinClickView;
    private View carbClickView;
    private View fatClickView;
    private View satFatClickView;
    private View fiberClickView;
    private View sugarClickView;
    private View addMealClickView;

    @UiThread
    public FoodDetailFragment_ViewBinding(final FoodDetailFragment target, View source) {
        this.target = target;

        target.foodTitleView = Utils.findRequiredViewAsType(source, R.id.fa_title, "field 'foodTitleView'", TextView.class);
        // One lookup of fa_points serves as both the pointsView field and the click target for
        // clickPoints.
        View view = Utils.findRequiredView(source, R.id.fa_points, "field 'pointsView' and method 'clickPoints'");
        target.pointsView = view;
        pointsClickView = view;
        // ButterKnife's debouncing listener suppresses rapid repeat clicks before calling the
        // handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickPoints();
            }
        });
        // Each required lookup fails if its id is missing. Typed lookups also fail when the view
        // is not of the expected class.
        target.nutrLayout = Utils.findRequiredView(source, R.id.nutrition_layout, "field 'nutrLayout'");
        target.pointTypeView = Utils.findRequiredViewAsType(source, R.id.fa_points_type, "field 'pointTypeView'", TextView.class);
        target.pointsValueView = Utils.findRequiredViewAsType(source, R.id.fa_points_value, "field 'pointsValueView'", TextView.class);
        target.calValueView = Utils.findRequiredViewAsType(source, R.id.fa_cal_value, "field 'calValueView'", TextView.class);
        target.proteinValueView = Utils.findRequiredViewAsType(source, R.id.fa_protein_value, "field 'proteinValueView'", TextView.class);
        target.carbValueView = Utils.findRequiredViewAsType(source, R.id.fa_carb_value, "field 'carbValueView'", TextView.class);
        target.fatValueView = Utils.findRequiredViewAsType(source, R.id.fa_fat_value, "field 'fatValueView'", TextView.class);
        target.servingValueView = Utils.findRequiredViewAsType(source, R.id.fa_servings_value, "field 'servingValueView'", TextView.class);
        target.fiberValueView = Utils.findRequiredViewAsType(source, R.id.fa_fiber_value, "field 'fiberValueView'", TextView.class);
        target.sugarValueView = Utils.findRequiredViewAsType(source, R.id.fa_sugar_value, "field 'sugarValueView'", TextView.class);
        target.satFatValueView = Utils.findRequiredViewAsType(source, R.id.fa_sat_fat_value, "field 'satFatValueView'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_delete, "field 'delBtn' and method 'clickDelete'");
        // delBtn must be an ImageButton, so the found view is cast separately. The untyped
        // reference is the one kept for removing the listener.
        target.delBtn = Utils.castView(view, R.id.btn_delete, "field 'delBtn'", ImageButton.class);
        deleteClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickDelete();
            }
        });
        target.icEdit = Utils.findRequiredViewAsType(source, R.id.ic_edit, "field 'icEdit'", ImageView.class);
        target.mAdView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'mAdView'", AdView.class);
        // edit_title and the nutrient rows below have no fragment field. They are looked up only
        // as click targets, and each is stored so its listener can be removed later.
        view = Utils.findRequiredView(source, R.id.edit_title, "method 'clickTitle'");
        editTitleClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickTitle();
            }
        });
        view = Utils.findRequiredView(source, R.id.fa_cal, "method 'clickCalories'");
        caloriesClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickCalories();
            }
        });
        view = Utils.findRequiredView(source, R.id.fa_protein, "method 'clickProtein'");
        proteinClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickProtein();
            }
        });
        view = Utils.findRequiredView(source, R.id.fa_carb, "method 'clickCarb'");
        carbClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickCarb();
            }
        });
        view = Utils.findRequiredView(source, R.id.fa_fat, "method 'clickFat'");
        fatClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickFat();
            }
        });
        view = Utils.findRequiredView(source, R.id.fa_sat_fat, "method 'clickSatFat'");
        satFatClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickSatFat();
            }
        });
        view = Utils.findRequiredView(source, R.id.fa_fiber, "method 'clickFiber'");
        fiberClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickFiber();
            }
        });
        view = Utils.findRequiredView(source, R.id.fa_sugar, "method 'clickSugar'");
        sugarClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickSugar();
            }
        });
        // The add-to-meal button routes to clickAddMeal, which opens the plan-item editor.
        view = Utils.findRequiredView(source, R.id.btn_add_meal, "method 'clickAddMeal'");
        addMealClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickAddMeal();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        FoodDetailFragment target = this.target;
        // A null target means unbind has already run, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields drops the fragment's references to views that belong to the layout
        // being released.
        target.foodTitleView = null;
        target.pointsView = null;
        target.nutrLayout = null;
        target.pointTypeView = null;
        target.pointsValueView = null;
        target.calValueView = null;
        target.proteinValueView = null;
        target.carbValueView = null;
        target.fatValueView = null;
        target.servingValueView = null;
        target.fiberValueView = null;
        target.sugarValueView = null;
        target.satFatValueView = null;
        target.delBtn = null;
        target.icEdit = null;
        target.mAdView = null;

        // Each listener is detached so the view no longer calls into the fragment, then the stored
        // view reference is cleared.
        pointsClickView.setOnClickListener(null);
        pointsClickView = null;
        deleteClickView.setOnClickListener(null);
        deleteClickView = null;
        editTitleClickView.setOnClickListener(null);
        editTitleClickView = null;
        caloriesClickView.setOnClickListener(null);
        caloriesClickView = null;
        proteinClickView.setOnClickListener(null);
        proteinClickView = null;
        carbClickView.setOnClickListener(null);
        carbClickView = null;
        fatClickView.setOnClickListener(null);
        fatClickView = null;
        satFatClickView.setOnClickListener(null);
        satFatClickView = null;
        fiberClickView.setOnClickListener(null);
        fiberClickView = null;
        sugarClickView.setOnClickListener(null);
        sugarClickView = null;
        addMealClickView.setOnClickListener(null);
        addMealClickView = null;
    }
}
