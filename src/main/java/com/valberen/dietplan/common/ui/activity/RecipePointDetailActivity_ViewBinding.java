/*
 * Connects a RecipePointDetailActivity to the views inside a source view, and later disconnects
 * them. The constructor looks up each view by resource id and stores it in a field of the target.
 * Where a field has a specific type, it casts the view to that type. For each clickable view it
 * also keeps its own reference and attaches a debouncing listener that calls the matching method
 * on the target. unbind reverses all of this. It must come after the constructor and may run only
 * once, because it clears the target reference it relies on.
 */
package com.valberen.dietplan.common.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.valberen.dietplan.pro.wwpoints.R;

public class RecipePointDetailActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from the constructor until unbind. A null value here means the bindings are already
     * cleared, which unbind checks before doing anything.
     */
    private RecipePointDetailActivity target;

    /**
     * These hold every view that received a click listener. Unlock and back are never stored on
     * the target, so these fields are the only way unbind can reach those views to remove their
     * listeners.
     */
    private View viewChipGreen;
    private View viewChipBlue;
    private View viewChipPurple;
    private View viewChipFree;
    private View viewChipPlus;
    private View viewChipOriginal;
    private View viewBtnAction;
    private View viewUnlock;
    private View viewBtnBack;

    /**
     * Must run on the main thread. Every id looked up here has to exist in source. A missing id,
     * or a view of the wrong class, throws during construction, so the activity never runs with
     * some fields bound and others null.
     */
    @UiThread
    public RecipePointDetailActivity_ViewBinding(final RecipePointDetailActivity target, View source) {
        this.target = target;

        // Scratch variable reused for each view that needs both a field and a listener, or only a
        // listener.
        View view;
        // The quoted description names the target field in the error raised when the id is missing
        // or the view is not a ChipGroup.
        target.chipGroup = Utils.findRequiredViewAsType(source, R.id.chip_group, "field 'chipGroup'", ChipGroup.class);
        // The view is found untyped first so the same object can be cast for the field, kept for
        // unbinding and given a listener. The description names both the field and the method, so
        // a lookup failure points at both.
        view = Utils.findRequiredView(source, R.id.chip_green, "field 'chipGreen' and method 'clickChipGreen'");
        target.chipGreen = Utils.castView(view, R.id.chip_green, "field 'chipGreen'", Chip.class);
        viewChipGreen = view;
        // The debouncing listener filters out rapid repeat clicks, so one double tap does not call
        // clickChipGreen twice. The same pattern repeats for each chip below.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickChipGreen();
            }
        });
        view = Utils.findRequiredView(source, R.id.chip_blue, "field 'chipBlue' and method 'clickChipBlue'");
        target.chipBlue = Utils.castView(view, R.id.chip_blue, "field 'chipBlue'", Chip.class);
        viewChipBlue = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickChipBlue();
            }
        });
        view = Utils.findRequiredView(source, R.id.chip_purple, "field 'chipPurple' and method 'clickChipPurple'");
        target.chipPurple = Utils.castView(view, R.id.chip_purple, "field 'chipPurple'", Chip.class);
        viewChipPurple = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickChipPurple();
            }
        });
        view = Utils.findRequiredView(source, R.id.chip_free, "field 'chipFree' and method 'clickChipFree'");
        target.chipFree = Utils.castView(view, R.id.chip_free, "field 'chipFree'", Chip.class);
        viewChipFree = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickChipFree();
            }
        });
        view = Utils.findRequiredView(source, R.id.chip_plus, "field 'chipPlus' and method 'clickChipPlus'");
        target.chipPlus = Utils.castView(view, R.id.chip_plus, "field 'chipPlus'", Chip.class);
        viewChipPlus = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickChipPlus();
            }
        });
        view = Utils.findRequiredView(source, R.id.chip_original, "field 'chipOriginal' and method 'clickChipOriginal'");
        target.chipOriginal = Utils.castView(view, R.id.chip_original, "field 'chipOriginal'", Chip.class);
        viewChipOriginal = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickChipOriginal();
            }
        });
        target.titleView = Utils.findRequiredViewAsType(source, R.id.food_title, "field 'titleView'", TextView.class);
        target.descView = Utils.findRequiredViewAsType(source, R.id.food_desc, "field 'descView'", TextView.class);
        // Serving size, time and level are shown in Chip views, not TextViews, so the type passed
        // here must stay Chip.
        target.servingSizeView = Utils.findRequiredViewAsType(source, R.id.chip_servings, "field 'servingSizeView'", Chip.class);
        target.totalTimeView = Utils.findRequiredViewAsType(source, R.id.chip_time_cook, "field 'totalTimeView'", Chip.class);
        target.levelView = Utils.findRequiredViewAsType(source, R.id.chip_level, "field 'levelView'", Chip.class);
        target.coverView = Utils.findRequiredViewAsType(source, R.id.cover, "field 'coverView'", ImageView.class);
        target.pointValue = Utils.findRequiredViewAsType(source, R.id.point_value, "field 'pointValue'", TextView.class);
        target.ingredientList = Utils.findRequiredViewAsType(source, R.id.ingredients, "field 'ingredientList'", RecyclerView.class);
        target.instructionList = Utils.findRequiredViewAsType(source, R.id.instructions, "field 'instructionList'", RecyclerView.class);
        target.nutCalorie = Utils.findRequiredViewAsType(source, R.id.nut_calorie, "field 'nutCalorie'", TextView.class);
        target.nutProtein = Utils.findRequiredViewAsType(source, R.id.nut_protein, "field 'nutProtein'", TextView.class);
        target.nutCarbs = Utils.findRequiredViewAsType(source, R.id.nut_carbs, "field 'nutCarbs'", TextView.class);
        target.nutFat = Utils.findRequiredViewAsType(source, R.id.nut_fat, "field 'nutFat'", TextView.class);
        target.nutSatFat = Utils.findRequiredViewAsType(source, R.id.nut_sat_fat, "field 'nutSatFat'", TextView.class);
        target.nutFiber = Utils.findRequiredViewAsType(source, R.id.nut_fiber, "field 'nutFiber'", TextView.class);
        target.nutAlcohol = Utils.findRequiredViewAsType(source, R.id.nut_alcohol, "field 'nutAlcohol'", TextView.class);
        target.nutSugarAlcohol = Utils.findRequiredViewAsType(source, R.id.nut_sugar_alcohol, "field 'nutSugarAlcohol'", TextView.class);
        target.nutSugar = Utils.findRequiredViewAsType(source, R.id.nut_sugar, "field 'nutSugar'", TextView.class);
        // imgLayout, placeHolder and bottomSheet are bound as plain View with no cast, so any
        // widget class at these ids is accepted.
        target.imgLayout = Utils.findRequiredView(source, R.id.image_layout, "field 'imgLayout'");
        target.placeHolder = Utils.findRequiredView(source, R.id.place_holder, "field 'placeHolder'");
        target.bottomSheet = Utils.findRequiredView(source, R.id.bottom_sheet, "field 'bottomSheet'");
        // btnAction is bound as a plain View on the target and is also kept in viewBtnAction, so
        // unbind can clear its listener after the target field is nulled.
        view = Utils.findRequiredView(source, R.id.btn_action, "field 'btnAction' and method 'showMenuAdd'");
        target.btnAction = view;
        viewBtnAction = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showMenuAdd();
            }
        });
        target.lockView = Utils.findRequiredView(source, R.id.lock_layout, "field 'lockView'");
        // Unlock and back only trigger methods and have no target field. Their description
        // therefore mentions just the method.
        view = Utils.findRequiredView(source, R.id.unlock, "method 'clickUnlock'");
        viewUnlock = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickUnlock();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'clickBack'");
        viewBtnBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickBack();
            }
        });
    }

    /**
     * A second call throws IllegalStateException, because the first call nulls the target field
     * before clearing anything else.
     */
    @Override
    @CallSuper
    public void unbind() {
        // Copied into a local so the target's fields can still be cleared after this.target is set
        // to null.
        RecipePointDetailActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the field reset so that a repeated call fails at the check above and
        // never runs partway.
        this.target = null;

        // Each field set by the constructor is released here, so the activity no longer refers to
        // views it got from source.
        target.chipGroup = null;
        target.chipGreen = null;
        target.chipBlue = null;
        target.chipPurple = null;
        target.chipFree = null;
        target.chipPlus = null;
        target.chipOriginal = null;
        target.titleView = null;
        target.descView = null;
        target.servingSizeView = null;
        target.totalTimeView = null;
        target.levelView = null;
        target.coverView = null;
        target.pointValue = null;
        target.ingredientList = null;
        target.instructionList = null;
        target.nutCalorie = null;
        target.nutProtein = null;
        target.nutCarbs = null;
        target.nutFat = null;
        target.nutSatFat = null;
        target.nutFiber = null;
        target.nutAlcohol = null;
        target.nutSugarAlcohol = null;
        target.nutSugar = null;
        target.imgLayout = null;
        target.placeHolder = null;
        target.bottomSheet = null;
        target.btnAction = null;
        target.lockView = null;

        // Listeners are removed before the views are dropped. Each anonymous listener captures the
        // target, so leaving them attached would keep the activity reachable from its views.
        viewChipGreen.setOnClickListener(null);
        viewChipGreen = null;
        viewChipBlue.setOnClickListener(null);
        viewChipBlue = null;
        viewChipPurple.setOnClickListener(null);
        viewChipPurple = null;
        viewChipFree.setOnClickListener(null);
        viewChipFree = null;
        viewChipPlus.setOnClickListener(null);
        viewChipPlus = null;
        viewChipOriginal.setOnClickListener(null);
        viewChipOriginal = null;
        viewBtnAction.setOnClickListener(null);
        viewBtnAction = null;
        viewUnlock.setOnClickListener(null);
        viewUnlock = null;
        viewBtnBack.setOnClickListener(null);
        viewBtnBack = null;
    }
}
