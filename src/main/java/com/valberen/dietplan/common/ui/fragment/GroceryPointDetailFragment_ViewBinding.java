/*
 * Connects `GroceryPointDetailFragment`'s annotated view fields to views in its inflated layout
 * and routes clicks to its handler methods. `ButterKnife.bind` builds it from the fragment's
 * `onCreateView`. Every lookup is required, so a layout missing one of these ids throws right
 * away, with a message naming the field or method. Clickable views are kept in private fields so
 * that `unbind` can remove their listeners after nulling the fragment's fields.
 */
package com.valberen.dietplan.common.ui.fragment;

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

public class GroceryPointDetailFragment_ViewBinding implements Unbinder {
    /**
     * Null after `unbind`; a second `unbind` call checks this and throws.
     */
    private GroceryPointDetailFragment target;

    private View chipBlueView;
    private View chipFreeView;
    private View chipPlusView;
    private View chipOriginalView;
    private View actionButton;
    private View backButton;
    private View unlockButton;


    @UiThread
    public GroceryPointDetailFragment_ViewBinding(GroceryPointDetailFragment target, View source) {
        this.target = target;

        // The lookup and type check happen together; a view of another class throws with the
        // quoted field name in the message.
        target.chipGroup = Utils.findRequiredViewAsType(source, R.id.chip_group, "field 'chipGroup'", ChipGroup.class);

        View view;

        // The view is looked up once, then cast for the field and kept for listener removal,
        // because the same chip is both a field and a click target.
        view = Utils.findRequiredView(source, R.id.chip_blue, "field 'chipBlue' and method 'clickChipBlue'");
        target.chipBlue = Utils.castView(view, R.id.chip_blue, "field 'chipBlue'", Chip.class);
        chipBlueView = view;

        // The debouncing listener ignores a click that arrives while an earlier debounced click is
        // still pending. This keeps a double tap from running a handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickChipBlue();
            }
        });

        view = Utils.findRequiredView(source, R.id.chip_free, "field 'chipFree' and method 'clickChipFree'");
        target.chipFree = Utils.castView(view, R.id.chip_free, "field 'chipFree'", Chip.class);
        chipFreeView = view;

        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickChipFree();
            }
        });

        view = Utils.findRequiredView(source, R.id.chip_plus, "field 'chipPlus' and method 'clickChipPlus'");
        target.chipPlus = Utils.castView(view, R.id.chip_plus, "field 'chipPlus'", Chip.class);
        chipPlusView = view;

        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickChipPlus();
            }
        });

        view = Utils.findRequiredView(source, R.id.chip_original, "field 'chipOriginal' and method 'clickChipOriginal'");
        target.chipOriginal = Utils.castView(view, R.id.chip_original, "field 'chipOriginal'", Chip.class);
        chipOriginalView = view;

        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickChipOriginal();
            }
        });



        target.titleView = Utils.findRequiredViewAsType(source, R.id.food_title, "field 'titleView'", TextView.class);
        target.servingSizeView = Utils.findRequiredViewAsType(source, R.id.chip_servings, "field 'servingSizeView'", Chip.class);
        target.upcView = Utils.findRequiredViewAsType(source, R.id.chip_upc, "field 'upcView'", Chip.class);
        target.priceView = Utils.findRequiredViewAsType(source, R.id.chip_price, "field 'priceView'", Chip.class);
        target.coverView = Utils.findRequiredViewAsType(source, R.id.cover, "field 'coverView'", ImageView.class);
        target.pointValue = Utils.findRequiredViewAsType(source, R.id.point_value, "field 'pointValue'", TextView.class);

        target.ingredientList = Utils.findRequiredViewAsType(source, R.id.ingredients, "field 'ingredientList'", RecyclerView.class);
        target.nutritionList = Utils.findRequiredViewAsType(source, R.id.nutrition_list, "field 'nutritionList'", RecyclerView.class);

        // These fields are typed as plain `View`, so no cast or type check is needed.
        target.imgLayout = Utils.findRequiredView(source, R.id.image_layout, "field 'imgLayout'");
        target.placeHolder = Utils.findRequiredView(source, R.id.place_holder, "field 'placeHolder'");
        target.bottomSheet = Utils.findRequiredView(source, R.id.bottom_sheet, "field 'bottomSheet'");
        target.lockView = Utils.findRequiredView(source, R.id.lock_layout, "field 'lockView'");


        // The action button is both a field and a click target, so the fragment can toggle its
        // visibility and receive its clicks.
        view = Utils.findRequiredView(source, R.id.btn_action, "field 'btnAction' and method 'showMenuAdd'");
        target.btnAction = view;
        actionButton = view;

        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showMenuAdd();
            }
        });

        // The back and unlock buttons are bound only for clicks; the fragment has no field for
        // them, so only this class keeps them.
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'clickBack'");
        backButton = view;

        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickBack();
            }
        });

        view = Utils.findRequiredView(source, R.id.unlock, "method 'clickUnlock'");
        unlockButton = view;

        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickUnlock();
            }
        });
    }

    /**
     * Nulls every bound field in the fragment, then clears and drops each stored click listener,
     * so the views no longer reference the fragment.
     */
    @Override
    @CallSuper
    public void unbind() {
        GroceryPointDetailFragment t = target;

        // A cleared target means `unbind` already ran; calling it again throws instead of failing
        // silently.
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            target = null;

            t.chipGroup = null;
            t.chipBlue = null;
            t.chipFree = null;
            t.chipPlus = null;
            t.chipOriginal = null;

            t.titleView = null;
            t.servingSizeView = null;
            t.upcView = null;
            t.priceView = null;
            t.coverView = null;
            t.pointValue = null;

            t.ingredientList = null;
            t.nutritionList = null;

            t.imgLayout = null;
            t.placeHolder = null;
            t.bottomSheet = null;
            t.lockView = null;
            t.btnAction = null;
            
            chipBlueView.setOnClickListener(null);

            chipBlueView = null;
            chipFreeView.setOnClickListener(null);
            chipFreeView = null;
            chipPlusView.setOnClickListener(null);
            chipPlusView = null;
            chipOriginalView.setOnClickListener(null);
            chipOriginalView = null;

            actionButton.setOnClickListener(null);
            actionButton = null;
            backButton.setOnClickListener(null);
            backButton = null;
            unlockButton.setOnClickListener(null);
            unlockButton = null;
        }
    }
}
