/*
 * Shows a BookContentFragment without a toolbar for the id in the asin extra. A fragment restored
 * after recreation is reused instead of adding a second one, and the activity finishes if setup
 * throws.
 */
package com.valberen.dietplan.common.ui.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.valberen.dietplan.common.ui.fragment.BookContentFragment;
import com.valberen.dietplan.pro.wwpoints.R;

public class CollectionActivity extends BaseActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_no_toolbar);

		try {
			// After a recreation the restored fragment is reused and gets the id again.
			Fragment restored = getSupportFragmentManager().findFragmentById(R.id.container);
			Fragment fragment = restored instanceof BookContentFragment ? restored : new BookContentFragment();
			((BookContentFragment) fragment).setRecipeId(getStringExtra("asin"));
			if (fragment != restored) {
				getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
			}
		} catch (Exception e) {
			e.printStackTrace();
			finish();
		}
	}
}
