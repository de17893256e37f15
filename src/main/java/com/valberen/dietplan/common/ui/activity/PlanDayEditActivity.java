/*
 * Edits one day of a diet plan. onCreate reads the plan id and day from the intent, titles the
 * toolbar and passes both to PlanDayEditFragment. While started, the activity listens on the
 * EventBus: a MapEvent with id 400 opens a bottom sheet for one plan item. The sheet can delete
 * the item after a confirm dialog, or open the food's recipe detail. After a delete, the day's
 * flag is updated and ParamsEvent 101 is posted. bottomSheetShowing tracks whether the sheet is
 * open, so that back closes the sheet before it leaves the screen.
 */
package com.valberen.dietplan.common.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.github.rubensousa.bottomsheetbuilder.adapter.BottomSheetItemClickListener;
import com.github.rubensousa.bottomsheetbuilder.BottomSheetMenuDialog;
import com.google.android.material.appbar.AppBarLayout;
import com.valberen.dietplan.common.db.dao.FoodQuery;
import com.valberen.dietplan.common.db.dao.PlanItemQuery;
import com.valberen.dietplan.common.db.entity.PlanItem;
import com.valberen.dietplan.common.ui.event.MapEvent;
import com.valberen.dietplan.common.ui.event.ParamsEvent;
import com.valberen.dietplan.common.ui.fragment.PlanDayEditFragment;
import com.valberen.dietplan.common.util.AppUtils;
import com.valberen.dietplan.common.util.Constants;
import com.valberen.dietplan.pro.wwpoints.R;

import de.greenrobot.event.EventBus;

public class PlanDayEditActivity extends BaseActivity {

    /**
     * The current item sheet. It is replaced each time showRecipeSheet runs.
     */
    private BottomSheetMenuDialog bottomSheet;

    private AppBarLayout appBar;

    private AlertDialog deleteDialog;

    /**
     * True from show until an item click or a cancel. onBackPressed reads it to decide whether
     * back closes the sheet or the activity.
     */
    private boolean bottomSheetShowing;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_toolbar_dialog);

        Long planId = getLongExtra("P_ID");
        int day = getIntOrZero("day");

        Toolbar toolbar = findViewById(R.id.toolbar);
        // The toolbar title comes from dayTitle: a small day number shows as "DAY n", a larger
        // value is shown as a formatted date key.
        toolbar.setTitle(dayTitle(day));
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Add opens the food search with this plan and day; the meal is picked on the log screen.
        toolbar.getMenu().add(Menu.NONE, 1, Menu.NONE, R.string.label_add).setIcon(R.drawable.ic_add_circle_outline_white)
                .setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS).setOnMenuItemClickListener(item -> {
                    startActivity(new Intent(this, SearchFoodActivity.class).putExtra("P_PLAN_ID", planId)
                            .putExtra("P_PERIOD", Constants.DEFAULT_PERIOD).putExtra("day", day));
                    return true;
                });

        appBar = findViewById(R.id.appbar);

        // Looks up the fragment first, because after a recreation the fragment manager has already
        // restored one into the container.
        PlanDayEditFragment fragment = (PlanDayEditFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        if (fragment == null) {
            fragment = new PlanDayEditFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, fragment).commit();
        }

        // The plan id and day are set on every create, also on a restored fragment, because these
        // values come from the intent and not from the fragment's saved state.
        fragment.setPlanId(planId);
        fragment.setDay(day);

    }

    @Override
    public void onBackPressed() {
        // The first back press only closes an open sheet. A second one leaves the screen.
        if (bottomSheet != null && bottomSheetShowing) {
            bottomSheet.dismiss();
            bottomSheetShowing = false;
        } else {
            super.onBackPressed();
        }
    }

    private String dayTitle(int day) {

        String title = "DAY " + day;

        // Values above 30 are treated as date keys and formatted by AppUtils. For example, 5 gives
        // "DAY 5" and 31 goes to formatDateKey.
        if (day > 30) {

            title = AppUtils.formatDateKey(day);
        }

        return title;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The activity is registered only between onStart and onStop, so item events reach it only
        // while it is visible.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        // Unregisters before super.onStop, so no event is delivered while the activity is
        // stopping.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    // Invoked by the event bus on the main thread
    public void onEventMainThread(MapEvent event) {
        // Only id 400 is handled. It carries the item id, the food number and the recipe in its
        // values map.
        if (event.getId() == 400) {
            Long itemId = (Long) event.getValues().get("P_ID");
            String foodNo = (String) event.getValues().get("P_FOOD_NO");
            String recipe = (String) event.getValues().get("P_FOOD_RECIPE");
            // itemId is unboxed to long here.
            showRecipeSheet(recipe, itemId, foodNo);
        }
    }

    /**
     * itemId is a plan item id and foodNo identifies the food. recipe is passed on unchanged to the
     * detail screen.
     */
    public void showRecipeSheet(String recipe, long itemId, String foodNo) {
        // Closes any earlier sheet first, so at most one sheet is on screen.
        if (bottomSheet != null) {
            bottomSheet.dismiss();
        }

        bottomSheet = new com.github.rubensousa.bottomsheetbuilder.BottomSheetBuilder(PlanDayEditActivity.this, R.style.AppTheme_BottomSheetDialog_Custom)

                .setMode(com.github.rubensousa.bottomsheetbuilder.BottomSheetBuilder.MODE_LIST)

                .setAppBarLayout(appBar)

                .setMenu(R.menu.menu_bottom_headers_sheet)

                .expandOnStart(true)
                .setItemClickListener(new BottomSheetItemClickListener() {
                    @Override
                    public void onBottomSheetItemClick(MenuItem item) {

                        // Picking any entry closes the sheet, so the flag is cleared before the
                        // action runs.
                        bottomSheetShowing = false;

                        if (item.getItemId() == R.id.delete) {
                            showDeleteDialog(itemId);
                        } else if (item.getItemId() == R.id.view) {
                            // The detail screen opens only if a food with this number still
                            // exists. Otherwise the click does nothing.
                            if (FoodQuery.getFoodByNo(foodNo) == null) {
                                return;
                            }

                            Intent intent = new Intent(PlanDayEditActivity.this, FoodRecipeDetailActivity.class);
                            intent.putExtra("P_FOOD_RECIPE", recipe);
                            // The detail screen gets the food number under P_ID, not the plan item
                            // id.
                            intent.putExtra("P_ID", foodNo);
                            startActivity(intent);
                        }
                    }
                })
                .createDialog();

        bottomSheet.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                bottomSheetShowing = false;
            }
        });

        // The flag is set before show, so a back press right after showing finds the sheet open.
        bottomSheetShowing = true;
        bottomSheet.show();
    }

    private void showDeleteDialog(long itemId) {
        // A new dialog each time, as it is bound to the given item
        deleteDialog = new AlertDialog.Builder(PlanDayEditActivity.this)
                .setTitle(R.string.label_delete)
                .setMessage(R.string.msg_confirm_delete)
                .setPositiveButton(R.string.label_delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {

                        // Loads the item before deleting it, because its plan id and day are
                        // needed after the row is gone.
                        PlanItem item = PlanItem.load(itemId);
                        PlanItem.delete(itemId);

                        // Counts the items left on that day. Deleting the last one gives false,
                        // which is written through AppUtils.setFlag for that plan and day.
                        boolean hasItems = PlanItemQuery.listItemsByDay(item.getPlanId(), item.getDay()).size() > 0;

                        AppUtils.setFlag(PlanDayEditActivity.this, item.getPlanId(), item.getDay(), hasItems);

                        // Event 101 tells the listeners to reload, so the list drops the deleted
                        // item.
                        ParamsEvent.post(101);

                    }
                })
                .setNegativeButton(R.string.label_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialogInterface.dismiss();
                    }
                })
                .create();

        deleteDialog.show();
    }

}
