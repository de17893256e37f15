/*
 * Shows meal plans for one plan path in a grid and opens a tapped plan in MealPlanWebActivity with
 * its URL, image and title. The adapter is handed planPath once, when the view is created, while
 * the click handler reads the field again on every tap. setPlanPath therefore has to be called
 * before the view is created for the grid and the URLs to agree.
 */
package com.valberen.dietplan.common.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valberen.dietplan.common.db.entity.MealPlan;
import com.valberen.dietplan.common.ui.activity.MealPlanWebActivity;
import com.valberen.dietplan.common.ui.adapter.MealPlanGridAdapter2;
import com.valberen.dietplan.pro.wwpoints.R;

public class MealPlanListFragment extends Fragment {

    @BindView(R.id.grid_view)
    GridView gridView;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    /**
     * Default path segment, used both to build the adapter and to build each opened URL.
     */
    private String planPath = "barefeetinthekitchen";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.grid_meal_plan, container, false);

        ButterKnife.bind(this, rootView);

        // The progress bar is shown here and never hidden in this class.
        progressBar.setVisibility(View.VISIBLE);

        MealPlanGridAdapter2 adapter = new MealPlanGridAdapter2(getActivity(), planPath);

        gridView.setAdapter(adapter);
        // reset is called after setAdapter, so the grid is already attached when the adapter
        // begins loading.
        adapter.reset();
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                MealPlan plan = adapter.itemAt(position);
                // The URL joins the current planPath and the plan's slug with slashes under the
                // meal-plan host (the setting "mealplans.base.url").
                String url = System.getProperty("mealplans.base.url", "https://mealplans.example") + "/" + planPath + "/" + plan.getSlug();
                Intent webIntent = new Intent(getActivity(), MealPlanWebActivity.class);
                // MealPlanWebActivity reads the URL under the key "url", while the image and title
                // use the P_ keys.
                webIntent.putExtra("url", url);
                webIntent.putExtra("P_IMAGE", plan.getImageUrl());
                webIntent.putExtra("P_TITLE", plan.getTitle());
                getActivity().startActivity(webIntent);
            }
        });

        return rootView;
    }

    public void setPlanPath(String planPath) {
        this.planPath = planPath;
    }
}
