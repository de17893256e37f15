/*
 * Shows a WeightTimelineFragment for one measurement column and lets the user switch columns from
 * a filter popup. The starting column and title come from intent extras, falling back to
 * Weight.COL_WEIGHT and the history label. A pick from the popup updates the category field and
 * toolbar title, then posts a TextIndexEvent with code 100 and the column name on the default
 * EventBus. The filter item can be hidden by the caller through PARAM_SHOW.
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
import com.valberen.dietplan.weight.activity.event.TextIndexEvent;
import com.valberen.dietplan.weight.model.Weight;
import com.valberen.dietplan.weight.widget.fragment.WeightTimelineFragment;

import de.greenrobot.event.EventBus;

public class TimelineActivity extends BaseActivity {

    private Toolbar toolbar;
    private String category;

    /**
     * Used as the popup anchor, because the menu item click handler gets no view to anchor to.
     */
    private View placeHolderView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.timeline_layout);

        placeHolderView = findViewById(R.id.place_holder);

        toolbar = (Toolbar) findViewById(R.id.toolbar);

        // A missing or empty title falls back to the history label.
        String title = getStringExtra("PARAM_TITLE");
        toolbar.setTitle(TextUtils.isEmpty(title) ? getString(R.string.label_history) : title);

        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
        setSupportActionBar(toolbar);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Calls finish directly rather than onBackPressed, so the arrow always closes this
                // screen.
                finish();
            }
        });

        // Kept in a field so selectCategory can replace it later.
        category = getStringExtra("PARAM_CATE");

        WeightTimelineFragment fragment = new WeightTimelineFragment();
        // Example: with no PARAM_CATE extra the fragment gets Weight.COL_WEIGHT, while the
        // category field itself stays empty.
        fragment.setColumn(TextUtils.isEmpty(category) ? Weight.COL_WEIGHT : category);

        getSupportFragmentManager().beginTransaction()
                .add(R.id.container, fragment).commit();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Added in code and always shown in the toolbar with a filter icon; its click opens the
        // category popup.
        MenuItem item = menu.add(0, R.id.btn_filter, 0, R.string.label_add);
        item.setIcon(R.drawable.ic_filter_list_white_24dp);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                clickCategory(placeHolderView);
                // Returning false leaves the click unconsumed, so normal dispatch to
                // onOptionsItemSelected still runs.
                return false;
            }
        });

        // PARAM_SHOW defaults to true, so only a caller passing false hides the filter.
        item.setVisible(getBooleanExtra("PARAM_SHOW", true));

        // Returning true lets the menu be displayed.
        return true;
    }

    /**
     * Inflates the category menu fresh on each call; the chosen item is handled by selectCategory.
     */
    public void clickCategory(View v) {

        PopupMenu popup = new PopupMenu(this, v);
        popup.getMenuInflater().inflate(R.menu.time_line_cate_popup_menu, popup.getMenu());

        popup.setOnMenuItemClickListener(TimelineActivity.this::selectCategory);

        popup.show();

    }

    /**
     * Maps each popup item id to a Weight column and its toolbar label. Example: picking waist
     * sets category to Weight.COL_WAIST and the title to label_waist. An id that matches no branch
     * leaves category and title unchanged, but the event below is still posted.
     */
    private boolean selectCategory(MenuItem item) {

        if (item.getItemId() == R.id.weight_avg) {

            category = Weight.COL_WEIGHT;
            toolbar.setTitle(getString(R.string.label_weight));

        } else if (item.getItemId() == R.id.weight_morning) {

            category = Weight.COL_WEIGHT_MORNING;
            toolbar.setTitle(getString(R.string.label_weight_morning));

        } else if (item.getItemId() == R.id.weight_noon) {

            category = Weight.COL_WEIGHT_NOON;
            toolbar.setTitle(getString(R.string.label_weight_noon));

        } else if (item.getItemId() == R.id.weight_night) {

            category = Weight.COL_WEIGHT_NIGHT;
            toolbar.setTitle(getString(R.string.label_weight_night));

        } else if (item.getItemId() == R.id.waist) {

            category = Weight.COL_WAIST;
            toolbar.setTitle(getString(R.string.label_waist));

        } else if (item.getItemId() == R.id.neck) {

            category = Weight.COL_NECK;
            toolbar.setTitle(getString(R.string.label_neck));

        } else if (item.getItemId() == R.id.wrist) {

            category = Weight.COL_WRIST;
            toolbar.setTitle(getString(R.string.label_wrist));

        } else if (item.getItemId() == R.id.hip) {

            category = Weight.COL_HIP;
            toolbar.setTitle(getString(R.string.label_hips));

        } else if (item.getItemId() == R.id.forearm) {

            category = Weight.COL_FOREAM;
            toolbar.setTitle(getString(R.string.label_forearm));

        } else if (item.getItemId() == R.id.bust) {

            category = Weight.COL_BUST;
            toolbar.setTitle(getString(R.string.label_bust));

        } else if (item.getItemId() == R.id.chest) {

            category = Weight.COL_CHEST;
            toolbar.setTitle(getString(R.string.label_chest));

        } else if (item.getItemId() == R.id.belly) {

            category = Weight.COL_BELLY;
            toolbar.setTitle(getString(R.string.label_belly));

        } else if (item.getItemId() == R.id.thighs) {

            category = Weight.COL_THIGHS;
            toolbar.setTitle(getString(R.string.label_thighs));

        } else if (item.getItemId() == R.id.muscle) {

            category = Weight.COL_MUSCLE;
            toolbar.setTitle(getString(R.string.label_muscle));

        } else if (item.getItemId() == R.id.water) {

            category = Weight.COL_WATER;
            toolbar.setTitle(getString(R.string.label_body_water));

        } else if (item.getItemId() == R.id.heart) {

            category = Weight.COL_HEART_RATE;
            toolbar.setTitle(getString(R.string.label_heart_rate));

        } else if (item.getItemId() == R.id.bicep) {

            category = Weight.COL_BICEP;
            toolbar.setTitle(getString(R.string.label_bicep));

        } else if (item.getItemId() == R.id.diary) {

            // Diary is titled with the diary card title instead of a label_ string.
            category = Weight.COL_DIARY;
            toolbar.setTitle(getString(R.string.title_card_diary));

        } else if (item.getItemId() == R.id.bmi) {

            category = Weight.COL_BMI;
            toolbar.setTitle(getString(R.string.label_bmi));

        } else if (item.getItemId() == R.id.fat) {

            category = Weight.COL_FAT;
            toolbar.setTitle(getString(R.string.label_fat));

        } else if (item.getItemId() == R.id.visceral_fat) {

            category = Weight.COL_VISCERAL_FAT;
            toolbar.setTitle(getString(R.string.label_visceral_fat));

        } else if (item.getItemId() == R.id.bones) {

            category = Weight.COL_BONES;
            toolbar.setTitle(getString(R.string.label_bones));

        }

        // Posted on every selection, even when the chosen column equals the current one; the event
        // carries code 100 and the column name as its text.
        TextIndexEvent event = new TextIndexEvent(100);
        event.setText(category);
        EventBus.getDefault().post(event);

        // True marks the popup click as handled.
        return true;
    }

}
