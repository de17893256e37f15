/*
 * Inflates the recipe edit screen, binds its four title and four value text views, gives them all
 * a shared font, and paints the title backgrounds with the theme's primary color. It also makes
 * four row layouts clickable, and every tap on them goes through onClick to onViewIdClicked with
 * the row's id. The fragment is registered with the default EventBus while started and
 * unregistered when stopped.
 */
package com.valberen.dietplan.common.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valberen.dietplan.common.util.FontManager;
import com.valberen.dietplan.pro.wwpoints.R;
import de.greenrobot.event.EventBus;
import de.greenrobot.event.EventBusException;

public class RecipeEditFragment extends Fragment implements View.OnClickListener {
    @BindView(R.id.name_title)
    TextView nameTitleView;
    @BindView(R.id.ingredient_title)
    TextView ingredientTitleView;
    @BindView(R.id.direction_title)
    TextView directionTitleView;
    @BindView(R.id.nutrition_title)
    TextView nutritionTitleView;
    @BindView(R.id.name_label)
    TextView nameValueView;
    @BindView(R.id.ingredient_label)
    TextView ingredientValueView;
    @BindView(R.id.direction_label)
    TextView directionValueView;
    @BindView(R.id.nutrition_label)
    TextView nutritionValueView;

    public RecipeEditFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.recipe_edit, container, false);
        // Binding must run before setupListeners, because styleViews and applyTitleColor
        // dereference the bound fields and would throw a NullPointerException on unbound ones.
        ButterKnife.bind(this, view);

        setupListeners(view);
        initViews();
        return view;
    }

    /**
     * Besides attaching listeners, this applies the fonts and title colors, so one call leaves the
     * view fully styled. The four row layouts are looked up in the inflated view and are not bound
     * fields.
     */
    private void setupListeners(View view) {
        styleViews();
        applyTitleColor();
        view.findViewById(R.id.name_layout).setOnClickListener(this);
        view.findViewById(R.id.ingredient_layout).setOnClickListener(this);
        view.findViewById(R.id.direction_layout).setOnClickListener(this);
        view.findViewById(R.id.nutrition_layout).setOnClickListener(this);
    }

    private void applyTitleColor() {
        // The two-argument getColor resolves the color against the activity's theme, so it needs
        // an attached activity, which is the case during onCreateView.
        int color = getResources().getColor(R.color.primary, getActivity().getTheme());
        nameTitleView.setBackgroundColor(color);
        ingredientTitleView.setBackgroundColor(color);
        directionTitleView.setBackgroundColor(color);
        nutritionTitleView.setBackgroundColor(color);
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            EventBus.getDefault().register(this);
        } catch (EventBusException e) {
            // This EventBus version rejects a subscriber that has no onEvent methods.
        }
    }

    @Override
    public void onStop() {
        // Unregistering here pairs with registering in onStart, so events are received only
        // between onStart and onStop.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    // Styling
    private void styleViews() {
        FontManager.applyMuseoSlab(nameTitleView);
        FontManager.applyMuseoSlab(ingredientTitleView);
        FontManager.applyMuseoSlab(directionTitleView);
        FontManager.applyMuseoSlab(nutritionTitleView);

        FontManager.applyMuseoSlab(nameValueView);
        FontManager.applyMuseoSlab(ingredientValueView);
        FontManager.applyMuseoSlab(directionValueView);
        FontManager.applyMuseoSlab(nutritionValueView);
    }


    @Override
    public void onClick(View v) {
        // Only the view id is passed on, so a handler tells the rows apart by name_layout,
        // ingredient_layout, direction_layout or nutrition_layout.
        onViewIdClicked(v.getId());
    }

    private void initViews() {
    }

    public void onViewIdClicked(int viewId) {
    }
}
