/*
 * Hosts a PointActivityCalFragment under a toolbar titled from the P_TITLE extra. The activity
 * closes itself when the P_PERIOD or P_DATE int extra is absent, when the close icon is tapped, or
 * when a MapEvent with id 203 and no values arrives while it is started.
 */
package com.valberen.dietplan.common.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.valberen.dietplan.common.ui.event.MapEvent;
import com.valberen.dietplan.common.ui.fragment.PointActivityCalFragment;
import com.valberen.dietplan.pro.wwpoints.R;

import de.greenrobot.event.EventBus;

public class ActivityLogDetailActivity extends BaseActivity {
	private Integer date;
	private Integer period;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_log_layout);

		Toolbar toolbar = findViewById(R.id.toolbar);
		String title = getStringExtra("P_TITLE");
		toolbar.setTitle(TextUtils.isEmpty(title) ? "" : title);

		toolbar.setNavigationIcon(R.drawable.ic_close_white_24dp);
		setSupportActionBar(toolbar);
		toolbar.setNavigationOnClickListener(this::onNavigationClicked);

		Fragment fragment = new PointActivityCalFragment();
		// getIntExtra yields null only when the key is missing, so an explicit 0 still counts as
		// present.
		period = getIntExtra("P_PERIOD");
		date = getIntExtra("P_DATE");
		if (period == null || date == null) {
			finish();
		} else {
			getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
		}
	}

	private void onNavigationClicked(View view) {
		finish();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Registered only between onStart and onStop, so events posted while the activity is
		// stopped are not delivered here.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onStop() {
		EventBus.getDefault().unregister(this);
		super.onStop();
	}

	@SuppressWarnings("unused")
	public void onEventMainThread(MapEvent event) {
		if (event.getId() == 203 && event.getValues() == null) {
			finish();
		}
	}
}
