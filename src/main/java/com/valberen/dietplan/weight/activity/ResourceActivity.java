/*
 * Hosts a social fragment in the shared toolbar layout, with the soft keyboard kept hidden. The
 * toolbar's back arrow closes the activity with finish. The fragment is created on first launch
 * and taken from the container after recreation.
 */
package com.valberen.dietplan.weight.activity;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.social.ui.SocialMainFragment;

public class ResourceActivity extends BaseActivity {
	private Fragment fragment;
	private Toolbar toolbar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.common_toolbar);
		// ALWAYS_HIDDEN keeps the keyboard down whenever this window gains focus, even if a text
		// field inside the fragment takes focus.
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle(R.string.label_resource);
		// If the toolbar cannot become the action bar, the error is ignored and setup goes on.
		try {
			setSupportActionBar(toolbar);
		} catch (Throwable t) {

		}
		toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ResourceActivity.this.finish();
			}
		});
		if (savedInstanceState == null) {
			fragment = new SocialMainFragment();
			androidx.fragment.app.FragmentTransaction tr = this.getSupportFragmentManager().beginTransaction();
			tr.add(R.id.container, fragment).commit();
		} else {
			// After recreation, the restored fragment is reused rather than a second one being
			// added.
			fragment = this.getSupportFragmentManager().findFragmentById(R.id.container);
		}
		// A toolbar holds one navigation listener, so this one replaces the listener set above;
		// both call finish.
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ResourceActivity.this.finish();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// The back arrow is set again on each resume, matching the icon set in onCreate.
		toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

}
