/*
 * Shows FoodListFragment in the food list layout and reports an empty options menu by returning
 * true from onCreateOptionsMenu without inflating one.
 */
package com.valberen.dietplan.common.ui.activity;

import android.os.Bundle;
import android.view.Menu;

import com.valberen.dietplan.common.ui.fragment.FoodListFragment;
import com.valberen.dietplan.pro.wwpoints.R;

public class FoodListActivity extends BaseActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.food_list_layout);
		
		FoodListFragment fragment = new FoodListFragment();
		getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
}
