package com.valberen.dietplan.common.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.widget.fragment.WebPageFragment;

public class CalculatorWebActivity extends BaseActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_no_toolbar);

		String id = getStringExtra("P_ID");
		if (TextUtils.isEmpty(id)) {
			finish();
		}
		WebPageFragment fragment = new WebPageFragment();
		fragment.setAssetPath(id);
		Fragment displayFragment = fragment;
		getSupportFragmentManager().beginTransaction().add(R.id.container, displayFragment).commit();
	}
}
