/*
 * Hosts a scale sync fragment in the shared toolbar layout, and the navigation button goes through
 * onBackPressed. The fragment is created on first launch and looked up from the container after
 * recreation.
 */
package com.valberen.dietplan.weight.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.widget.fragment.ScaleSyncMainFragment;

public class ScaleSyncActivity extends BaseActivity {
	private Fragment fragment;
	private Toolbar toolbar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.common_toolbar);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle(R.string.label_sync_data);
		try {
			setSupportActionBar(toolbar);
		} catch (Throwable t) {

		}
		// onResume runs after onCreate and swaps this for the close icon, so the close icon is
		// what the user sees.
		toolbar.setNavigationIcon(R.drawable.ic_menu_white);
		if (savedInstanceState == null) {
			fragment = new ScaleSyncMainFragment();
			androidx.fragment.app.FragmentTransaction tr = this.getSupportFragmentManager().beginTransaction();
			tr.add(R.id.container, fragment).commit();
		} else {
			// The fragment manager restores the fragment on recreation, so the field takes that
			// instance instead of adding another.
			fragment = this.getSupportFragmentManager().findFragmentById(R.id.container);
		}
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ScaleSyncActivity.this.onBackPressed();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		toolbar.setNavigationIcon(R.drawable.ic_close_white_24dp);
	}

}
