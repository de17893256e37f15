/*
 * Shows FavoriteFoodsFragment in R.id.container under a toolbar titled with the favorites string.
 * The toolbar's back arrow goes through onBackPressed, so the base class's backward slide
 * animation plays.
 */
package com.valberen.dietplan.common.ui.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.valberen.dietplan.common.ui.fragment.FavoriteFoodsFragment;
import com.valberen.dietplan.pro.wwpoints.R;

public class FavoriteFoodsActivity extends BaseActivity {

	private Toolbar toolbar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_toolbar);

		toolbar = findViewById(R.id.toolbar);
		toolbar.setTitle(R.string.title_favorites);

		toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
		setSupportActionBar(toolbar);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		Fragment fragment = new FavoriteFoodsFragment();
		getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
	}
}
