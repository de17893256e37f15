/*
 * Shows a WeightCalendarFragment for one measurement category and lets the user switch category
 * from a popup. The starting category comes from the PARAM_CATE extra and falls back to
 * Weight.COL_WEIGHT. A toolbar filter action, visible unless PARAM_SHOW is false, opens the popup
 * anchored on the place holder view. Picking an entry retitles the toolbar and posts an ItemEvent
 * carrying the chosen column name on the default EventBus. After onCreate the activity never calls
 * the fragment directly; the category change travels only through that event.
 */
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
import com.valberen.dietplan.weight.widget.fragment.WeightCalendarFragment;

import de.greenrobot.event.EventBus;

public class CalendarActivity extends BaseActivity {

    private Toolbar toolbar;
    /**
     * Anchor view for the category popup that the toolbar filter action opens.
     */
    private View placeHolder;
    /**
     * Column name of the last popup choice. It stays null until a recognised item is picked, and
     * it keeps its old value when a click matches no branch.
     */
    private String selectedCategory;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.calendar_weight_layout);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.title_calendar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
        setSupportActionBar(toolbar);

        placeHolder = findViewById(R.id.place_holder);

        String category = getStringExtra("PARAM_CATE");

        // After recreation the fragment manager has already restored the fragment into the
        // container. It is looked up first, and a new one is created and added only when none is
        // there.
        WeightCalendarFragment fragment = (WeightCalendarFragment) getSupportFragmentManager()
                .findFragmentById(R.id.container);
        if (fragment == null) {
            fragment = new WeightCalendarFragment();
            fragment.setCategory(TextUtils.isEmpty(category) ? Weight.COL_WEIGHT : category);

            getSupportFragmentManager().beginTransaction().
                    add(R.id.container, fragment).commit();
        } else {
            // The category is set in both branches, so a restored fragment also gets the value
            // from the current intent, with the same Weight.COL_WEIGHT fallback.
            fragment.setCategory(TextUtils.isEmpty(category) ? Weight.COL_WEIGHT : category);
        }

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The item always shows as an icon in the bar, and its click opens the category popup on
        // the place holder view.
        final MenuItem item = menu.add(0, R.id.btn_filter, 0, R.string.label_add);
        item.setIcon(R.drawable.ic_filter_list_white_24dp);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                clickCategory(placeHolder);
                // Returning false leaves the click unconsumed, so the normal options-item dispatch
                // still runs after the popup is shown.
                return false;
            }
        });

        // PARAM_SHOW defaults to true, so a caller hides the filter only by passing false
        // explicitly.
        item.setVisible(getBooleanExtra("PARAM_SHOW", true));
        return true;
    }

    /**
     * Inflates menu_popup_cate and maps each item id to a Weight column and a matching title
     * string through an if-else chain. The view argument serves only as the popup anchor. Adding a
     * category means adding a popup entry and a branch here.
     */
    public void clickCategory(View view) {
        PopupMenu popup = new PopupMenu(this, view);
        popup.getMenuInflater().inflate(R.menu.menu_popup_cate, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // For example, choosing R.id.waist sets selectedCategory to Weight.COL_WAIST and
                // the title to label_waist, and the event below then carries that column name.
                if (menuItem.getItemId() == R.id.weight_avg) {
                    selectedCategory = Weight.COL_WEIGHT;
                    toolbar.setTitle(getString(R.string.label_weight));
                } else if (menuItem.getItemId() == R.id.weight_morning) {
                    selectedCategory = Weight.COL_WEIGHT_MORNING;
                    toolbar.setTitle(getString(R.string.label_weight_morning));
                } else if (menuItem.getItemId() == R.id.weight_noon) {
                    selectedCategory = Weight.COL_WEIGHT_NOON;
                    toolbar.setTitle(getString(R.string.label_weight_noon));
                } else if (menuItem.getItemId() == R.id.weight_night) {
                    selectedCategory = Weight.COL_WEIGHT_NIGHT;
                    toolbar.setTitle(getString(R.string.label_weight_night));
                } else if (menuItem.getItemId() == R.id.waist) {
                    selectedCategory = Weight.COL_WAIST;
                    toolbar.setTitle(getString(R.string.label_waist));
                } else if (menuItem.getItemId() == R.id.neck) {
                    selectedCategory = Weight.COL_NECK;
                    toolbar.setTitle(getString(R.string.label_neck));
                } else if (menuItem.getItemId() == R.id.wrist) {
                    selectedCategory = Weight.COL_WRIST;
                    toolbar.setTitle(getString(R.string.label_wrist));
                } else if (menuItem.getItemId() == R.id.hip) {
                    selectedCategory = Weight.COL_HIP;
                    toolbar.setTitle(getString(R.string.label_hips));
                } else if (menuItem.getItemId() == R.id.forearm) {
                    selectedCategory = Weight.COL_FOREAM;
                    toolbar.setTitle(getString(R.string.label_forearm));
                } else if (menuItem.getItemId() == R.id.bust) {
                    selectedCategory = Weight.COL_BUST;
                    toolbar.setTitle(getString(R.string.label_bust));
                } else if (menuItem.getItemId() == R.id.chest) {
                    selectedCategory = Weight.COL_CHEST;
                    toolbar.setTitle(getString(R.string.label_chest));
                } else if (menuItem.getItemId() == R.id.belly) {
                    selectedCategory = Weight.COL_BELLY;
                    toolbar.setTitle(getString(R.string.label_belly));
                } else if (menuItem.getItemId() == R.id.thighs) {
                    selectedCategory = Weight.COL_THIGHS;
                    toolbar.setTitle(getString(R.string.label_thighs));
                } else if (menuItem.getItemId() == R.id.muscle) {
                    selectedCategory = Weight.COL_MUSCLE;
                    toolbar.setTitle(getString(R.string.label_muscle));
                } else if (menuItem.getItemId() == R.id.water) {
                    selectedCategory = Weight.COL_WATER;
                    toolbar.setTitle(getString(R.string.label_body_water));
                } else if (menuItem.getItemId() == R.id.heart) {
                    selectedCategory = Weight.COL_HEART_RATE;
                    toolbar.setTitle(getString(R.string.label_heart_rate));
                }else if (menuItem.getItemId() == R.id.bicep) {
                    selectedCategory = Weight.COL_BICEP;
                    toolbar.setTitle(getString(R.string.label_bicep));
                } else if (menuItem.getItemId() == R.id.diary) {
                    selectedCategory = Weight.COL_DIARY;
                    toolbar.setTitle(getString(R.string.title_card_diary));
                } else if (menuItem.getItemId() == R.id.bmi) {
                    selectedCategory = Weight.COL_BMI;
                    toolbar.setTitle(getString(R.string.label_bmi));
                } else if (menuItem.getItemId() == R.id.fat) {
                    selectedCategory = Weight.COL_FAT;
                    toolbar.setTitle(getString(R.string.label_fat));
                } else if (menuItem.getItemId() == R.id.visceral_fat) {
                    selectedCategory = Weight.COL_VISCERAL_FAT;
                    toolbar.setTitle(getString(R.string.label_visceral_fat));
                } else if (menuItem.getItemId() == R.id.bones) {
                    selectedCategory = Weight.COL_BONES;
                    toolbar.setTitle(getString(R.string.label_bones));
                }

                // The event is posted for every popup click, even one that matched no branch. In
                // that case it repeats the previous choice, or carries a null name if nothing was
                // chosen before.
                ItemEvent event = new ItemEvent(20L);
                event.setName(selectedCategory);

                EventBus.getDefault().post(event);

                return true;
            }
        });
        popup.show();
    }
}
