/*
 * Shows favorite meal plans in a grid and opens a tapped plan in WebActivity. onCreateView
 * inflates the layout, binds the annotated views and attaches a MealPlanGridAdapter. onStart then
 * asks that adapter to load its plans and sets the empty-state placeholder from the adapter's
 * count. The adapter is created in onCreateView, so onStart depends on the view having been
 * created first.
 */
package com.valberen.dietplan.common.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valberen.dietplan.common.db.entity.MealPlan;
import com.valberen.dietplan.weight.activity.WebActivity;
import com.valberen.dietplan.common.ui.adapter.MealPlanGridAdapter;
import com.valberen.dietplan.pro.wwpoints.R;

public class FavoriteMealPlanListFragment extends Fragment {

    @BindView(R.id.grid_view)
    GridView gridView;
    @BindView(R.id.placeholder)
    View placeHolder;
    private MealPlanGridAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        View v = inflater.inflate(R.layout.grid_meal_plan_favorite, container, false);
        // Binding must come before any use of gridView or placeHolder, because both fields are
        // null until it runs.
        ButterKnife.bind(this, v);

        adapter = new MealPlanGridAdapter(getActivity());
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Reads the plan at the tapped grid position from the adapter. Its URL and title
                // reach WebActivity as the url and P_TITLE extras.
                MealPlan mealPlan = adapter.getMeal(position);
                String mealPlanUrl = mealPlan.getUrl();

                Intent webIntent = new Intent(getActivity(), WebActivity.class);
                webIntent.putExtra("url", mealPlanUrl);
                webIntent.putExtra("P_TITLE", mealPlan.getTitle());

                getActivity().startActivity(webIntent);

            }
        });

        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Plans are reloaded on every start, and the placeholder check runs after the reload so it
        // uses the fresh count. With 0 plans the placeholder is shown, and with 1 or more it is
        // hidden.
        adapter.loadPlans();
        placeHolder.setVisibility(adapter.getCount() > 0 ? View.GONE : View.VISIBLE);
    }
}
