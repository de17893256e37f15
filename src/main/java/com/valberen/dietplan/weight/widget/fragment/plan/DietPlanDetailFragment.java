/*
 * Loads one diet plan from the Firebase Realtime Database path guide/recipes/diet_plans/<planId>
 * and shows each plan day as a card of recipes grouped by meal slot. It can also log the whole
 * plan as food entries starting from a picked date. Loading runs in two steps: loadPlanData
 * watches the plan node until its data child arrives, then loadMealItems reads that child's
 * entries, groups them by day into dayItemsMap, and renders once the number received equals the
 * data child's count. setPlanId has to be called before onCreateView, because the query paths are
 * built from planId there. onDestroyView detaches both listeners.
 */
package com.valberen.dietplan.weight.widget.fragment.plan;

import android.app.DatePickerDialog;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.Query;
import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.activity.event.MappedLabelEvent;
import com.valberen.dietplan.weight.remote.ChildAddedListener;
import com.valberen.dietplan.weight.remote.FirebaseUtil;
import com.valberen.dietplan.weight.model.DietMealPlanItem;
import com.valberen.dietplan.weight.model.Image;
import com.valberen.dietplan.weight.util.AppUtils;
import com.valberen.dietplan.weight.widget.ITextView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;

public class DietPlanDetailFragment extends Fragment {

    private View rootView;
    /**
     * Kept from onCreateView because the Firebase callback renders later and needs it to inflate
     * the day cards.
     */
    private LayoutInflater layoutInflater;
    /**
     * The parent given to onCreateView, used only as the inflation parent for day cards.
     */
    private ViewGroup container;
    /**
     * Plan entries keyed by day number; rendering and logging both look days up as 1, 2, ... up to
     * the map's size.
     */
    private Map<Integer, List<DietMealPlanItem>> dayItemsMap = new HashMap<>();
    /**
     * Set through setPlanId. It builds the query paths and, lowercased, is the preference key that
     * unlocks the calendar action.
     */
    private String planId;
    private View calendarButton;
    /**
     * The queries and their listeners are kept so onDestroyView can detach them.
     */
    private Query planQuery;
    private ChildEventListener planListener;
    private Query itemsQuery;
    private ChildEventListener itemsListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.diet_plan_detail_layout, container, false);
        layoutInflater = inflater;
        this.container=container;
        loadPlanData();
        return rootView;
    }

    private void showMealPlans(final Map<Integer, List<DietMealPlanItem>> mealPlansParam, LayoutInflater inflater, ViewGroup parent) {
        // With nothing to show, the method returns before the calendar button is made visible, so
        // the button appears only once at least one day has loaded.
        if (mealPlansParam == null || mealPlansParam.isEmpty()) return;
        ImageView icCal = rootView.findViewById(R.id.ic_cal);
        icCal.setColorFilter(Color.parseColor("#27ae60"), PorterDuff.Mode.SRC_ATOP);

        calendarButton = rootView.findViewById(R.id.btn_calendar);
        calendarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The saved boolean under the lowercased plan id, false by default, decides the
                // action: false posts MappedLabelEvent 34 for other subscribers and stops, true
                // opens the date picker.
                boolean isPro = AppUtils.getBoolean(getActivity(), planId.toLowerCase(), false);
                if (!isPro) {
                    EventBus.getDefault().post(new MappedLabelEvent(34));
                    return;
                }
                showDatePicker();

            }
        });
        calendarButton.setVisibility(View.VISIBLE);
        LinearLayout container = rootView.findViewById(R.id.container);
        // Clearing first stops a second render from stacking duplicate cards. This local
        // LinearLayout hides the container field, which arrives here as parent.
        container.removeAllViews();

        // Days are fetched by key 1..size. Keys {1, 2, 3} render three cards, while keys {1, 3}
        // give size 2, render day 1, and get null for key 2, which addDayCard skips, so day 3 is
        // never reached.
        for (int i = 1; i <= mealPlansParam.size(); i++) {
            List<DietMealPlanItem> dietMealPlans = mealPlansParam.get(i);
            addDayCard(container, dietMealPlans, inflater, parent);
        }
    }


    private void showDatePicker() {
        DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                // DatePicker's month is 0-based like Calendar.MONTH, so the picked values go in
                // unchanged. The time is set to 12:00:00, while milliseconds keep their current
                // value.
                Calendar cal = Calendar.getInstance();
                cal.set(Calendar.YEAR, year);
                cal.set(Calendar.MONTH, month);
                cal.set(Calendar.DATE, day);
                cal.set(Calendar.HOUR_OF_DAY, 12);
                cal.set(Calendar.MINUTE, 0);
                cal.set(Calendar.SECOND, 0);
                DateTime date = new DateTime(cal.getTime());
                // Every entry saved from this one pick carries the same logId.
                long logId = System.currentTimeMillis();

                // log each plan day's meals on consecutive days from the picked date
                for (int i = 0; i < dayItemsMap.size(); i++) {
                    List<DietMealPlanItem> items = dayItemsMap.get(i + 1);
                    // A day with no entries still moves the date forward below, so later days keep
                    // their offset from the picked date.
                    if (items == null) items = new ArrayList<DietMealPlanItem>();
                    for (DietMealPlanItem item : items) {
                        Image image = new Image();
                        // Each recipe becomes an Image with category 1, one serving, the item's
                        // time code as its meal period, and its plan day's date.
                        image.setCate(1L);
                        image.setDateAdded(AppUtils.toDateValue(date.toDate()));
                        image.setTitle(item.getRecipe());
                        image.setFoodServingNum(1.0);
                        image.setMealPeriod(item.getTime());
                        image.setLogId(logId);
                        TextUtils.isEmpty(item.getRecipeNum());
                        image.saveWithSync();

                    }
                    // Picking day D for a three-day plan logs day 1 on D, day 2 on D + 1 and day 3
                    // on D + 2.
                    date = date.plusDays(1);
                }

                // The success toast shows after the loop, since nothing here checks what
                // saveWithSync returned.
                Toast.makeText(getActivity(), R.string.msg_save_success, Toast.LENGTH_SHORT).show();
            }
        };
        Calendar now = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(AppUtils.getDialogContext(getActivity()), dateSetListener, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.setTitle(R.string.title_pick_first_date);
        datePickerDialog.show();
    }

    private void addDayCard(LinearLayout container, List<DietMealPlanItem> recipeItems, LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // A null or empty day adds no card.
        if (recipeItems == null || recipeItems.isEmpty()) return;
        View view = layoutInflater.inflate(R.layout.diet_plan_item_temp, viewGroup, false);

        LinearLayout recipeLayoutBf = view.findViewById(R.id.bf_recipe_layout);
        LinearLayout recipeLayoutBfSn = view.findViewById(R.id.bf_sn_recipe_layout);
        LinearLayout recipeLayoutLu = view.findViewById(R.id.lu_recipe_layout);
        LinearLayout recipeLayoutLuSn = view.findViewById(R.id.lu_sn_recipe_layout);
        LinearLayout recipeLayoutDi = view.findViewById(R.id.di_recipe_layout);
        LinearLayout recipeLayoutDs = view.findViewById(R.id.ds_recipe_layout);
        LinearLayout recipeLayoutSn = view.findViewById(R.id.sn_recipe_layout);
        // One MarginLayoutParams with an 8-pixel top margin is shared by every recipe row in the
        // card; setMargins takes pixels, not dp.
        MarginLayoutParams params = new MarginLayoutParams(MarginLayoutParams.MATCH_PARENT, MarginLayoutParams.WRAP_CONTENT);
        params.setMargins(0, 8, 0, 0);
        for (DietMealPlanItem model : recipeItems) {
            // The time code picks the section: 1 bf, 2 bf_sn, 3 lu, 4 lu_sn, 5 di, 6 sn, 7 ds. Any
            // other code adds no row.
            switch (model.getTime()) {
                case 1:
                    ITextView ibf = new ITextView(getContext());
                    ibf.setText(model.getRecipe());
                    ibf.setTextColor(Color.GRAY);
                    recipeLayoutBf.addView(ibf, params);
                    // Only the case-1 row has its params replaced after adding. It gets a
                    // wrap-content width and an 80-pixel height, and loses the shared top margin.
                    ibf.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 80));
                    ibf.setBackgroundResource(R.drawable.bk_button_transparent_selector);
                    bindRecipeClick(ibf, model.getRecipeNum());
                    break;
                case 2:
                    ITextView ibfSn = new ITextView(getContext());
                    ibfSn.setText(model.getRecipe());
                    ibfSn.setTextColor(Color.GRAY);
                    recipeLayoutBfSn.addView(ibfSn, params);
                    ibfSn.setBackgroundResource(R.drawable.bk_button_transparent_selector);
                    bindRecipeClick(ibfSn, model.getRecipeNum());
                    break;
                case 3:
                    ITextView iLu = new ITextView(getContext());
                    iLu.setText(model.getRecipe());
                    iLu.setTextColor(Color.GRAY);
                    recipeLayoutLu.addView(iLu, params);
                    iLu.setBackgroundResource(R.drawable.bk_button_transparent_selector);
                    bindRecipeClick(iLu, model.getRecipeNum());
                    break;
                case 4:
                    ITextView iLuSn = new ITextView(getContext());
                    iLuSn.setText(model.getRecipe());
                    iLuSn.setTextColor(Color.GRAY);
                    recipeLayoutLuSn.addView(iLuSn, params);
                    iLuSn.setBackgroundResource(R.drawable.bk_button_transparent_selector);
                    bindRecipeClick(iLuSn, model.getRecipeNum());
                    break;

                case 5:
                    ITextView iDi = new ITextView(getContext());
                    iDi.setText(model.getRecipe());
                    iDi.setTextColor(Color.GRAY);
                    recipeLayoutDi.addView(iDi, params);
                    iDi.setBackgroundResource(R.drawable.bk_button_transparent_selector);
                    bindRecipeClick(iDi, model.getRecipeNum());
                    break;

                case 7:
                    ITextView iDs = new ITextView(getContext());
                    iDs.setText(model.getRecipe());
                    iDs.setTextColor(Color.GRAY);
                    recipeLayoutDs.addView(iDs, params);
                    iDs.setBackgroundResource(R.drawable.bk_button_transparent_selector);
                    bindRecipeClick(iDs, model.getRecipeNum());
                    break;

                case 6:
                    ITextView iSn = new ITextView(getContext());
                    iSn.setText(model.getRecipe());
                    iSn.setTextColor(Color.GRAY);
                    recipeLayoutSn.addView(iSn, params);
                    iSn.setBackgroundResource(R.drawable.bk_button_transparent_selector);
                    bindRecipeClick(iSn, model.getRecipeNum());
                    break;
                default:
                    break;
            }
        }
        // Each section header and its separator are hidden when that section got no rows, so a day
        // with only code-3 items shows just the lu block. di pairs with di_sn_sp, and ds has no
        // separator.
        view.findViewById(R.id.bf).setVisibility(recipeLayoutBf.getChildCount() > 0 ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.bf_sp).setVisibility(recipeLayoutBf.getChildCount() > 0 ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.bf_sn).setVisibility(recipeLayoutBfSn.getChildCount() > 0 ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.bf_sn_sp).setVisibility(recipeLayoutBfSn.getChildCount() > 0 ? View.VISIBLE : View.GONE);

        view.findViewById(R.id.lu).setVisibility(recipeLayoutLu.getChildCount() > 0 ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.lu_sp).setVisibility(recipeLayoutLu.getChildCount() > 0 ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.lu_sn).setVisibility(recipeLayoutLuSn.getChildCount() > 0 ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.lu_sn_sp).setVisibility(recipeLayoutLuSn.getChildCount() > 0 ? View.VISIBLE : View.GONE);

        view.findViewById(R.id.sn).setVisibility(recipeLayoutSn.getChildCount() > 0 ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.sn_sp).setVisibility(recipeLayoutSn.getChildCount() > 0 ? View.VISIBLE : View.GONE);

        view.findViewById(R.id.di).setVisibility(recipeLayoutDi.getChildCount() > 0 ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.di_sn_sp).setVisibility(recipeLayoutDi.getChildCount() > 0 ? View.VISIBLE : View.GONE);


        view.findViewById(R.id.ds).setVisibility(recipeLayoutDs.getChildCount() > 0 ? View.VISIBLE : View.GONE);

        ImageView icon_bf = view.findViewById(R.id.bf_icon);
        ImageView icon_bf_sn = view.findViewById(R.id.bf_sn_icon);
        ImageView icon_lu = view.findViewById(R.id.lu_icon);
        ImageView icon_lu_sn = view.findViewById(R.id.lu_sn_icon);
        ImageView icon_di = view.findViewById(R.id.di_icon);
        ImageView icon_sn = view.findViewById(R.id.sn_icon);
        ImageView icon_ds = view.findViewById(R.id.ds_icon);
        int color = Color.parseColor("#ff239654");
        PorterDuff.Mode mode = PorterDuff.Mode.SRC_ATOP;
        icon_bf.setColorFilter(color, mode);
        icon_bf_sn.setColorFilter(color, mode);
        icon_lu.setColorFilter(color, mode);
        icon_lu_sn.setColorFilter(color, mode);
        icon_di.setColorFilter(color, mode);
        icon_sn.setColorFilter(color, mode);
        icon_ds.setColorFilter(color, mode);
        TextView label_day = view.findViewById(R.id.title_day);
        // The card title takes the first item's day number, which every item in the list shares
        // because they were grouped by day.
        label_day.setText(getString(R.string.label_one_day).replace("{0}", String.valueOf(recipeItems.get(0).getDay())));

        MarginLayoutParams containerParams = new MarginLayoutParams(MarginLayoutParams.MATCH_PARENT, MarginLayoutParams.WRAP_CONTENT);
        // Card margins are in pixels: 16 on the sides and top, and 8 below.
        containerParams.setMargins(16, 16, 16, 8);
        container.addView(view, containerParams);
    }

    /**
     * Tapping a recipe posts MappedLabelEvent 21 with the item's recipeNum as PARAM_PATH and the
     * plan id as PARAM_CID. recipeNum is null when the entry had no recipeNum child.
     */
    private void bindRecipeClick(View view, final String path) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MappedLabelEvent e = new MappedLabelEvent(21);
                e.getMap().put("PARAM_PATH", path);
                e.getMap().put("PARAM_CID", planId);
                EventBus.getDefault().post(e);

            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching stops Firebase callbacks from rendering into a destroyed view. itemsQuery is
        // still null when the data child never arrived.
        if (planQuery != null) planQuery.removeEventListener(planListener);
        if (itemsQuery != null) itemsQuery.removeEventListener(itemsListener);
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    /**
     * Only the child named data matters. Its child count becomes the total that loadMealItems
     * waits for, and a data child with no entries leaves the screen empty.
     */
    public void loadPlanData() {
        planQuery = FirebaseUtil.rootRef()
                .child("guide/recipes/diet_plans/" + planId)
                .orderByPriority()
                .limitToFirst(1000);
        planListener = planQuery.addChildEventListener(new ChildAddedListener() {
                    @Override
                    public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                        String key = dataSnapshot.getKey();
                        if (key.equals("data")) {
                            long number = dataSnapshot.getChildrenCount();
                            if (number > 0)
                                loadMealItems(number);
                        }
                    }
                });
    }


    /**
     * Number of data entries received by the current items listener; loadMealItems resets it.
     */
    int recordCount = 0;

    private void loadMealItems(final long total) {
        // Resetting both the counter and the map before a new query keeps entries from an earlier
        // load out of the count and out of the cards.
        recordCount = 0;
        dayItemsMap.clear();
        itemsQuery = FirebaseUtil.rootRef()
                .child("guide/recipes/diet_plans/" + planId + "/data")
                .orderByPriority()
                .limitToFirst(1000);
        itemsListener = itemsQuery.addChildEventListener(new ChildAddedListener() {
                    @Override
                    public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                        recordCount++;
                        // Entries without a day child still count toward the total but add nothing
                        // to the map.
                        if (dataSnapshot.hasChild("day")) {
                            // Day and time are parsed from the value's text with Integer.valueOf,
                            // which throws NumberFormatException on text that is not a whole
                            // number.
                            int day = Integer.valueOf(dataSnapshot.child("day").getValue().toString());
                            // A list is created the first time a day appears, so entries of one
                            // day gather in a single list in arrival order.
                            List<DietMealPlanItem> mealPlansPerDay = dayItemsMap.get(day);
                            if (mealPlansPerDay == null) {
                                mealPlansPerDay = new ArrayList<DietMealPlanItem>();
                                dayItemsMap.put(day, mealPlansPerDay);
                            }
                            DietMealPlanItem dayPlanItem = new DietMealPlanItem();
                            dayPlanItem.setDay(day);
                            if (dataSnapshot.hasChild("time"))
                                dayPlanItem.setTime(Integer.valueOf(dataSnapshot.child("time").getValue().toString()));
                            if (dataSnapshot.hasChild("recipe"))
                                dayPlanItem.setRecipe(dataSnapshot.child("recipe").getValue().toString());
                            if (dataSnapshot.hasChild("recipeNum"))
                                dayPlanItem.setRecipeNum(dataSnapshot.child("recipeNum").getValue().toString());
                            mealPlansPerDay.add(dayPlanItem);
                        }


                        // render once every child of the plan has arrived
                        if (recordCount == total) {
                            // Later arrivals push recordCount past total, so they do not trigger
                            // another render.
                            showMealPlans(dayItemsMap, layoutInflater, container);
                        }
                    }
                });
    }

}
