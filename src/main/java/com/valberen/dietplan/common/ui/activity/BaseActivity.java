/*
 * Base activity that reads typed values from the launching intent's extras or data URI, returning
 * a default instead of throwing. It also plays slide-in and slide-out animations whenever an
 * activity is started, finished or backed out of.
 */
package com.valberen.dietplan.common.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.valberen.dietplan.pro.wwpoints.R;

public class BaseActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Returns false when there are no extras or the key is absent, since Bundle.getBoolean
	 * defaults to false.
	 */
	protected boolean getBooleanExtra(String attribute) {
		boolean result = false;
		try {
			Bundle bundle = getIntent().getExtras();
			if (bundle != null) {
				result = bundle.getBoolean(attribute);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}

	protected String getStringExtra(String attribute) {
		String result = null;
		try {
			Bundle bundle = getIntent().getExtras();
			if (bundle != null) {
				result = bundle.getString(attribute);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}
	protected String getQueryParam(String key) {
		String result = null;
		try {
			Uri uri = getIntent().getData();
			if (uri != null) {
				result = uri.getQueryParameter(key);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}

	/**
	 * Returns null only when the intent has no extras; a missing key yields 0 because
	 * Bundle.getLong defaults to 0.
	 */
	protected Long getLongExtra(String attribute) {
		Long result = null;
		try {
			Bundle bundle = getIntent().getExtras();
			if (bundle != null) {
				result = bundle.getLong(attribute);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}

	/**
	 * Unlike the other getters, checks containsKey, so a missing key gives null while a stored 0
	 * gives 0, letting callers tell the two apart.
	 */
	protected Integer getIntExtra(String attribute) {
		Integer result = null;
		try {
			Bundle bundle = getIntent().getExtras();
			if (bundle != null) {
				if (bundle.containsKey(attribute)) {
					result = bundle.getInt(attribute);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}

	protected int getIntOrZero(String attribute) {
		Integer value = null;
		try {
			Bundle bundle = getIntent().getExtras();
			// With no extras the bundle is null and this call throws; the exception is printed and
			// the method returns 0, as it does for a missing key.
			value = bundle.getInt(attribute);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return value == null ? 0 : value;
	}

	@Override
	public void finish() {
		super.finish();
		// overridePendingTransition takes effect only when called right after finish or
		// startActivity, which is why these overrides call it after the super call.
		applyBackTransition();
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		applyForwardTransition();
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
		applyForwardTransition();
	}

	protected void applyForwardTransition() {
		overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
	}

	protected void applyBackTransition() {
		overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		applyBackTransition();
	}
}
