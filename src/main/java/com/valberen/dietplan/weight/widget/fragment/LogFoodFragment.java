/*
 * Shows and edits one meal's food log for a given date, with the meal chosen by the fragment's
 * tag. refreshList maps the tag to a meal type and analytics name, loads that meal's items for
 * logDate into the list, and updates the total and title. The add button opens a popup. One choice
 * asks elsewhere for a food picker through two EventBus posts a second apart. The other saves a
 * direct calorie entry from a dialog. Date change events and calorie change events for the same
 * meal reload the list.
 */
package com.valberen.dietplan.weight.widget.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import de.greenrobot.event.EventBus;

import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.activity.event.RangeEvent;
import com.valberen.dietplan.weight.activity.event.TimingEvent;
import com.valberen.dietplan.weight.model.CountItem;
import com.valberen.dietplan.weight.util.EventTracker;
import com.valberen.dietplan.weight.util.MealType;
import com.valberen.dietplan.weight.widget.ExpandableHeightListView;
import com.valberen.dietplan.weight.widget.adapter.CountItemAdapter;

public class LogFoodFragment extends Fragment {

    /**
     * The four views below are assigned by ButterKnife.bind in onCreateView and stay null until
     * then.
     */
    @BindView(R.id.food_list)
    ExpandableHeightListView foodList;
    @BindView(R.id.food_cal)
    TextView foodTotalView;
    @BindView(R.id.food_title)
    TextView foodTitleView;
    @BindView(R.id.add_layout)
    View addView;

    /**
     * Starts at 0 and changes only through a RangeEvent with index 1. It is the date used for
     * loading, saving and outgoing events.
     */
    private long logDate;
    private CountItemAdapter foodAdapter;
    /**
     * Derived from the tag on every refresh. If no tag matches, it keeps its previous value, which
     * is 0 on first use.
     */
    private int mealType;
    /**
     * Analytics name for the current meal, reported when a popup item is chosen. It stays null
     * until a tag matches.
     */
    private String analyticsEvent;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.food_log_period, container, false);
        // Binding here fills the @BindView fields and wires clickAdd to the add_layout view.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        // Reloading on each resume shows items saved while the fragment was not visible.
        super.onResume();
        //reload items
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshList();
            }
        });
    }

    private void refreshList() {
        // The tag must equal String.valueOf of a MealType constant, compared case-insensitively.
        // For example, a tag equal to String.valueOf(MealType.DINNER) selects DINNER and
        // "LOG_CALORIE_DINNER". Later checks would override earlier ones if two constants shared a
        // value.
        String tag = getTag();
        if (String.valueOf(MealType.BREAKFAST).equalsIgnoreCase(tag)) {
            mealType = MealType.BREAKFAST;
            analyticsEvent = "LOG_CALORIE_BREAKFAST";
        } else if (String.valueOf(MealType.LUNCH).equalsIgnoreCase(tag)) {
            mealType = MealType.LUNCH;
            analyticsEvent = "LOG_CALORIE_LUNCH";
        }

        if (String.valueOf(MealType.DINNER).equalsIgnoreCase(tag)) {
            mealType = MealType.DINNER;
            analyticsEvent = "LOG_CALORIE_DINNER";
        }

        if (String.valueOf(MealType.SNACK_MORNING).equalsIgnoreCase(tag)) {
            mealType = MealType.SNACK_MORNING;
            analyticsEvent = "LOG_CALORIE_BREAKFAST_SNACK";
        }

        if (String.valueOf(MealType.SNACK_AFTERNOON).equalsIgnoreCase(tag)) {
            mealType = MealType.SNACK_AFTERNOON;
            analyticsEvent = "LOG_CALORIE_LUNCH_SNACK";
        }

        // The adapter is created once and reused. It is set on the list again and refilled on
        // every refresh.
        if (foodAdapter == null) {
            foodAdapter = new CountItemAdapter(getActivity());
        }
        foodList.setAdapter(foodAdapter);
        foodList.setExpanded(true);
        // The click passes the adapter's item id, not the list position, to openFoodItem.
        foodList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openFoodItem(id);
            }
        });
        //Load adapter and set value
        foodAdapter.loadItems(logDate, mealType);
        // The load is synchronous in this code, so the total read next reflects the items just
        // loaded.
        foodAdapter.notifyDataSetChanged();

        long total = foodAdapter.getTotalCalories();
        // A total of 450 shows "450 kCal". A total of 0 or less clears the text, so an empty meal
        // shows no figure.
        foodTotalView.setText(total > 0 ? String.valueOf(total) + " kCal" : "");

        //resource title
        if (mealType == MealType.BREAKFAST) {
            // If no meal type matched, the title keeps whatever text it already had.
            foodTitleView.setText(getString(R.string.label_breakfast));
        } else if (mealType == MealType.LUNCH) {
            foodTitleView.setText(getString(R.string.label_lunch));
        } else if (mealType == MealType.DINNER) {
            foodTitleView.setText(getString(R.string.label_dinner));
        } else if (mealType == MealType.SNACK_MORNING) {
            foodTitleView.setText(getString(R.string.label_snack_morning));
        } else if (mealType == MealType.SNACK_AFTERNOON) {
            foodTitleView.setText(getString(R.string.label_snack_afternoon));
        }

    }


    /**
     * Sends two posts one second apart: a RangeEvent 10 carrying the item id in its end field,
     * then a TimingEvent 4 carrying the id as elapsed, the log date as createdAt and a total of 1.
     */
    private void openFoodItem(final long id) {
        //Open food detail
        // first pass emit food id into list

        RangeEvent rEvent = new RangeEvent(10);
        rEvent.setEnd(id);
        EventBus.getDefault().post(rEvent);

        // The second post is delayed by one second so the first event's receiver has time to act
        // before the detail data arrives.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                TimingEvent tEvent = new TimingEvent(4);
                tEvent.setElapsed(id);
                tEvent.setCreatedAt(logDate);
                tEvent.setTotal(1);
                EventBus.getDefault().post(tEvent);
            }
        }, 1000);
    }

    /**
     * Same two-step pattern as openFoodItem. RangeEvent 9 comes first, then a TimingEvent 2 with
     * the meal type in startedAt, the log date in createdAt and 1 in elapsed.
     */
    private void openFoodPicker() {
        //Open the food picker
        RangeEvent rEvent = new RangeEvent(9);
        EventBus.getDefault().post(rEvent);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                TimingEvent tEvent = new TimingEvent(2);
                // mealType is read when the runnable runs, a second later, not when the picker is
                // opened.
                tEvent.setStartedAt(mealType);
                tEvent.setCreatedAt(logDate);
                tEvent.setElapsed(1);
                EventBus.getDefault().post(tEvent);
            }
        }, 1000);
    }

    /**
     * Lets the user log calories without picking a food. The item is saved under the current meal
     * and date.
     */
    private void showDirectInputDialog() {
        //Show dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.label_input_direct);
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_food_input_direct, null);
        final EditText nameValue = dialogView.findViewById(R.id.fd_name_value);
        final EditText caloriesValue = dialogView.findViewById(R.id.fd_calories_value);
        builder.setView(dialogView);

        builder.setPositiveButton(getString(R.string.label_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //check UI and insert database
                String name = nameValue.getText().toString();
                // Calories must be present and above zero. A blank name falls back to the generic
                // calorie label.
                String calStr = caloriesValue.getText().toString();
                // For example, "250" with name "Apple" saves an Apple item of 250. "0" or blank
                // shows the empty-data toast and saves nothing.
                if (!TextUtils.isEmpty(calStr) && Long.valueOf(calStr) > 0) {
                    CountItem item = new CountItem();
                    item.setTimePeriod(mealType);
                    item.setCount(Long.valueOf(calStr));
                    item.setTitle(TextUtils.isEmpty(name) ? getString(R.string.label_calorie) : name);
                    item.setDateAdded(logDate);
                    // The item is saved before refreshList so the reload includes it.
                    item.save();
                    dialog.dismiss();
                    //reload the list with the new item
                    refreshList();

                    // Announces the added amount, here the same 250, so other listeners can update
                    // their totals.
                    TimingEvent tEvent = new TimingEvent(6);
                    tEvent.setTotal(Long.valueOf(calStr).intValue());
                    EventBus.getDefault().post(tEvent);

                    EventTracker.trackScreen("log_food");
                } else {
                    Toast.makeText(getActivity(), getString(R.string.msg_data_empty), Toast.LENGTH_LONG).show();
                }
            }
        });
        // Cancel closes the dialog without saving.
        builder.setNegativeButton(getString(R.string.label_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    /**
     * Called through the ButterKnife click binding on add_layout.
     */
    @OnClick(R.id.add_layout)
    public void clickAdd() {
        // Anchoring the popup to the add view makes it appear next to the button that was tapped.
        PopupMenu popupMenu = new PopupMenu(getContext(), addView);
        MenuInflater menuInflater = popupMenu.getMenuInflater();
        menuInflater.inflate(R.menu.food_log_popup_menu, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Menu ids other than food and calorie open nothing, but the analytics call below
                // still runs.
                if (item.getItemId() == R.id.food) {
                    openFoodPicker();
                } else if (item.getItemId() == R.id.calorie) {
                    showDirectInputDialog();
                }
                // Reports the current meal's analytics name for any item chosen. It may be null if
                // no tag matched.
                EventTracker.trackError(analyticsEvent);
                // Returning true marks the click as handled.
                return true;
            }
        });
        popupMenu.show();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The two onEventMainThread handlers receive events only while the fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Index 1 carries the newly chosen date in start. Any other index is ignored.
     */
    public void onEventMainThread(RangeEvent event) {
        //check for date only
        if (event.getIndex() == 1) {
            //refresh-data on view
            logDate = event.getStart();
            refreshList();
        }
    }

    public void onEventMainThread(TimingEvent event) {
        if (event.getIndex() == 6) {
            // Only the fragment whose meal type matches startedAt reloads, so sibling meal
            // fragments on the same screen ignore each other's changes.
            if (event.getStartedAt() == mealType) {
                refreshList();
            }
        }
    }

}
