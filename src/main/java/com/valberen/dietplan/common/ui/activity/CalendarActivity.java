/*
 * Hosts CalendarMainFragment in a non-swipeable pager and reacts to EventBus events while started:
 * a MapEvent 300 opens a bottom sheet for a logged food, and an IntValueEvent 102 switches the
 * pager page. From the sheet the user can delete the log entry, after which MapEvent 211 and 212
 * are posted, or open FoodRecipeDetailActivity for the food. The back key first closes an open
 * sheet, then returns to page 0, and only then leaves. Permission results go through
 * EasyPermissions, and a grant for request 8002 is rebroadcast as IntValueEvent 101.
 */
package com.valberen.dietplan.common.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;

import com.github.rubensousa.bottomsheetbuilder.BottomSheetBuilder;
import com.github.rubensousa.bottomsheetbuilder.BottomSheetMenuDialog;
import com.google.android.material.appbar.AppBarLayout;
import com.valberen.dietplan.common.db.entity.PlanItem;
import com.valberen.dietplan.common.ui.adapter.FragmentListPagerAdapter;
import com.valberen.dietplan.common.ui.event.IntValueEvent;
import com.valberen.dietplan.common.ui.event.MapEvent;
import com.valberen.dietplan.common.ui.fragment.CalendarMainFragment;
import com.valberen.dietplan.weight.widget.NonSwipeableViewPager;
import com.valberen.dietplan.pro.wwpoints.R;

import de.greenrobot.event.EventBus;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class CalendarActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

	private NonSwipeableViewPager viewPager;
	private FragmentListPagerAdapter pagerAdapter;
	private BottomSheetMenuDialog bottomSheet;
	/**
	 * Tracks whether the sheet is on screen so back can dismiss it; it is set when the sheet is
	 * shown and cleared on item click, cancel or back.
	 */
	private boolean sheetShowing;
	private AppBarLayout appBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_calendar);

		appBar = findViewById(R.id.appbar);
		viewPager = findViewById(R.id.vpPager);

		pagerAdapter = new FragmentListPagerAdapter(this, getSupportFragmentManager());
		pagerAdapter.addFragment(new CalendarMainFragment());
		viewPager.setAdapter(pagerAdapter);
		// Keeps one page on each side of the current one alive.
		viewPager.setOffscreenPageLimit(1);
	}

	@Override
	public void onBackPressed() {
		if (bottomSheet != null && sheetShowing) {
			bottomSheet.dismiss();
			sheetShowing = false;
		} else if (viewPager.getCurrentItem() > 0) {
			viewPager.setCurrentItem(0);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		EventBus.getDefault().register(this);
	}

	@Override
	public void onStop() {
		EventBus.getDefault().unregister(this);
		super.onStop();
	}

	@SuppressWarnings("unused")
	public void onEventMainThread(MapEvent event) {
		if (event.getId() == 300) {
			// Values are read from the event map by key; P_LOG_ID must hold a Long because it is
			// unboxed into showFoodSheet's long parameter.
			Long logId = (Long) event.getValues().get("P_LOG_ID");
			String foodNo = (String) event.getValues().get("P_FOOD_NO");
			showFoodSheet((String) event.getValues().get("P_FOOD_RECIPE"), logId, foodNo);
		}
	}

	@SuppressWarnings("unused")
	public void onEventMainThread(IntValueEvent event) {
		if (event.getValue() == 102) {
			// The second value is the target page; indexes at or past the adapter count are
			// ignored, so with the single page added in onCreate only 0 is accepted.
			if (event.getSecondValue() < pagerAdapter.getCount()) {
				viewPager.setCurrentItem(event.getSecondValue());
			}
		}
	}



	public void showFoodSheet(String recipe, long logId, String foodNo) {
		// An earlier sheet is dismissed first, so a new event replaces it rather than stacking a
		// second one.
		if (bottomSheet != null) {
			bottomSheet.dismiss();
		}
		bottomSheet = new BottomSheetBuilder(this, R.style.AppTheme_BottomSheetDialog_Custom)
				.setMode(BottomSheetBuilder.MODE_LIST)
				.setAppBarLayout(appBar)
				.setMenu(R.menu.menu_bottom_headers_sheet)
				.expandOnStart(true)
				.setItemClickListener((item) -> {
					onSheetItemSelected(logId, recipe, foodNo, item);
				}).createDialog();
		bottomSheet.setOnCancelListener((dialog) -> {
			onSheetCancelled(dialog);
		});
		sheetShowing = true;
		bottomSheet.show();
	}

	private void onSheetItemSelected(long logId, String recipe, String foodNo, MenuItem item) {
		sheetShowing = false;
		if (item.getItemId() == R.id.delete) {
			PlanItem.delete(logId);
			// MapEvent 211 and 212 are posted after the delete, so listeners see the entry already
			// removed.
			MapEvent.post(211);
			MapEvent.post(212);
		} else if (item.getItemId() == R.id.view) {
			Intent intent = new Intent(this, FoodRecipeDetailActivity.class);
			intent.putExtra("P_FOOD_RECIPE", recipe);
			intent.putExtra("P_ID", foodNo);
			startActivity(intent);
		}
	}

	private void onSheetCancelled(DialogInterface dialog) {
		sheetShowing = false;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
	}

	@Override
	public void onPermissionsGranted(int requestCode, @NonNull List<String> list) {
		if(8002 == requestCode) {
			IntValueEvent.post(101);
		}
	}

	@Override
	public void onPermissionsDenied(int requestCode, @NonNull List<String> list) {

	}
}
