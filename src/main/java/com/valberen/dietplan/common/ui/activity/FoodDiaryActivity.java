/*
 * Shows a LogSummary fragment under a toolbar titled with the detail label, where the close icon
 * finishes the activity with the base class's back slide animation.
 */
package com.valberen.dietplan.common.ui.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.valberen.dietplan.common.ui.fragment.LogSummary;
import com.valberen.dietplan.pro.wwpoints.R;

public class FoodDiaryActivity extends BaseActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.food_detail_layout);

		Toolbar toolbar = findViewById(R.id.toolbar);
		toolbar.setTitle(R.string.label_detail);

		toolbar.setNavigationIcon(R.drawable.ic_close_white_24dp);
		setSupportActionBar(toolbar);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		LogSummary fragment = new LogSummary();
		getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
}
