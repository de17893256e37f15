/*
 * Shows a WebPageFragment, full-screen without a toolbar, for the asset path given in the P_ID
 * extra, and finishes when that extra is empty.
 */
package com.valberen.dietplan.common.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;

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
		getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
	}
}
