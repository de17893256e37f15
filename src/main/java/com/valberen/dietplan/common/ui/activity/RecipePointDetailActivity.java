/*
 * Shows one recipe's details, loaded from a Firebase Realtime Database entry whose key is the
 * "P_ID" extra, with its points shown for the plan the user picks. onCreate checks the id and the
 * stored point type. loadRecipe then listens for the matching child and decodes its Base64 JSON,
 * and parseRecipe builds the shared `recipe` field from it. populateViews then fills every view
 * and clicks the checked chip, which writes the per-plan value back into `recipe`. The action
 * button opens a bottom sheet whose two options persist `recipe` as a Food row, either as a
 * favorite or as the input to a meal-plan fragment.
 */
package com.valberen.dietplan.common.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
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
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.Query;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.valberen.dietplan.common.db.dao.FoodQuery;
import com.valberen.dietplan.common.db.entity.Food;
import com.valberen.dietplan.common.db.entity.PlanItem;
import com.valberen.dietplan.common.ui.adapter.IngredientAdapter;
import com.valberen.dietplan.common.ui.adapter.InstructionAdapter;
import com.valberen.dietplan.common.ui.fragment.FoodPlanDetailFragment;
import com.valberen.dietplan.common.ui.fragment.SelectPlanFragment;
import com.valberen.dietplan.common.ui.model.FoodEntry;
import com.valberen.dietplan.common.ui.model.MealSummary;
import com.valberen.dietplan.common.util.AnalyticsLogger;
import com.valberen.dietplan.common.util.AppUtils;
import com.valberen.dietplan.common.util.BookHelper;
import com.valberen.dietplan.weight.remote.ChildAddedListener;
import com.valberen.dietplan.common.util.Constants;
import com.valberen.dietplan.common.util.FirebaseReferences;
import com.valberen.dietplan.common.util.MapValues;
import com.valberen.dietplan.common.util.PointCalculator;
import com.valberen.dietplan.common.util.PointSettings;
import com.valberen.dietplan.pro.wwpoints.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The bound views exist only after ButterKnife.bind in onCreate. Every method that touches them,
 * including the Firebase callback, runs after that point.
 */
public class RecipePointDetailActivity extends BaseActivity {
    @BindView(R.id.cover)
    ImageView coverView;
    @BindView(R.id.image_layout)
    View imgLayout;
    @BindView(R.id.food_title)
    TextView titleView;
    @BindView(R.id.food_desc)
    TextView descView;
    @BindView(R.id.chip_servings)
    Chip servingSizeView;
    @BindView(R.id.chip_level)
    Chip levelView;
    @BindView(R.id.chip_time_cook)
    Chip totalTimeView;
    @BindView(R.id.point_value)
    TextView pointValue;


    @BindView(R.id.nut_calorie)
    TextView nutCalorie;
    @BindView(R.id.nut_carbs)
    TextView nutCarbs;
    @BindView(R.id.nut_fat)
    TextView nutFat;
    @BindView(R.id.nut_protein)
    TextView nutProtein;
    @BindView(R.id.nut_sugar)
    TextView nutSugar;
    @BindView(R.id.nut_sat_fat)
    TextView nutSatFat;
    @BindView(R.id.nut_fiber)
    TextView nutFiber;
    @BindView(R.id.nut_alcohol)
    TextView nutAlcohol;
    @BindView(R.id.nut_sugar_alcohol)
    TextView nutSugarAlcohol;

    @BindView(R.id.instructions)
    RecyclerView instructionList;
    @BindView(R.id.ingredients)
    RecyclerView ingredientList;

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
    @BindView(R.id.chip_group)
    ChipGroup chipGroup;

    @BindView(R.id.place_holder)
    View placeHolder;
    @BindView(R.id.lock_layout)
    View lockView;
    @BindView(R.id.btn_action)
    View btnAction;
    @BindView(R.id.bottom_sheet)
    View bottomSheet;

    private BottomSheetBehavior bottomSheetBehavior;
    private BottomSheetDialog bottomSheetDialog;

    /**
     * The same id serves as the database key for the query, the purchase key checked in onResume,
     * the "asin" extra sent to UnlockActivity and the "no" of any saved Food row.
     */
    private String recipeId;
    /**
     * This stays null until the first matching snapshot is parsed, which is why onResume,
     * populateViews and updatePointValue check it before use.
     */
    private MealSummary recipe;
    private FirebaseAnalytics analytics;
    /**
     * The query and listener are kept so that onDestroy can detach exactly the listener that
     * loadRecipe attached.
     */
    private Query recipeQuery;
    private ChildEventListener recipeListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recipe_point_detail);
        ButterKnife.bind(this);

        recipeId = getStringExtra("P_ID");
        // Without an id there is nothing to query, so the activity closes before any Firebase or
        // view setup happens.
        if (TextUtils.isEmpty(recipeId)) {
            finish();
            return;
        }

        // Point values depend on the user's chosen plan. With none stored, the user is sent to
        // plan selection instead: CommonActivity receives the fragment's class name under "f", and
        // this activity finishes.
        if (TextUtils.isEmpty(PointSettings.getPointType(this))) {
            Intent intent = new Intent(this, CommonActivity.class);
            intent.putExtra("f", SelectPlanFragment.class.getCanonicalName());
            startActivity(intent);
            finish();
            return;
        }

        analytics = FirebaseAnalytics.getInstance(this);
        // This wraps the inline bottom_sheet view from the layout. showMenuAdd collapses it before
        // it opens the separate dialog sheet.
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);

        loadRecipe();
    }

    @Override
    public void onResume() {
        super.onResume();

        // This runs on every resume, so the lock is re-read each time the activity returns to the
        // foreground. The lock is hidden when either the "premium" item is unlocked or this recipe
        // is purchased.
        lockView.setVisibility(!AppUtils.isItemUnlocked(this, "premium")
                && !BookHelper.isBookPurchased(this, recipeId) ? View.VISIBLE : View.GONE);
        // lockView must be updated first because the button's visibility is derived from it. The
        // button also stays hidden while `recipe` is still loading.
        btnAction.setVisibility(lockView.getVisibility() == View.VISIBLE || recipe == null ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        if (recipeQuery != null && recipeListener != null) {
            // Detaching stops later snapshots from calling populateViews on views of an activity
            // that is already destroyed.
            recipeQuery.removeEventListener(recipeListener);
        }
        super.onDestroy();
    }

    @OnClick(R.id.lock_layout)
    public void clickUnlock() {
        Intent intent = new Intent(this, UnlockActivity.class);
        // The recipe id is passed as "asin", which is the same id onResume checks with
        // BookHelper.isBookPurchased.
        intent.putExtra("asin", recipeId);
        startActivity(intent);
    }

    private void loadRecipe() {
        try {
            // The button stays hidden and the placeholder covers the content until populateViews
            // finishes with a parsed recipe.
            btnAction.setVisibility(View.GONE);
            placeHolder.setVisibility(View.VISIBLE);

            recipeQuery = FirebaseReferences
                    .getPointsReference("prd/database/").child("list").orderByKey().equalTo(recipeId);
            recipeListener = recipeQuery
                    .addChildEventListener(new ChildAddedListener() {
                        @Override
                        public void onChildAdded(DataSnapshot snapshot, String previousChildName) {
                            try {
                                // The recipe is stored as Base64-encoded JSON
                                String origin = snapshot.getValue().toString();
                                // The decoded bytes are read as UTF-8 before parsing. If decoding
                                // or parsing throws, the error is only printed, and the
                                // placeholder stays visible with the button hidden.
                                String json = new String(Base64.decode(origin.getBytes("UTF-8"), Base64.DEFAULT), "UTF-8");
                                parseRecipe(json);
                                populateViews();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } catch (Exception e) {
            // Only a failure while building the query closes the activity. Failures inside the
            // callback are handled separately above.
            e.printStackTrace();
            finish();
        }
    }

    @OnClick(R.id.btn_x)
    public void clickBack() {
        onBackPressed();
    }

    private void populateViews() {
        if (recipe == null) return;
        // The stored plan type is compared against each chip's tag without regard to letter case.
        // A value that differs from a tag only in case still checks that chip.
        String pointType = AppUtils.loadString(this, "PARAM_POINT_TYPE", getString(R.string.label_point_free));

        chipGreen.setChecked(chipGreen.getTag().toString().equalsIgnoreCase(pointType));
        chipBlue.setChecked(chipBlue.getTag().toString().equalsIgnoreCase(pointType));
        chipPurple.setChecked(chipPurple.getTag().toString().equalsIgnoreCase(pointType));
        chipFree.setChecked(chipFree.getTag().toString().equalsIgnoreCase(pointType));
        chipPlus.setChecked(chipPlus.getTag().toString().equalsIgnoreCase(pointType));
        chipOriginal.setChecked(chipOriginal.getTag().toString().equalsIgnoreCase(pointType));

        // ChipGroup.getCheckedChipId returns View.NO_ID when no chip is checked, so findViewById
        // gives null. In that case chipFree becomes the fallback and one chip is always checked
        // before the click further below.
        if (chipGroup.findViewById(chipGroup.getCheckedChipId()) == null) {
            chipFree.setChecked(true);
        }

        titleView.setText(recipe.getName());
        descView.setText(recipe.getUnitLabel());

        servingSizeView.setText(String.format("%s", recipe.getDescription()));
        levelView.setText(recipe.getCategory());
        totalTimeView.setText(String.format("%s minutes", recipe.getType()));

        Picasso.with(this).load(recipe.getImage()).placeholder(R.drawable.img_food_placeholder).into(coverView);
        imgLayout.setVisibility(TextUtils.isEmpty(recipe.getImage()) ? View.GONE : View.VISIBLE);

        // This shows whatever TotalA holds now. The chip click near the end of this method
        // replaces it with the value for the checked plan.
        pointValue.setText(String.valueOf(recipe.getTotalA()));

        // This pairing of MealSummary getters to nutrient views repeats in saveFavorite and
        // createPlanFood, so any change here should be made in all three places.
        nutCalorie.setText(String.valueOf(recipe.countEntries()));
        nutCarbs.setText(String.valueOf(recipe.sumSugar()));
        nutProtein.setText(String.valueOf(recipe.sumProtein()));
        nutFat.setText(String.valueOf(recipe.sumCarbs()));
        nutFiber.setText(String.valueOf(recipe.sumCalories()));
        nutSugar.setText(String.valueOf(recipe.sumFiber()));
        nutSatFat.setText(String.valueOf(recipe.sumFat()));
        nutAlcohol.setText(String.valueOf(recipe.sumSodium()));
        nutSugarAlcohol.setText(String.valueOf(recipe.sumIron()));

        IngredientAdapter adapter = new IngredientAdapter(this);
        // getEntries holds the FoodEntry list that parseRecipe built, one per usable ingredient.
        adapter.addIngredients(recipe.getEntries());

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        ingredientList.setLayoutManager(linearLayoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(ingredientList.getContext(), linearLayoutManager.getOrientation());
        ingredientList.addItemDecoration(dividerItemDecoration);
        ingredientList.setHasFixedSize(true);
        ingredientList.setAdapter(adapter);

        InstructionAdapter instructionAdapter = new InstructionAdapter(this);
        // Instruction texts are stored in the recipe's tags list, in the order of the JSON
        // "instructions" array, with empty ones skipped.
        instructionAdapter.addSteps(recipe.getTags());

        LinearLayoutManager instructionLayoutManager = new LinearLayoutManager(this);
        instructionList.setLayoutManager(instructionLayoutManager);
        DividerItemDecoration instructionDivider = new DividerItemDecoration(instructionList.getContext(), instructionLayoutManager.getOrientation());
        instructionList.addItemDecoration(instructionDivider);
        instructionList.setHasFixedSize(true);
        instructionList.setAdapter(instructionAdapter);

        int checked = chipGroup.getCheckedChipId();
        Chip chip = chipGroup.findViewById(checked);
        if (chip == null) chip = chipFree;
        // callOnClick runs the ButterKnife handler directly, so selectChip sets the colors,
        // TotalA, the note and the displayed points as a tap would. It does not toggle the chip,
        // which is why the checked states are set explicitly above.
        chip.callOnClick();

        placeHolder.setVisibility(View.GONE);
        // The action button appears only now that `recipe` exists, and still not while the lock
        // covers the content.
        btnAction.setVisibility(lockView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    @OnClick(R.id.chip_green)
    public void clickChipGreen() {
        selectChip(this.chipGreen);
    }

    @OnClick(R.id.chip_blue)
    public void clickChipBlue() {
        selectChip(this.chipBlue);
    }

    @OnClick(R.id.chip_purple)
    public void clickChipPurple() {
        selectChip(this.chipPurple);
    }

    @OnClick(R.id.chip_free)
    public void clickChipFree() {
        selectChip(this.chipFree);
    }

    @OnClick(R.id.chip_plus)
    public void clickChipPlus() {
        selectChip(this.chipPlus);
    }

    @OnClick(R.id.chip_original)
    public void clickChipOriginal() {
        selectChip(this.chipOriginal);
    }

    /**
     * On a real tap, the chip toggles its checked state before the listener runs, so
     * updateChipColors already sees the new selection. The colors are updated first, then the
     * points for the tapped chip.
     */
    private void selectChip(Chip chip) {
        updateChipColors();
        updatePointValue(chip);
    }

    /**
     * Gson maps the JSON into nested Maps and Lists, with every JSON number as a Double. An
     * exception at any step is printed and stops parsing, while any fields already set on `recipe`
     * remain.
     */
    private void parseRecipe(String json) {
        try {
            Gson gson = new GsonBuilder().create();
            Map<String, Object> recipeMap = gson.fromJson(json, Map.class);

            recipe = new MealSummary();
            recipe.setName(MapValues.getString(recipeMap, "name"));
            recipe.setUnitLabel(MapValues.getString(recipeMap, "description"));

            recipe.setCategory(MapValues.getString(recipeMap, "difficultyLevel"));
            // replace strips every ".0" substring, so a serving text of "4.0" becomes "4" and a
            // total time of "30.0" becomes "30".
            recipe.setDescription(MapValues.getString(recipeMap, "_servingDesc").replace(".0", ""));
            recipe.setType(MapValues.getString(recipeMap, "totalTime").replace(".0", ""));

            // Each precise count is cast to long, which truncates toward zero: 4.7 becomes 4
            // points.
            recipe.setTotalE((long) MapValues.getDouble(recipeMap, "smartPointsCountPrecise"));
            recipe.setTotalD((long) MapValues.getDouble(recipeMap, "freestyleCountPrecise"));
            recipe.setTotalF((long) MapValues.getDouble(recipeMap, "tier3CountPrecise"));
            recipe.setTotalC((long) MapValues.getDouble(recipeMap, "pointsPlusCountPrecise"));

            List<Map<String, Object>> images = (List<Map<String, Object>>) recipeMap.get("images");
            if (images != null && !images.isEmpty()) {
                // The recipe takes the last image in the list, and keeps no image if that entry's
                // url is empty.
                Map<String, Object> imgObj = images.get(images.size() - 1);
                String imgUrl = MapValues.getString(imgObj, "url");

                if (!TextUtils.isEmpty(imgUrl)) {
                    recipe.setImage(imgUrl);
                }
            }

            List<FoodEntry> entries = new ArrayList<>();
            // The list is attached before it is filled, so the entries parsed before any failure
            // stay on `recipe`.
            recipe.setEntries(entries);
            List<Map<String, Object>> ingredients = (List<Map<String, Object>>) recipeMap.get("ingredients");
            if (ingredients != null) {
                for (Map<String, Object> ingredient : ingredients) {
                    // parseIngredient returns null for entries without item details or portions,
                    // and those are skipped here.
                    FoodEntry foodEntry = parseIngredient(ingredient);

                    if (foodEntry != null) {
                        entries.add(foodEntry);
                    }
                }
            }
            // TotalB is computed only after the loop because countEntries, sumCarbs and
            // sumCalories read the entries just collected. It becomes the "original" chip's value.
            recipe.setTotalB(PointCalculator.calculateDailyPoints(recipe.countEntries(),
                    recipe.sumCarbs(), recipe.sumCalories()));

            List<String> steps = new ArrayList<>();
            recipe.setTags(steps);
            List<Map<String, Object>> instructions = (List<Map<String, Object>>) recipeMap.get("instructions");
            if (instructions != null) {
                for (Map<String, Object> instruction : instructions) {
                    String instructionText = MapValues.getString(instruction, "instruction");

                    if (!TextUtils.isEmpty(instructionText)) {
                        steps.add(instructionText);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This returns null when "itemDetail" or its "portions" is missing or empty. If an exception
     * occurs after the entry is created, the entry is still returned with whatever fields were set
     * before the failure.
     */
    private FoodEntry parseIngredient(Map<String, Object> data) {
        FoodEntry foodEntry = null;

        try {
            foodEntry = new FoodEntry();

            Map<String, Object> item = (Map<String, Object>) data.get("itemDetail");
            if (item == null) return null;
            List<Map<String, Object>> portions = (List<Map<String, Object>>) item.get("portions");
            if (portions == null || portions.isEmpty()) return null;
            // Only the first portion is used, both for the serving text and for all nutrition
            // values.
            Map<String, Object> portion = portions.get(0);

            foodEntry.setUnit(MapValues.getString(item, "name"));
            foodEntry.setName(MapValues.getString(item, "foodEntityId"));
            foodEntry.setUnitLabel(MapValues.getString(portion, "_servingDesc").replace(".0", ""));

            List<Map<String, Object>> images = (List<Map<String, Object>>) item.get("images");
            if (images != null && !images.isEmpty()) {
                // Ingredients use their first image, unlike the recipe, which uses its last. A
                // non-empty url is stored as the entry's note.
                Map<String, Object> imgObj = images.get(0);
                String imgUrl = MapValues.getString(imgObj, "url");

                if (!TextUtils.isEmpty(imgUrl)) {
                    foodEntry.setNote(imgUrl);
                }
            }

            Map<String, Object> nutrition = (Map<String, Object>) portion.get("nutrition");
            // The "calories" value is truncated to an int for setQuantity, so 152.9 becomes 152.
            // The remaining values keep their fractions.
            foodEntry.setQuantity((int) MapValues.getDouble(nutrition, "calories"));
            foodEntry.setCalories(MapValues.getDouble(nutrition, "protein"));
            foodEntry.setCarbs(MapValues.getDouble(nutrition, "carbs"));
            foodEntry.setProtein(MapValues.getDouble(nutrition, "fat"));
            foodEntry.setFat(MapValues.getDouble(nutrition, "saturatedFat"));
            foodEntry.setFiber(MapValues.getDouble(nutrition, "fiber"));
            foodEntry.setSugar(MapValues.getDouble(nutrition, "sugar"));
            foodEntry.setSaturatedFat(MapValues.getDouble(nutrition, "sugarAlcohol"));
            foodEntry.setSodium(MapValues.getDouble(nutrition, "alcohol"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return foodEntry;
    }

    private void updatePointValue(Chip chip) {
        if (recipe == null) return;

        long pointValue = 0;
        // Each chip id selects one of the totals parsed from the recipe. Blue and free share
        // TotalD, and an id not listed leaves the value at 0.
        switch ((chip.getId())) {
            case R.id.chip_green:
                pointValue = recipe.getTotalE();
                break;
            case R.id.chip_blue:
            case R.id.chip_free:
                pointValue = recipe.getTotalD();
                break;
            case R.id.chip_purple:
                pointValue = recipe.getTotalF();
                break;
            case R.id.chip_plus:
                pointValue = recipe.getTotalC();
                break;
            case R.id.chip_original:
                pointValue = recipe.getTotalB();
                break;
        }
        // The chip's tag and value are kept on `recipe`, where saveFavorite and createPlanFood
        // later read TotalA as the points to persist.
        recipe.setNote(chip.getTag().toString());
        recipe.setTotalA(pointValue);
        this.pointValue.setText(String.valueOf(pointValue));
    }

    private void updateChipColors() {
        // The checked chip gets the primaryAccent color and all other chips get white. All six
        // chips are recalculated on each call, so the previous selection is reset as well.
        int newColor = ContextCompat.getColor(this, R.color.primaryAccent);
        this.chipGreen.setTextColor(chipGreen.isChecked() ? newColor : Color.WHITE);
        this.chipBlue.setTextColor(chipBlue.isChecked() ? newColor : Color.WHITE);
        this.chipPurple.setTextColor(chipPurple.isChecked() ? newColor : Color.WHITE);
        this.chipFree.setTextColor(chipFree.isChecked() ? newColor : Color.WHITE);
        this.chipPlus.setTextColor(chipPlus.isChecked() ? newColor : Color.WHITE);
        this.chipOriginal.setTextColor(chipOriginal.isChecked() ? newColor : Color.WHITE);
    }

    @OnClick(R.id.btn_action)
    public void showMenuAdd() {
        // The inline sheet is collapsed first so that it does not stay expanded behind the dialog
        // sheet.
        if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }

        // The dialog is built lazily and reused while it exists. onSheetDismissed clears it, so
        // the next tap inflates a fresh sheet and attaches fresh listeners.
        if (bottomSheetDialog == null) {
            View sheetView = getLayoutInflater().inflate(R.layout.point_detail_sheet_list, null);
            bottomSheetDialog = new BottomSheetDialog(this);
            bottomSheetDialog.setContentView(sheetView);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = bottomSheetDialog.getWindow();
                // On Lollipop and later, the dialog window gets a translucent status bar flag.
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }

            sheetView.findViewById(R.id.favorite).setOnClickListener(view -> {
                saveFavorite(view);
            });
            sheetView.findViewById(R.id.calendar).setOnClickListener(view -> {
                onCalendarClick(view);
            });
            bottomSheetDialog.setOnDismissListener(dialog -> {
                onSheetDismissed(dialog);
            });
        }
        // This guard keeps a second tap from re-showing a dialog that is already visible.
        if (!bottomSheetDialog.isShowing()) {
            bottomSheetDialog.show();
        }
    }

    /**
     * The row returned by getFoodByNo for this recipe is deleted and replaced, rather than
     * updated. The new row gets category "custom", tag "recipe" and the points of the chip
     * currently selected.
     */
    private void saveFavorite(View view) {
        bottomSheetDialog.dismiss();

        Food food = FoodQuery.getFoodByNo(recipeId);
        if (food != null) food.delete();

        food = new Food();
        food.setName(recipe.getName());
        food.setNo(recipeId);
        food.setCate("custom");
        food.setPoints(recipe.getTotalA());
        food.setCalories(recipe.countEntries());
        food.setProtein(recipe.sumProtein());
        food.setFat(recipe.sumCarbs());
        food.setSatFat(recipe.sumFat());
        food.setFiber(recipe.sumCalories());
        food.setSugar(recipe.sumFiber());
        food.setCarb(recipe.sumSugar());
        food.setServing(recipe.getDescription());
        food.setTag("recipe");
        food.save();

        // The saved row is then opened in FoodRecipeDetailActivity by its number, marked with
        // "food" under "P_FOOD_RECIPE".
        Intent intent = new Intent(this, FoodRecipeDetailActivity.class);
        intent.putExtra("P_ID", food.getNo());
        intent.putExtra("P_FOOD_RECIPE", "food");
        startActivity(intent);

        AnalyticsLogger.logEvent(analytics, "opt_favorite_recipe", "opt_favorite_recipe");
        Toast.makeText(this, "Saved successfully!", Toast.LENGTH_SHORT).show();
    }

    private void onCalendarClick(View view) {
        // The sheet is dismissed before the fragment opens, so onSheetDismissed has already
        // cleared the dialog reference by the time the plan flow starts.
        bottomSheetDialog.dismiss();

        showPlanFragment();
    }

    private void onSheetDismissed(DialogInterface dialog) {
        bottomSheetDialog = null;
    }

    private void showPlanFragment() {
        FoodPlanDetailFragment fragment;

        // The Food row is saved before the fragment is created, so the plan item refers to a row
        // that is already persisted.
        Food selectedFood = createPlanFood();

        FragmentManager fm = getSupportFragmentManager();
        fragment = new FoodPlanDetailFragment();
        fragment.initPlanItem(99999999l, selectedFood, Constants.DEFAULT_PERIOD, AppUtils.currentDateKey());
        FragmentTransaction ft = fm.beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // The fragment is added over android.R.id.content and pushed onto the back stack, so back
        // or popBackStack removes it and reveals this activity again.
        ft.add(android.R.id.content, fragment).addToBackStack(null).commit();

        // The listener is attached after commit. This still works because commit only schedules
        // the transaction on the main thread, so the listener is in place before the fragment
        // runs.
        fragment.setResultListener((resultCode, resultPlanItem) -> closePlanFragment(fm, resultCode, resultPlanItem));
    }

    private static void closePlanFragment(FragmentManager fm, int resultCode, PlanItem resultPlanItem) {
        // Every result closes the fragment by popping the entry added in showPlanFragment,
        // whatever the result code.
        fm.popBackStack();
    }

    private Food createPlanFood() {
        // An existing row is updated in place, so a plan entry and a favorite for one recipe
        // share one Food row and the favorite keeps its category and tag.
        Food food = FoodQuery.getFoodByNo(recipeId);
        if (food == null) food = new Food();

        food.setName(recipe.getName());
        food.setNo(recipeId);
        // The point type comes from the checked chip's tag, relying on populateViews having left
        // exactly one chip checked.
        food.setPointType(chipGroup.findViewById(chipGroup.getCheckedChipId()).getTag().toString());
        food.setPoints(recipe.getTotalA());
        food.setCalories(recipe.countEntries());
        food.setProtein(recipe.sumProtein());
        food.setFat(recipe.sumCarbs());
        food.setSatFat(recipe.sumFat());
        food.setFiber(recipe.sumCalories());
        food.setSugar(recipe.sumFiber());
        food.setCarb(recipe.sumSugar());
        food.setServing(recipe.getDescription());

        food.save();

        return food;
    }
}
