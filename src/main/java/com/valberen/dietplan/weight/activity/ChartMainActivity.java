package com.valberen.dietplan.weight.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;

import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.activity.event.ItemEvent;
import com.valberen.dietplan.weight.model.Weight;
import com.valberen.dietplan.weight.widget.fragment.ChartAnalysisFragment;

import de.greenrobot.event.EventBus;

/**
 * Shows one ChartAnalysisFragment for a single Weight column. When the filter item is visible, the
 * user can switch that column from a popup.
 */
public class ChartMainActivity extends BaseActivity {
    private View placeHolder;
    private Toolbar toolbar;
    private String category;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_toolbar);
        this.placeHolder = findViewById(R.id.place_holder);
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        this.toolbar.setTitle(R.string.title_chart);
        this.toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
        setSupportActionBar(toolbar);
        String queryCate = getStringExtra("PARAM_CATE");
        ChartAnalysisFragment chartAnalysisFragment = new ChartAnalysisFragment();
        // An absent or empty PARAM_CATE falls back to Weight.COL_WEIGHT, so the chart always opens
        // on some column.
        chartAnalysisFragment.setColumn(TextUtils.isEmpty(queryCate) ? Weight.COL_WEIGHT : queryCate);
        getSupportFragmentManager().beginTransaction().add(R.id.container, chartAnalysisFragment).commit();

        this.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem filterItem = menu.add(0, R.id.btn_filter, 0, R.string.label_add);
        filterItem.setIcon(R.drawable.ic_filter_list_white_24dp);
        filterItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        filterItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // The popup is anchored to placeHolder, not to the menu item's view.
                clickCategory(placeHolder);
                // Returning false leaves the click unconsumed, so normal options-item handling
                // still runs after the popup opens.
                return false;
            }
        });
        // PARAM_SHOW defaults to true. Passing false hides the filter, which keeps the chart on
        // the column from PARAM_CATE.
        filterItem.setVisible(getBooleanExtra("PARAM_SHOW", true));
        return true;
    }

    /**
     * Each popup entry sets both the category column and the toolbar title. The new column reaches
     * the chart only through the ItemEvent posted at the end.
     */
    public void clickCategory(View view) {
        PopupMenu popupMenu = new PopupMenu(this, view);
        popupMenu.getMenuInflater().inflate(R.menu.menu_popup_cate, popupMenu.getMenu());

        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // An id not matched below leaves category and title unchanged, but the event is
                // still posted. Because category is not seeded from PARAM_CATE, it is null until
                // the first matched pick.
                if (menuItem.getItemId() == R.id.weight_avg) {
                    category = Weight.COL_WEIGHT;
                    toolbar.setTitle(getString(R.string.label_weight));
                } else if (menuItem.getItemId() == R.id.weight_morning) {
                    category = Weight.COL_WEIGHT_MORNING;
                    toolbar.setTitle(getString(R.string.label_weight_morning));
                } else if (menuItem.getItemId() == R.id.weight_noon) {
                    category = Weight.COL_WEIGHT_NOON;
                    toolbar.setTitle(getString(R.string.label_weight_noon));
                } else if (menuItem.getItemId() == R.id.weight_night) {
                    category = Weight.COL_WEIGHT_NIGHT;
                    toolbar.setTitle(getString(R.string.label_weight_night));
                } else if (menuItem.getItemId() == R.id.waist) {
                    category = Weight.COL_WAIST;
                    toolbar.setTitle(getString(R.string.label_waist));
                } else if (menuItem.getItemId() == R.id.neck) {
                    category = Weight.COL_NECK;
                    toolbar.setTitle(getString(R.string.label_neck));
                } else if (menuItem.getItemId() == R.id.wrist) {
                    category = Weight.COL_WRIST;
                    toolbar.setTitle(getString(R.string.label_wrist));
                } else if (menuItem.getItemId() == R.id.hip) {
                    category = Weight.COL_HIP;
                    toolbar.setTitle(getString(R.string.label_hips));
                } else if (menuItem.getItemId() == R.id.forearm) {
                    category = Weight.COL_FOREAM;
                    toolbar.setTitle(getString(R.string.label_forearm));
                } else if (menuItem.getItemId() == R.id.bust) {
                    category = Weight.COL_BUST;
                    toolbar.setTitle(getString(R.string.label_bust));
                } else if (menuItem.getItemId() == R.id.chest) {
                    category = Weight.COL_CHEST;
                    toolbar.setTitle(getString(R.string.label_chest));
                } else if (menuItem.getItemId() == R.id.belly) {
                    category = Weight.COL_BELLY;
                    toolbar.setTitle(getString(R.string.label_belly));
                } else if (menuItem.getItemId() == R.id.thighs) {
                    category = Weight.COL_THIGHS;
                    toolbar.setTitle(getString(R.string.label_thighs));
                } else if (menuItem.getItemId() == R.id.muscle) {
                    category = Weight.COL_MUSCLE;
                    toolbar.setTitle(getString(R.string.label_muscle));
                } else if (menuItem.getItemId() == R.id.water) {
                    category = Weight.COL_WATER;
                    toolbar.setTitle(getString(R.string.label_body_water));
                } else if (menuItem.getItemId() == R.id.heart) {
                    category = Weight.COL_HEART_RATE;
                    toolbar.setTitle(getString(R.string.label_heart_rate));
                } else if (menuItem.getItemId() == R.id.bicep) {
                    category = Weight.COL_BICEP;
                    toolbar.setTitle(getString(R.string.label_bicep));
                } else if (menuItem.getItemId() == R.id.diary) {
                    category = Weight.COL_DIARY;
                    toolbar.setTitle(getString(R.string.title_card_diary));
                } else if (menuItem.getItemId() == R.id.bmi) {
                    category = Weight.COL_BMI;
                    toolbar.setTitle(getString(R.string.label_bmi));
                } else if (menuItem.getItemId() == R.id.fat) {
                    category = Weight.COL_FAT;
                    toolbar.setTitle(getString(R.string.label_fat));
                } else if (menuItem.getItemId() == R.id.visceral_fat) {
                    category = Weight.COL_VISCERAL_FAT;
                    toolbar.setTitle(getString(R.string.label_visceral_fat));
                } else if (menuItem.getItemId() == R.id.bones) {
                    category = Weight.COL_BONES;
                    toolbar.setTitle(getString(R.string.label_bones));
                }
                // The event carries the fixed id 39 and the chosen column name. This activity
                // keeps no reference to the chart fragment after adding it.
                ItemEvent event = new ItemEvent(39L);
                event.setName(category);
                EventBus.getDefault().post(event);
                // True marks the popup click as handled.
                return true;
            }
        });
        popupMenu.show();
    }
}
