/*
 * Shows four recipe tiles with styled titles. The tile bound to clickInstantPot opens
 * CollectionActivity with no extras; each of the other three opens WebRecipeDetailActivity with a
 * page address, a shared title and a header image under the url, P_TITLE and P_IMAGE keys.
 */
package com.valberen.dietplan.common.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valberen.dietplan.common.util.FontManager;
import com.valberen.dietplan.common.ui.activity.CollectionActivity;
import com.valberen.dietplan.common.ui.activity.WebRecipeDetailActivity;
import com.valberen.dietplan.pro.wwpoints.R;

public class DiscoverFragment extends Fragment {

    @BindView(R.id.title_all_recipes)
    TextView titleAllRecipe;

    @BindView(R.id.title_instant_pot)
    TextView titlePot;

    @BindView(R.id.title_amy)
    TextView titleAmyRecipe;

    @BindView(R.id.title_taste)
    TextView titleTasteRecipe;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.layout_discover_recipes, container, false);

        ButterKnife.bind(this, rootView);

        // Runs after ButterKnife.bind because the title fields are null until then.
        styleTitles();

        return rootView;
    }

    @OnClick(R.id.instant_pot)
    public void clickInstantPot() {
        Intent intent = new Intent(getActivity(), CollectionActivity.class);
        getActivity().startActivity(intent);
    }

    @OnClick(R.id.all_recipes)
    public void clickAllRecipes() {
        Intent intent = new Intent(getActivity(), WebRecipeDetailActivity.class);
        // The three web tiles differ only in page and image; all share one title text, so changing
        // one tile's heading means changing only its P_TITLE value.
        intent.putExtra("url", "https://www.allrecipes.com/recipes/11978/everyday-cooking/cookware-and-equipment/pressure-cooker/");
        intent.putExtra("P_TITLE", "Pressure Cooker Recipes");
        intent.putExtra("P_IMAGE", "https://secureimages.allrecipes.com/ar-images/ARlogo.svg");
        getActivity().startActivity(intent);
    }

    @OnClick(R.id.amy_recipes)
    public void clickAmyRecipes() {
        Intent intent = new Intent(getActivity(), WebRecipeDetailActivity.class);
        intent.putExtra("url", "https://www.pressurecookrecipes.com/instant-pot-recipes/");
        intent.putExtra("P_TITLE", "Pressure Cooker Recipes");
        intent.putExtra("P_IMAGE", "https://www.pressurecookrecipes.com/wp-content/uploads/2019/06/instant-pot-hummus-370x247.jpg");
        getActivity().startActivity(intent);
    }

    @OnClick(R.id.taste_recipes)
    public void clickTasteRecipes() {
        Intent intent = new Intent(getActivity(), WebRecipeDetailActivity.class);
        intent.putExtra("url", "https://www.tasteofhome.com/collection/pressure-cooker-recipes/");
        intent.putExtra("P_TITLE", "Pressure Cooker Recipes");
        intent.putExtra("P_IMAGE", "https://www.tasteofhome.com/wp-content/uploads/0001/01/Pressure-Cooker-Sauerbraten_EXPS_THN18_39243_E06_06_2b-1024x1024.jpg");
        getActivity().startActivity(intent);
    }

    private void styleTitles() {
        // Only the four bound titles are styled; the tiles keep the look the layout gives them.
        FontManager.applyMuseoSlab(titlePot);
        FontManager.applyMuseoSlab(titleAllRecipe);
        FontManager.applyMuseoSlab(titleAmyRecipe);
        FontManager.applyMuseoSlab(titleTasteRecipe);
    }

}
