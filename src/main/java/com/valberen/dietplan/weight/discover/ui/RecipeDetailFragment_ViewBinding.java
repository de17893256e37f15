/*
 * Connects the annotated fields and the click handler of RecipeDetailFragment to the views of an
 * inflated layout; this is the binding class that ButterKnife.bind finds by its name. The
 * constructor finds each required view by id, casts it to the field's type and stores it in the
 * fragment, then wires the calendar button to clickPlan. unbind reverses this by clearing the
 * fragment's view fields and the button's listener, and it may run only once.
 */
package com.valberen.dietplan.weight.discover.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.widget.ExpandableHeightListView;

public class RecipeDetailFragment_ViewBinding implements Unbinder {
    private RecipeDetailFragment target;

    /**
     * Kept so unbind can remove the click listener set on it.
     */
    private View calendarButton;

    @UiThread
    public RecipeDetailFragment_ViewBinding(final RecipeDetailFragment target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws an exception naming the field when its id is missing from
        // the layout, so the layout must contain every id listed here.
        target.recipeName = Utils.findRequiredViewAsType(source, R.id.recipe_name, "field 'recipeName'", TextView.class);
        target.recipeTime = Utils.findRequiredViewAsType(source, R.id.recipe_time, "field 'recipeTime'", TextView.class);
        target.recipeServings = Utils.findRequiredViewAsType(source, R.id.recipe_servings, "field 'recipeServings'", TextView.class);
        target.recipeDesc = Utils.findRequiredViewAsType(source, R.id.recipe_desc, "field 'recipeDesc'", TextView.class);
        target.recipeCover = Utils.findRequiredViewAsType(source, R.id.recipe_cover, "field 'recipeCover'", ImageView.class);
        target.ingredientName = Utils.findRequiredViewAsType(source, R.id.title_ingredients, "field 'ingredientName'", TextView.class);
        target.directionName = Utils.findRequiredViewAsType(source, R.id.title_directions, "field 'directionName'", TextView.class);
        target.nutritionName = Utils.findRequiredViewAsType(source, R.id.title_nutrition, "field 'nutritionName'", TextView.class);

        target.progressBar = Utils.findRequiredViewAsType(source, R.id.loading, "field 'progressBar'", ProgressBar.class);
        // These containers are bound as plain View with no cast, since the fragment only changes
        // their visibility.
        target.containerView = Utils.findRequiredView(source, R.id.recipe_layout, "field 'containerView'");

        target.ingredientView = Utils.findRequiredView(source, R.id.ingredient_layout, "field 'ingredientView'");
        target.directionView = Utils.findRequiredView(source, R.id.direction_layout, "field 'directionView'");
        target.nutritionView = Utils.findRequiredView(source, R.id.nutrition_layout, "field 'nutritionView'");

        target.favoriteImage = Utils.findRequiredViewAsType(source, R.id.ic_favorite, "field 'favoriteImage'", ImageView.class);

        target.intListView = Utils.findRequiredViewAsType(source, R.id.ingredient_list, "field 'intListView'", ExpandableHeightListView.class);
        target.dirListView = Utils.findRequiredViewAsType(source, R.id.direction_list, "field 'dirListView'", ExpandableHeightListView.class);
        target.nutListView = Utils.findRequiredViewAsType(source, R.id.nutrition_list, "field 'nutListView'", ExpandableHeightListView.class);

        view = Utils.findRequiredView(source, R.id.btn_calendar, "method 'clickPlan'");
        calendarButton = view;
        // The debouncing listener drops a click that follows another too closely, so a double tap
        // opens a single date picker.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickPlan();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        RecipeDetailFragment target = this.target;
        // A second call throws because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recipeName = null;
        target.recipeTime = null;
        target.recipeServings = null;
        target.recipeDesc = null;
        target.recipeCover = null;
        target.ingredientName = null;
        target.directionName = null;
        target.nutritionName = null;

        target.progressBar = null;
        target.containerView = null;

        target.ingredientView = null;
        target.directionView = null;

        target.nutritionView = null;

        target.favoriteImage = null;

        target.intListView = null;
        target.dirListView = null;
        target.nutListView = null;

        calendarButton.setOnClickListener(null);
        calendarButton = null;
    }
}
