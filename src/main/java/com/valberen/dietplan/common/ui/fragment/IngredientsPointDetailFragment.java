/*
 * Displays a point value and nutrient breakdown worked out from an ingredients string, and lets
 * the user choose a point type and save the result as a food or plan entry. The host must call
 * setIngredients before the view is created, because onCreateView reads that text once:
 * loadIngredients parses it into a Recipe, then populateViews fills both lists and fires the
 * checked chip. Each chip tap goes through selectChip, which recolours the chips and writes the
 * chosen total into the recipe's stored id and the point label. onResume toggles the lock overlay
 * and action button, and the action button opens a bottom-sheet dialog whose two entries save a
 * Food record or push a plan-detail fragment.
 */
package com.valberen.dietplan.common.ui.fragment;

import android.annotation.SuppressLint;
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

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.valberen.dietplan.common.db.entity.Food;
import com.valberen.dietplan.common.db.entity.PlanItem;
import com.valberen.dietplan.common.db.dao.FoodQuery;
import com.valberen.dietplan.common.ui.adapter.IngredientAdapter2;
import com.valberen.dietplan.common.ui.adapter.IngredientImageAdapter;
import com.valberen.dietplan.common.ui.activity.FoodRecipeDetailActivity;
import com.valberen.dietplan.common.ui.activity.UnlockActivity;
import com.valberen.dietplan.common.ui.model.Recipe;
import com.valberen.dietplan.common.util.AnalyticsLogger;
import com.valberen.dietplan.common.util.AppUtils;
import com.valberen.dietplan.common.util.BookHelper;
import com.valberen.dietplan.common.util.Constants;
import com.valberen.dietplan.pro.wwpoints.R;

public class IngredientsPointDetailFragment extends Fragment {
    @BindView(R.id.chip_group)
    ChipGroup chipGroup;
    @BindView(R.id.chip_blue)
    Chip chipBlue;
    @BindView(R.id.chip_free)
    Chip chipFree;
    @BindView(R.id.chip_plus)
    Chip chipPlus;
    @BindView(R.id.chip_original)
    Chip chipOriginal;
    @BindView(R.id.point_value)
    TextView pointValue;
    @BindView(R.id.ingredients)
    RecyclerView ingredientList;
    @BindView(R.id.nutrition_list)
    RecyclerView nutritionList;
    @BindView(R.id.place_holder)
    View placeHolder;
    @BindView(R.id.bottom_sheet)
    View bottomSheet;

    @BindView(R.id.lock_layout)
    View lockView;
    @BindView(R.id.btn_action)
    View btnAction;

    /**
     * bottomSheetBehavior drives the sheet embedded in the layout, while bottomSheetDialog is a
     * separate pop-up menu that exists only while shown; onSheetDismissed sets it back to null.
     */
    private BottomSheetBehavior bottomSheetBehavior;
    private BottomSheetDialog bottomSheetDialog;

    /**
     * Parsed recipe; null until loadIngredients succeeds, and populateViews and applyChipPoints
     * return early while it is null.
     */
    private Recipe calculator;
    private String ingredientsText;
    private FirebaseAnalytics analytics;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ingredient_point_detail, container, false);
        // Binding has to run first, because BottomSheetBehavior.from below needs the bottomSheet
        // field that binding assigns.
        ButterKnife.bind(this, view);
        analytics = FirebaseAnalytics.getInstance(getActivity());
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        // Can finish the host activity when the text is empty or fails to parse, so the analytics
        // event below still runs in that case.
        loadIngredients();
        AnalyticsLogger.logEvent(analytics, "opt_view_ingredient", "opt_view_ingredient");
        return view;
    }

    /**
     * Only read in onCreateView, so a call made after the view exists has no effect on what is
     * shown.
     */
    public void setIngredients(String ingredients) {
        this.ingredientsText = ingredients;
    }

    @OnClick(R.id.btn_back)
    public void clickBack() {
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The overlay is hidden if "premium" is unlocked or this recipe's uuid was bought, and the
        // action button is shown exactly when the overlay is hidden. Running this in onResume
        // means the state is re-checked on returning from UnlockActivity.
        lockView.setVisibility(AppUtils.isItemUnlocked(getActivity(), "premium") ||
                BookHelper.isBookPurchased(getActivity(), calculator.getUuid()) ? View.GONE : View.VISIBLE);
        btnAction.setVisibility(lockView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    @OnClick(R.id.unlock)
    public void clickUnlock() {
        Intent intent = new Intent(getActivity(), UnlockActivity.class);
        // UnlockActivity receives the recipe uuid under the key "asin".
        intent.putExtra("asin", calculator.getUuid());
        getActivity().startActivity(intent);
    }

    private void populateViews() {
        if (calculator == null) return;
        // Totals must be computed before any getter below reads them.
        calculator.computeTotals();
        // Hidden while the views fill; the last line of this method shows it again unless the lock
        // overlay is visible.
        btnAction.setVisibility(View.GONE);

        // update point type
        String pointType = AppUtils.loadString(getActivity(), "PARAM_POINT_TYPE", getString(R.string.label_point_free));
        chipBlue.setChecked(chipBlue.getTag().toString().equalsIgnoreCase(pointType));
        chipFree.setChecked(chipFree.getTag().toString().equalsIgnoreCase(pointType));
        chipPlus.setChecked(chipPlus.getTag().toString().equalsIgnoreCase(pointType));
        chipOriginal.setChecked(chipOriginal.getTag().toString().equalsIgnoreCase(pointType));
        if (chipGroup.findViewById(chipGroup.getCheckedChipId()) == null)
            chipFree.setChecked(true);

        // Interim value; the simulated chip click below replaces it with the total for the
        // selected type.
        pointValue.setText(String.valueOf(calculator.getStoredId()));

        IngredientImageAdapter adapter = new IngredientImageAdapter(getContext());
        adapter.addIngredients(calculator.getItems());
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        ingredientList.setLayoutManager(mLayoutManager);
        // The divider follows the layout manager's orientation, which is vertical for this
        // constructor.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(ingredientList.getContext(),
                mLayoutManager.getOrientation());
        ingredientList.addItemDecoration(dividerItemDecoration);
        ingredientList.setHasFixedSize(true);
        ingredientList.setAdapter(adapter);

        IngredientAdapter2 nutritionAdapter = new IngredientAdapter2();
        nutritionAdapter.addIngredients(calculator.getNutrients());
        mLayoutManager = new LinearLayoutManager(getActivity());
        nutritionList.setLayoutManager(mLayoutManager);
        dividerItemDecoration = new DividerItemDecoration(nutritionList.getContext(),
                mLayoutManager.getOrientation());
        nutritionList.addItemDecoration(dividerItemDecoration);
        nutritionList.setHasFixedSize(true);
        nutritionList.setAdapter(nutritionAdapter);

        // Clicking the checked chip in code runs the same handler as a user tap, so chip colours,
        // the shown points and the recipe's stored id and source all come from one path. It falls
        // back to chipFree if the checked id resolves to no view.
        int chipId = chipGroup.getCheckedChipId();
        Chip chip = chipGroup.findViewById(chipId) != null ? (Chip) chipGroup.findViewById(chipId) : chipFree;
        chip.callOnClick();

        // Shown only after every view is filled; any exception earlier leaves it visible while
        // loadIngredients finishes the activity.
        placeHolder.setVisibility(View.GONE);
        btnAction.setVisibility(lockView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    @OnClick(R.id.chip_blue)
    public void clickChipBlue() {
        selectChip(chipBlue);
    }

    @OnClick(R.id.chip_free)
    public void clickChipFree() {
        selectChip(chipFree);
    }

    @OnClick(R.id.chip_plus)
    public void clickChipPlus() {
        selectChip(chipPlus);
    }

    @OnClick(R.id.chip_original)
    public void clickChipOriginal() {
        selectChip(chipOriginal);
    }

    /**
     * Colours come first; both steps read state the click has already set.
     */
    private void selectChip(Chip chip) {
        updateChipColors();
        applyChipPoints(chip);
    }

    /**
     * Maps the chip to a recipe total: Blue and Free both use getFatTotal, Original uses
     * getEnergyTotal, and Plus uses getProteinTotal; an unlisted id stores 0. For example, tapping
     * Original with an energy total of 7 sets the source to Original's tag, the stored id to 7 and
     * the label to "7". Later saves read getStoredId, so they keep whichever type was last tapped.
     */
    private void applyChipPoints(Chip chip) {
        if (calculator == null) return;
        long points = 0L;
        switch (chip.getId()) {
            case R.id.chip_blue:
            case R.id.chip_free:
                points = calculator.getFatTotal();
                break;
            case R.id.chip_original:
                points = calculator.getEnergyTotal();
                break;
            case R.id.chip_plus:
                points = calculator.getProteinTotal();
                break;
        }
        calculator.setSource(chip.getTag().toString());
        calculator.setStoredId(points);
        pointValue.setText(String.valueOf(points));
    }

    private void updateChipColors() {
        // The checked chip gets the accent colour and the rest white, which relies on the checked
        // state already being updated when the click handler runs.
        int mainColor = getResources().getColor(R.color.primaryAccent, getActivity().getTheme());
        chipBlue.setTextColor(chipBlue.isChecked() ? mainColor : Color.WHITE);
        chipFree.setTextColor(chipFree.isChecked() ? mainColor : Color.WHITE);
        chipPlus.setTextColor(chipPlus.isChecked() ? mainColor : Color.WHITE);
        chipOriginal.setTextColor(chipOriginal.isChecked() ? mainColor : Color.WHITE);
    }

    @OnClick(R.id.btn_action)
    public void showMenuAdd() {
        // Collapses the embedded sheet so it does not sit expanded under the dialog.
        if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
        // Inflated on first use and again after each dismissal, since onSheetDismissed clears the
        // field.
        if (bottomSheetDialog == null) {
            View view = getLayoutInflater().inflate(R.layout.point_detail_sheet_list, null);
            bottomSheetDialog = new BottomSheetDialog(getContext());
            bottomSheetDialog.setContentView(view);
            bottomSheetDialog.getWindow().addFlags( WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            view.findViewById(R.id.favorite).setOnClickListener(v -> onFavoriteClick(v));
            view.findViewById(R.id.calendar).setOnClickListener(v -> onCalendarClick(v));
            bottomSheetDialog.setOnDismissListener(dialog -> onSheetDismissed(dialog));
        }
        // Stops a second tap from calling show on a dialog that is already open.
        if (!bottomSheetDialog.isShowing()) bottomSheetDialog.show();
    }

    private void onFavoriteClick(View v) {
        bottomSheetDialog.dismiss();
        if ( getActivity() == null) return;

        // Unlike createFoodFromCalculator, an existing Food with this number is deleted and
        // replaced by a new record in the "custom" category. Points are the stored id last set by
        // applyChipPoints.
        Food food = FoodQuery.getFoodByNo(calculator.getUuid());
        if ( food != null) food.delete();

        food = new Food();
        food.setName(calculator.getTitle());
        food.setNo(calculator.getUuid());
        food.setCate("custom");
        food.setPoints(calculator.getStoredId());
        food.setCalories(calculator.getIdSum());
        food.setProtein(calculator.getProteinSum());
        food.setFat(calculator.getFatSum());
        food.setSatFat(calculator.getFiberSum());
        food.setFiber(calculator.getSaturatedFatSum());
        food.setSugar(calculator.getSugarSum());
        food.setCarb(calculator.getCarbsSum());
        food.save();

        // Opens the saved food by its number, marked as a food rather than a recipe.
        Intent intent = new Intent(getActivity(), FoodRecipeDetailActivity.class);
        intent.putExtra("P_ID", food.getNo());
        intent.putExtra("P_FOOD_RECIPE", "food");
        intent.putExtra("P_ADS", Boolean.TRUE);
        getActivity().startActivity(intent);
        AnalyticsLogger.logEvent(analytics, "opt_favorite_grocery", "opt_favorite_grocery");
        Toast.makeText(getActivity(), "Saved successfully!", Toast.LENGTH_SHORT).show();
    }

    private void onCalendarClick(View v) {
        bottomSheetDialog.dismiss();
        if (getActivity() == null) return;
        addToPlan();
    }

    private void onSheetDismissed(DialogInterface dialog) {
        bottomSheetDialog = null;
    }

    /**
     * Saves the food first, then places the plan-detail fragment over the whole content area on
     * the back stack. Back removes it, and a saved plan item pops it through onPlanItemSaved.
     */
    private void addToPlan() {
        Food food = createFoodFromCalculator();
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FoodPlanDetailFragment fragment = new FoodPlanDetailFragment();
        // Passes the fixed id value, the food just saved, the default period and today's date key.
        fragment.initPlanItem(99999999L, food, Constants.DEFAULT_PERIOD,
                AppUtils.currentDateKey());
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.add(android.R.id.content, fragment).addToBackStack(null).commit();
        fragment.setResultListener((actionType, model) -> onPlanItemSaved(fragmentManager, actionType, model));
    }

    public void onPlanChanged(int actionType, int position) {
    }

    /**
     * Static, so the listener lambda holds only the fragment manager and not this fragment. Pops
     * the entry added in addToPlan; the action type and model are ignored.
     */
    private static void onPlanItemSaved(FragmentManager fragmentManager, int actionType, PlanItem model) {
        fragmentManager.popBackStack();
    }

    /**
     * Updates any stored Food with the same number in place, so a favorite keeps its category. The
     * point type comes from the checked chip's tag, so a chip must be checked; populateViews makes
     * sure of that.
     */
    private Food createFoodFromCalculator() {
        Food food = FoodQuery.getFoodByNo(calculator.getUuid());
        if ( food == null) food = new Food();

        food.setName(calculator.getTitle());
        food.setNo(calculator.getUuid());
        int chipId = chipGroup.getCheckedChipId();
        food.setPointType(chipGroup.findViewById(chipId).getTag().toString());
        food.setPoints(calculator.getStoredId());
        food.setCalories(calculator.getIdSum());
        food.setProtein(calculator.getProteinSum());
        food.setFat(calculator.getFatSum());
        food.setSatFat(calculator.getFiberSum());
        food.setFiber(calculator.getSaturatedFatSum());
        food.setSugar(calculator.getSugarSum());
        food.setCarb(calculator.getCarbsSum());
        food.save();
        return food;
    }

    @SuppressLint("StaticFieldLeak")
    private void loadIngredients() {
        try {
            // With no text there is nothing to compute, so the host activity closes. Any exception
            // from parsing or populateViews shows a toast and closes it too.
            if (TextUtils.isEmpty(ingredientsText)) {
                getActivity().finish();
                return;
            }

            calculator = new Recipe(ingredientsText);
            populateViews();
        } catch (Exception e) {
            Toast.makeText(getActivity(), "Cannot calculate the ingredients.", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
            getActivity().finish();
        }
    }
}
