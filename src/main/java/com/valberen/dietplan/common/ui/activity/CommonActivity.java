/*
 * Generic host that picks a fragment class by name, creates or reuses it, feeds it intent extras
 * according to its type and adds it to the container. The name comes from the f extra, with
 * meal_plan_list as an alias. When f is empty, a data URI whose f query parameter is recipe
 * selects FoodListFragment. Most types receive day and P_PERIOD, read as 0 when absent, and the
 * detail screens also need a non-empty P_ID. An unresolvable name, a missing required id or any
 * exception finishes the activity.
 */
package com.valberen.dietplan.common.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.valberen.dietplan.common.ui.fragment.FoodImageFragment;
import com.valberen.dietplan.common.ui.fragment.FoodListFragment;
import com.valberen.dietplan.common.ui.fragment.FoodPointDetailFragment;
import com.valberen.dietplan.common.ui.fragment.GroceryPointDetailFragment;
import com.valberen.dietplan.common.ui.fragment.IngredientsPointDetailFragment;
import com.valberen.dietplan.common.ui.fragment.ItemFoodListFragment;
import com.valberen.dietplan.common.ui.fragment.ItemRecipeListFragment;
import com.valberen.dietplan.common.ui.fragment.MealPlanListFragment;
import com.valberen.dietplan.common.ui.fragment.PointHistoryFragment;
import com.valberen.dietplan.common.ui.fragment.RecipePointDetailFragment;
import com.valberen.dietplan.common.ui.fragment.RecipeWebFragment;
import com.valberen.dietplan.common.ui.fragment.SearchGroceryFragment;
import com.valberen.dietplan.common.ui.fragment.SearchIngredientFragment;
import com.valberen.dietplan.common.ui.fragment.SearchMenuFragment;
import com.valberen.dietplan.pro.wwpoints.R;

public class CommonActivity extends BaseActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_no_toolbar);

		try {
			String fName = getStringExtra("f");
			if (TextUtils.isEmpty(fName)) {
				// Deep-link fallback: a URI with f=recipe opens FoodListFragment; any other value
				// leaves fName empty, and the activity finishes.
				if ("recipe".equals(readQueryParam("f"))) {
					fName = FoodListFragment.class.getCanonicalName();
				}
			} else if (fName.equals("meal_plan_list")) {
				// meal_plan_list is the only short alias; any other value must be a fully
				// qualified class name.
				fName = MealPlanListFragment.class.getCanonicalName();
			}
			if (TextUtils.isEmpty(fName)) {
				finish();
				return;
			}
			// Loads the class without running its static initialisers; a name that does not
			// resolve throws ClassNotFoundException and lands in the catch.
			Class<?> fragClass = Class.forName(fName, false, getClassLoader());
			// Classes that are not Fragment subclasses are rejected before anything is
			// instantiated.
			if (!Fragment.class.isAssignableFrom(fragClass)) {
				finish();
				return;
			}
			// After a recreation the restored fragment is reused and gets its data again.
			Fragment restored = getSupportFragmentManager().findFragmentById(R.id.container);
			// A restored fragment of the same class is reused; otherwise newInstance needs a
			// public no-argument constructor and throws without one.
			Object fragObj = fragClass.isInstance(restored) ? restored : fragClass.newInstance();
			if (fragObj instanceof Fragment) {
				if (fragObj instanceof MealPlanListFragment) {
					// Meal plan lists require a non-empty P_ID, which is used as the plan path; an
					// empty one closes the screen.
					String category = getStringExtra("P_ID");
					if (TextUtils.isEmpty(category)) {
						finish();
						return;
					}
					((MealPlanListFragment) fragObj).setPlanPath(category);
				} else if (fragObj instanceof FoodPointDetailFragment) {
					String id = getStringExtra("P_ID");
					if (TextUtils.isEmpty(id)) {
						finish();
						return;
					}
					((FoodPointDetailFragment) fragObj).setFoodId(id);
				} else if (fragObj instanceof RecipePointDetailFragment) {
					String id = getStringExtra("P_ID");;
					if (TextUtils.isEmpty(id)) {
						finish();
						return;
					} else {
						RecipePointDetailFragment detailFragment = (RecipePointDetailFragment) fragObj;
						detailFragment.setRecipeId(id);
						// day and P_PERIOD default to 0 when missing; for example, an intent
						// carrying only P_ID selects day 0, period 0.
						detailFragment.onSelectionChanged(getIntOrZero("day"), getIntOrZero("P_PERIOD"));
					}
				} else if (fragObj instanceof GroceryPointDetailFragment) {
					String id = getStringExtra("P_ID");;
					if (TextUtils.isEmpty(id)) {
						finish();
						return;
					} else {
						GroceryPointDetailFragment detailFragment = (GroceryPointDetailFragment) fragObj;
						detailFragment.setAsin(id);
						detailFragment.onSelectionChanged(getIntOrZero("day"), getIntOrZero("P_PERIOD"));
					}
				} else if (fragObj instanceof ItemFoodListFragment) {
					((ItemFoodListFragment) fragObj).setDayPeriod(getIntOrZero("day"), getIntOrZero("P_PERIOD"));
				} else if (fragObj instanceof ItemRecipeListFragment) {
					((ItemRecipeListFragment) fragObj).setDayPeriod(getIntOrZero("day"), getIntOrZero("P_PERIOD"));
				} else if (fragObj instanceof SearchMenuFragment) {
					((SearchMenuFragment) fragObj).setSearchParams(getIntOrZero("day"), getIntOrZero("P_PERIOD"));
				} else if (fragObj instanceof SearchGroceryFragment) {
					((SearchGroceryFragment) fragObj).setPlanInfo(getIntOrZero("day"), getIntOrZero("P_PERIOD"));
				} else if (fragObj instanceof SearchIngredientFragment) {
					((SearchIngredientFragment) fragObj).setSearchParams(getIntOrZero("day"), getIntOrZero("P_PERIOD"), getStringExtra("P_INGREDIENTS"));
				} else if (fragObj instanceof IngredientsPointDetailFragment) {
					int day = getIntOrZero("day");
					int period = getIntOrZero("P_PERIOD");
					String ingredients = getStringExtra("P_VALUE");
					IngredientsPointDetailFragment pointsHelperFragment = (IngredientsPointDetailFragment) fragObj;
					pointsHelperFragment.onPlanChanged(day, period);
					pointsHelperFragment.setIngredients(ingredients);
				} else if (fragObj instanceof PointHistoryFragment) {
					PointHistoryFragment pointForm = (PointHistoryFragment) fragObj;
					int day = getIntOrZero("day");
					int period = getIntOrZero("P_PERIOD");
				} else if (fragObj instanceof RecipeWebFragment) {
					((RecipeWebFragment) fragObj).setFoodId(getStringExtra("P_ID"));
				} else if (fragObj instanceof FoodImageFragment) {
					((FoodImageFragment) fragObj).setImage(getIntOrZero("P_IMAGE"));
				}
			} else {
				finish();
				return;
			}
			// Only a newly created fragment is added; a restored one is already attached to
			// R.id.container.
			if (fragObj != restored) {
				getSupportFragmentManager().beginTransaction().add(R.id.container, (Fragment) fragObj).commit();
			}
		} catch (Exception e) {
			e.printStackTrace();
			finish();
		}
	}

	/**
	 * Returns the query parameter from the intent's data URI, or null when the key is empty or the
	 * intent has no URI.
	 */
	private String readQueryParam(String key) {
		if (TextUtils.isEmpty(key)) {
			return null;
		}
		String result = null;
		Intent intent = getIntent();
		Uri source = intent.getData();
		if (source != null) {
			result = source.getQueryParameter(key);
		}
		return result;
	}
}
