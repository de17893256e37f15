/*
 * Shows one food's serving, nutrition and point value, fetched once by key from a Firebase list,
 * and lets the user save it locally or add it to a plan. onCreateView sends the user to plan
 * selection when no point type is stored. Otherwise it starts ads and calls loadFood, whose child
 * listener hands the snapshot to bindFood. bindFood parses the first portion into the shared food
 * field, fills the text views and clicks the checked chip, so applyChipPoints picks that chip's
 * point count. The action button opens a lazily built bottom sheet whose two entries store the
 * food, then open either a detail screen or a plan-item fragment. setFoodId must run before the
 * view is created.
 */
package com.valberen.dietplan.common.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.Query;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.valberen.dietplan.common.db.dao.FoodQuery;
import com.valberen.dietplan.common.db.entity.Food;
import com.valberen.dietplan.common.db.entity.PlanItem;
import com.valberen.dietplan.common.ui.activity.CommonActivity;
import com.valberen.dietplan.common.ui.activity.FoodRecipeDetailActivity;
import com.valberen.dietplan.common.util.AnalyticsLogger;
import com.valberen.dietplan.common.util.AppUtils;
import com.valberen.dietplan.weight.remote.ChildAddedListener;
import com.valberen.dietplan.common.util.Constants;
import com.valberen.dietplan.common.util.FirebaseReferences;
import com.valberen.dietplan.common.util.MapValues;
import com.valberen.dietplan.common.util.PointSettings;
import com.valberen.dietplan.pro.wwpoints.R;

import java.util.List;
import java.util.Map;

public class FoodPointDetailFragment extends Fragment {
    @BindView(R.id.chip_group)
    ChipGroup chipGroup;
    @BindView(R.id.chip_green)
    Chip chipGreen;
    @BindView(R.id.chip_blue)
    Chip chipBlue;
    @BindView(R.id.chip_purple)
    Chip chipPurple;
    @BindView(R.id.chip_free)
    Chip chipFree;
    @BindView(R.id.chip_plus)
    Chip chipPlus;
    @BindView(R.id.chip_original)
    Chip chipOriginal;
    @BindView(R.id.food_title)
    TextView titleView;
    @BindView(R.id.servings)
    TextView servings;
    @BindView(R.id.food_group)
    TextView foodGroup;
    @BindView(R.id.point_value)
    TextView pointValue;
    @BindView(R.id.nut_calorie)
    TextView nutCalorie;
    @BindView(R.id.nut_protein)
    TextView nutProtein;
    @BindView(R.id.nut_carbs)
    TextView nutCarbs;
    @BindView(R.id.nut_fat)
    TextView nutFat;
    @BindView(R.id.nut_sat_fat)
    TextView nutSatFat;
    @BindView(R.id.nut_fiber)
    TextView nutFiber;
    @BindView(R.id.nut_alcohol)
    TextView nutAlcohol;
    @BindView(R.id.nut_sugar_alcohol)
    TextView nutSugarAlcohol;
    @BindView(R.id.nut_sugar)
    TextView nutSugar;
    @BindView(R.id.place_holder)
    View placeHolder;
    @BindView(R.id.ad_view)
    AdView adView;
    @BindView(R.id.bottom_sheet)
    View bottomSheet;
    @BindView(R.id.btn_action)
    View btnAction;

    /**
     * Filled only by bindFood once a portion with a nutrition block is parsed; it is null before
     * that, and applyChipPoints returns early while it is.
     */
    private Food food;
    /**
     * Built on the first showMenuAdd and set back to null when dismissed, so the next tap builds a
     * fresh dialog.
     */
    private BottomSheetDialog sheetDialog;
    /**
     * Behaviour of the in-layout bottom sheet view; only set when onCreateView passes the
     * point-type check.
     */
    private BottomSheetBehavior sheetBehavior;
    /**
     * Key looked up in the remote list, and also the number under which the food is saved locally.
     */
    private String foodId;
    private FirebaseAnalytics analytics;
    /**
     * Query and listener are kept as a pair so onDestroyView can remove exactly the listener that
     * loadFood attached.
     */
    private Query foodQuery;
    private ChildEventListener foodListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle savedState) {
        View view = inflater.inflate(R.layout.food_point_detail, group, false);
        ButterKnife.bind(this, view);
        // With no point type stored, the user is sent to plan selection and the host activity is
        // finished. The returned view is never loaded, and analytics and sheetBehavior stay null.
        if (TextUtils.isEmpty(PointSettings.getPointType(getActivity()))) {
            Intent intent = new Intent(getActivity(), CommonActivity.class);
            // The extra "f" carries the fragment class name for CommonActivity to show.
            intent.putExtra("f", SelectPlanFragment.class.getCanonicalName());
            getActivity().startActivity(intent);
            getActivity().finish();
            return view;
        }

        analytics = FirebaseAnalytics.getInstance(getActivity());
        sheetBehavior = BottomSheetBehavior.from(bottomSheet);

        // loadFood only attaches a listener, so the view is returned before any food data arrives.
        initAds();
        loadFood();
        AnalyticsLogger.logEvent(analytics, "opt_view_food", "opt_view_food");
        return view;
    }

    @Override
    public void onDestroyView() {
        // Removing the listener stops later snapshots from calling bindFood on views being torn
        // down; both fields are cleared so a second call does nothing.
        if (foodQuery != null && foodListener != null) {
            foodQuery.removeEventListener(foodListener);
        }
        foodQuery = null;
        foodListener = null;
        super.onDestroyView();
    }

    @OnClick(R.id.btn_back)
    public void clickBack() {
        // getActivity() is null once the fragment is detached, so a late click is ignored.
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    private void initAds() {
        // Premium users get no ad request, and the ad view keeps whatever visibility the layout
        // gives it.
        if (AppUtils.isItemUnlocked(getActivity(), "premium")) {
            return;
        }

        MobileAds.initialize(getActivity());
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // The view is shown as soon as the request is issued, not when the ad finishes loading.
        adView.setVisibility(View.VISIBLE);
    }

    /**
     * Must be called before the view is created: loadFood reads foodId during onCreateView and is
     * not rerun when it changes.
     */
    public void setFoodId(String foodId) {
        this.foodId = foodId;
    }

    private void loadFood() {
        try {
            // The action button stays hidden and the placeholder shown until bindFood finishes
            // with a usable portion; if no child matches, the screen stays in this state.
            btnAction.setVisibility(View.GONE);
            placeHolder.setVisibility(View.VISIBLE);
            // The listener filters the key to equal foodId, so onChildAdded fires once per
            // matching child. It never fires when nothing matches. The listener is removed in
            // onDestroyView.
            foodQuery = FirebaseReferences.getPointsReference("prd/database/").child("list")
                    .orderByKey().equalTo(foodId);
            // addChildEventListener returns the listener it was given, which is kept here for
            // later removal.
            foodListener = foodQuery.addChildEventListener(new ChildAddedListener() {
                @Override
                public void onChildAdded(@NonNull DataSnapshot snapshot, @Nullable String previousChildName) {
                    try {
                        // The snapshot value is turned into a string and parsed as JSON in
                        // bindFood; any failure here, including a null value, is only printed.
                        String foodStr = snapshot.getValue().toString();
                        bindFood(foodStr);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindFood(String foodStr) {
        try {
            // Stored point type, defaulting to the free label. Each chip is checked when its tag
            // equals this value ignoring case, and a value matching no tag leaves all six
            // unchecked.
            String pointType = AppUtils.loadString(getActivity(), "PARAM_POINT_TYPE", getString(R.string.label_point_free));
            chipGreen.setChecked(chipGreen.getTag().toString().equalsIgnoreCase(pointType));
            chipBlue.setChecked(chipBlue.getTag().toString().equalsIgnoreCase(pointType));
            chipPurple.setChecked(chipPurple.getTag().toString().equalsIgnoreCase(pointType));
            chipFree.setChecked(chipFree.getTag().toString().equalsIgnoreCase(pointType));
            chipPlus.setChecked(chipPlus.getTag().toString().equalsIgnoreCase(pointType));
            chipOriginal.setChecked(chipOriginal.getTag().toString().equalsIgnoreCase(pointType));

            // No chip matched the stored type, so the free chip becomes the default.
            if (chipGroup.findViewById(chipGroup.getCheckedChipId()) == null) {
                chipFree.setChecked(true);
            }
            Gson gson = new GsonBuilder().create();
            // Parsed into an untyped Map, Gson returns every JSON number as a Double, which is why
            // all numeric fields are read with getDouble.
            Map foodItem = gson.fromJson(foodStr, Map.class);

            // Only the first portion is used. With no portions or no nutrition block the method
            // returns early, keeping the placeholder up and leaving food as it was.
            List portions = (List) foodItem.get("portions");
            if (portions == null || portions.isEmpty()) {
                return;
            }
            Map portion = (Map) portions.get(0);
            Map mapNut = (Map) portion.get("nutrition");
            if (mapNut == null) {
                return;
            }

            food = new Food();
            food.setName(MapValues.getString(foodItem, "name"));
            food.setNo(MapValues.getString(foodItem, "_id"));
            food.setFoodGroup(MapValues.getString(foodItem, "type"));
            food.setServing(MapValues.getString(portion, "_servingDesc"));
            // Casting truncates toward zero, so 152.9 calories shows as 152.
            food.setCalories((int) MapValues.getDouble(mapNut, "calories"));
            food.setProtein(MapValues.getDouble(mapNut, "protein"));
            food.setCarb(MapValues.getDouble(mapNut, "carbs"));
            food.setFat(MapValues.getDouble(mapNut, "fat"));
            food.setSatFat(MapValues.getDouble(mapNut, "saturatedFat"));
            food.setFiber(MapValues.getDouble(mapNut, "fiber"));
            food.setSugar(MapValues.getDouble(mapNut, "sugar"));
            food.setAlcohol(MapValues.getDouble(mapNut, "alcohol"));
            food.setSugarAlcohol(MapValues.getDouble(mapNut, "sugarAlcohol"));

            // Point counts are truncated the same way, so a precise value of 3.7 is stored as 3
            // points.
            food.setPointGreen((long) MapValues.getDouble(portion, "smartPointsCountPrecise"));
            food.setPointFree((long) MapValues.getDouble(portion, "freestyleCountPrecise"));
            food.setPointPurple((long) MapValues.getDouble(portion, "tier3CountPrecise"));
            food.setPointPlus((long) MapValues.getDouble(portion, "pointsPlusCountPrecise"));
            food.setPointOriginal((long) MapValues.getDouble(portion, "freestyleNoCount"));

            titleView.setText(food.getName());
            foodGroup.setText(food.getFoodGroup());
            servings.setText(food.getServing());
            // This shows whatever points the new Food holds before any chip is applied; the chip
            // click below replaces it.
            pointValue.setText(String.valueOf(food.getPoints()));

            nutCalorie.setText(String.valueOf(food.getCalories()));
            nutProtein.setText(String.valueOf(food.getProtein()));
            nutCarbs.setText(String.valueOf(food.getCarb()));
            nutFat.setText(String.valueOf(food.getFat()));
            nutFiber.setText(String.valueOf(food.getFiber()));
            nutSugar.setText(String.valueOf(food.getSugar()));
            nutSatFat.setText(String.valueOf(food.getSatFat()));
            nutAlcohol.setText(String.valueOf(food.getAlcohol()));
            nutSugarAlcohol.setText(String.valueOf(food.getSugarAlcohol()));

            // Clicking the checked chip runs its handler, which recolours the chips and writes
            // that chip's count into food and pointValue. It must come after food is assigned,
            // since applyChipPoints ignores calls while food is null.
            int checkedChipId = chipGroup.getCheckedChipId();
            // If the checked id matches no view, the free chip is used instead.
            Chip checked = chipGroup.findViewById(checkedChipId) != null ? (Chip) chipGroup.findViewById(checkedChipId) : chipFree;
            checked.callOnClick();

            // Reached only when parsing and binding succeeded; any exception above leaves the
            // loading state in place.
            placeHolder.setVisibility(View.GONE);
            btnAction.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each chip handler does the same two steps, differing only in the chip it passes.
     */
    @OnClick(R.id.chip_green)
    public void clickChipGreen() {
        onChipSelected(chipGreen);
    }

    @OnClick(R.id.chip_blue)
    public void clickChipBlue() {
        onChipSelected(chipBlue);
    }

    @OnClick(R.id.chip_purple)
    public void clickChipPurple() {
        onChipSelected(chipPurple);
    }

    @OnClick(R.id.chip_free)
    public void clickChipFree() {
        onChipSelected(chipFree);
    }

    @OnClick(R.id.chip_plus)
    public void clickChipPlus() {
        onChipSelected(chipPlus);
    }

    @OnClick(R.id.chip_original)
    public void clickChipOriginal() {
        onChipSelected(chipOriginal);
    }

    /**
     * Colours are updated first from the chips' checked states, then the given chip's points are
     * applied.
     */
    private void onChipSelected(Chip chip) {
        updateChipColors();
        applyChipPoints(chip);
    }

    private void applyChipPoints(Chip chip) {
        if (food == null) {
            return;
        }

        // An id not listed in the switch keeps 0 points.
        long point = 0;
        switch (chip.getId()) {
            case R.id.chip_green:
                point = food.getPointGreen();
                break;
            case R.id.chip_purple:
                point = food.getPointPurple();
                break;
            // blue shows the freestyle points
            case R.id.chip_blue:
            case R.id.chip_free:
                point = food.getPointFree();
                break;
            case R.id.chip_plus:
                point = food.getPointPlus();
                break;
            case R.id.chip_original:
                point = food.getPointOriginal();
                break;
        }

        // The chip's tag is stored as the point type next to the count; for example, purple with a
        // tier count of 5 sets points to 5 and shows "5".
        food.setPointType(chip.getTag().toString());
        food.setPoints(point);
        pointValue.setText(String.valueOf(point));
    }

    private void updateChipColors() {
        // Each chip is recoloured from its own checked state: accent when checked, white
        // otherwise.
        int primaryAccent = getResources().getColor(R.color.primaryAccent, getActivity().getTheme());
        chipGreen.setTextColor(!chipGreen.isChecked() ? Color.WHITE : primaryAccent);
        chipBlue.setTextColor(!chipBlue.isChecked() ? Color.WHITE : primaryAccent);
        chipPurple.setTextColor(!chipPurple.isChecked() ? Color.WHITE : primaryAccent);
        chipFree.setTextColor(!chipFree.isChecked() ? Color.WHITE : primaryAccent);
        chipPlus.setTextColor(!chipPlus.isChecked() ? Color.WHITE : primaryAccent);
        chipOriginal.setTextColor(!chipOriginal.isChecked() ? Color.WHITE : primaryAccent);
    }

    @OnClick(R.id.btn_action)
    public void showMenuAdd() {
        // An expanded inline sheet is collapsed before the dialog opens over it.
        if (sheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
        // The dialog and its two click targets are built only when none exists; onSheetDismissed
        // clears it, so a dismissed dialog is never reused.
        if (sheetDialog == null) {
            View v = getLayoutInflater().inflate(R.layout.point_detail_sheet_list, null);
            sheetDialog = new BottomSheetDialog(getContext());
            sheetDialog.setContentView(v);
            sheetDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            v.findViewById(R.id.favorite).setOnClickListener(this::saveAsFavorite);
            v.findViewById(R.id.calendar).setOnClickListener(this::onCalendarClicked);

            sheetDialog.setOnDismissListener(this::onSheetDismissed);
        }

        // Repeated taps while the dialog is open do not show it twice.
        if (!sheetDialog.isShowing()) {
            sheetDialog.show();
        }
    }

    private void saveAsFavorite(View v) {
        // Dismissing first also leads onSheetDismissed to clear sheetDialog.
        sheetDialog.dismiss();

        if (getActivity() == null) {
            return;
        }

        // Any stored row with this number is deleted before saving, so repeated saves replace the
        // earlier copy instead of adding another.
        Food existed = FoodQuery.getFoodByNo(foodId);
        if (existed != null) {
            existed.delete();
        }

        // The number is reset to foodId and the category to "custom" before saving; the detail
        // activity is then given that number.
        food.setNo(foodId);
        food.setCate("custom");
        food.save();

        Intent intent = new Intent(getActivity(), FoodRecipeDetailActivity.class);
        intent.putExtra("P_ID", food.getNo());
        intent.putExtra("P_FOOD_RECIPE", "food");
        getActivity().startActivity(intent);

        AnalyticsLogger.logEvent(analytics, "opt_favorite_food", "opt_favorite_food");
        Toast.makeText(getActivity(), "Saved successfully!", Toast.LENGTH_SHORT).show();
    }

    private void onCalendarClicked(View v) {
        // The sheet is closed before the plan fragment is opened.
        sheetDialog.dismiss();
        openPlanDetail();
    }

    private void onSheetDismissed(DialogInterface di) {
        sheetDialog = null;
    }

    private void openPlanDetail() {
        // A null or non-positive id means the row is not stored yet, so it is saved before the
        // plan fragment receives it.
        if (food.getId() == null || food.getId() <= 0) {
            // not stored yet: save it without a category
            food.setCate(null);
            food.save();
        }

        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FoodPlanDetailFragment fragment = new FoodPlanDetailFragment();
        // Passes the food, the default period and today's date key.
        fragment.initPlanItem(99999999L, food, Constants.DEFAULT_PERIOD, AppUtils.currentDateKey());
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // The fragment is added over android.R.id.content and put on the back stack, so back or
        // popBackStack returns to this screen.
        transaction
                .add(android.R.id.content, fragment)
                .addToBackStack(null)
                .commit();
        // The listener is set right after commit, which only schedules the transaction, so it is
        // in place before the fragment runs.
        fragment.setResultListener((type, item) -> onPlanItemPicked(fragmentManager, type, item));
    }

    /**
     * Whatever type and item are picked, the plan fragment is closed by popping the back stack.
     */
    private static void onPlanItemPicked(FragmentManager fragmentManager, int type, PlanItem item) {
        fragmentManager.popBackStack();
    }

}
