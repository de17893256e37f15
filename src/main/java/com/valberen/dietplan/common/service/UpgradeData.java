/*
 * Background IntentService that loads food data through FoodDataLoader, returning at once when the
 * database already reports ready.
 */
package com.valberen.dietplan.common.service;

import android.app.IntentService;
import android.content.Intent;

import com.valberen.dietplan.common.util.FoodDataLoader;

public class UpgradeData extends IntentService {

	public UpgradeData() {
		super("UpgradeData IntentService");
	}

	@Override
	protected void onHandleIntent(Intent arg0) {

		if(FoodDataLoader.isDatabaseReady())
			return;

		FoodDataLoader.loadFoodData(this);

	}
}
