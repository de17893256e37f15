/*
 * Shows one recipe fetched from a Firebase Realtime Database list and lets the user switch between
 * point systems, save the recipe as a favorite, or add it to a meal plan. onCreateView restores
 * recipeId and calls loadRecipe, which listens for the child keyed by recipeId. It Base64-decodes
 * that child's value to JSON, has bindRecipe build a MealSummary (using parseIngredient for each
 * ingredient), and then has populateViews fill the screen. populateViews ends by invoking the
 * selected chip's click handler; selectChip then recolours the chips, and updatePoints stores that
 * system's total in the recipe's totalA. saveFavorite and openPlanDetail, reached from the bottom
 * sheet, both persist a Food built from those recipe values.
 */
package com.valberen.dietplan.common.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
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
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.Query;
import com.google.gson.GsonBuilder;
import com.valberen.dietplan.common.db.dao.FoodQuery;
import com.valberen.dietplan.common.db.entity.Food;
import com.valberen.dietplan.common.db.entity.PlanItem;
import com.valberen.dietplan.common.ui.adapter.IngredientAdapter;
import com.valberen.dietplan.common.ui.adapter.InstructionAdapter;
import com.valberen.dietplan.common.ui.activity.FoodRecipeDetailActivity;
import com.valberen.dietplan.common.ui.model.FoodEntry;
import com.valberen.dietplan.common.ui.model.MealSummary;
import com.valberen.dietplan.common.util.AnalyticsLogger;
import com.valberen.dietplan.common.util.AppUtils;
import com.valberen.dietplan.weight.remote.ChildAddedListener;
import com.valberen.dietplan.common.util.Constants;
import com.valberen.dietplan.common.util.FirebaseReferences;
import com.valberen.dietplan.common.util.MapValues;
import com.valberen.dietplan.common.util.PointCalculator;
import com.valberen.dietplan.pro.wwpoints.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RecipePointDetailFragment extends Fragment {

    @BindView(R.id.food_desc)
    TextView descView;
    @BindView(R.id.point_value)
    TextView pointValue;
    @BindView(R.id.food_title)
    TextView titleView;
    @BindView(R.id.cover)
    ImageView coverView;
    @BindView(R.id.image_layout)
    View imgLayout;
    @BindView(R.id.chip_servings)
    Chip servingSizeView;
    @BindView(R.id.chip_level)
    Chip levelView;
    @BindView(R.id.chip_time_cook)
    Chip totalTimeView;
    @BindView(R.id.ingredients)
    RecyclerView ingredientList;
    @BindView(R.id.instructions)
    RecyclerView instructionList;
    @BindView(R.id.nut_calorie)
    TextView nutCalorie;
    @BindView(R.id.nut_protein)
    TextView nutProtein;
    @BindView(R.id.nut_carbs)
    TextView nutCarbs;
    @BindView(R.id.nut_fat)
    TextView nutFat;
    @BindView(R.id.nut_fiber)
    TextView nutFiber;
    @BindView(R.id.nut_sugar)
    TextView nutSugar;
    @BindView(R.id.nut_sat_fat)
    TextView nutSatFat;
    @BindView(R.id.nut_alcohol)
    TextView nutAlcohol;
    @BindView(R.id.nut_sugar_alcohol)
    TextView nutSugarAlcohol;
    @BindView(R.id.chip_purple)
    Chip chipPurple;
    @BindView(R.id.chip_blue)
    Chip chipBlue;
    @BindView(R.id.chip_green)
    Chip chipGreen;
    @BindView(R.id.chip_free)
    Chip chipFree;
    @BindView(R.id.chip_original)
    Chip chipOriginal;
    @BindView(R.id.chip_plus)
    Chip chipPlus;
    @BindView(R.id.chip_group)
    ChipGroup chipGroup;
    @BindView(R.id.place_holder)
    View placeHolder;
    @BindView(R.id.btn_action)
    View btnAction;
    @BindView(R.id.bottom_sheet)
    View bottomSheet;
    /**
     * Null until bindRecipe runs; populateViews and updatePoints return early while it is null.
     * The action button that leads to saveFavorite and buildFood stays hidden until populateViews
     * has filled the screen.
     */
    private MealSummary recipe;
    private FirebaseAnalytics analytics;
    /**
     * Used both as the database key to query and as the number of any Food saved from this screen;
     * set through setRecipeId or restored from saved state.
     */
    private String recipeId;
    private BottomSheetBehavior bottomSheetBehavior;
    /**
     * Created on first use in showMenuAdd and reset to null by onSheetDismissed, so each opening
     * after a dismissal inflates a new sheet.
     */
    private BottomSheetDialog bottomSheetDialog;
    /**
     * Query and listener are kept together so onDestroyView can detach exactly the listener that
     * loadRecipe attached.
     */
    private Query recipeQuery;
    private ChildAddedListener recipeListener;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.recipe_point_detail, container, false);
        ButterKnife.bind(this, view);
        // Only falls back to the bundle when setRecipeId was not called, as when the fragment is
        // recreated from saved state without its id.
        if (recipeId == null && savedInstanceState != null) {
            recipeId = savedInstanceState.getString("recipe_id");
        }
        analytics = FirebaseAnalytics.getInstance(getActivity());
        // Must follow ButterKnife.bind, because bottomSheet is null until the views are bound.
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        // Needs both the bound views and recipeId, so it has to run after the two steps above.
        loadRecipe();

        AnalyticsLogger.logEvent(analytics, "opt_view_recipe", "opt_view_recipe");

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same key that onCreateView reads back, so the recipe can be reloaded
        // after recreation.
        outState.putString("recipe_id", recipeId);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching stops later onChildAdded callbacks from reaching this fragment's views once
        // they are destroyed.
        if (recipeQuery != null && recipeListener != null) {
            recipeQuery.removeEventListener(recipeListener);
        }
        recipeQuery = null;
        recipeListener = null;
    }

    private void loadRecipe() {
        try {
            // Shows the placeholder and hides the action button until populateViews reverses both;
            // if no child matches, the screen stays in this state.
            btnAction.setVisibility(View.GONE);
            placeHolder.setVisibility(View.VISIBLE);
            // orderByKey().equalTo(recipeId) narrows the list to the single child whose key equals
            // recipeId, so onChildAdded fires for that child only.
            recipeQuery = FirebaseReferences.getPointsReference("prd/database/").child("list").orderByKey().equalTo(recipeId);
            // The listener is assigned to the field inside the call so that onDestroyView can
            // later remove it.
            recipeQuery.addChildEventListener(recipeListener = new ChildAddedListener() {
                @Override
                public void onChildAdded(DataSnapshot dataSnapshot, String previousChildName) {
                    try {
                        // The stored recipe is Base64-encoded JSON
                        String recipeJson = dataSnapshot.getValue().toString();
                        // Decodes with Base64.DEFAULT and reads the bytes as UTF-8; malformed
                        // input throws and is caught below, which leaves the placeholder showing.
                        String recipeJsonDecode = new String(Base64.decode(recipeJson.getBytes("UTF-8"), Base64.DEFAULT), "UTF-8");

                        // bindRecipe replaces recipe with a new MealSummary before it parses the
                        // fields. A failure partway through therefore leaves a partly filled
                        // recipe, which populateViews still displays.
                        bindRecipe(recipeJsonDecode);

                        populateViews();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            // Any failure while building the query or attaching the listener closes the host
            // activity.
            e.printStackTrace();
            getActivity().finish();
        }
    }

    @OnClick(R.id.btn_back)
    public void clickBack() {
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }


    private void populateViews() {
        if (recipe == null) {
            return;
        }
        // Reads the saved point type; when none is stored, the label_point_free string is used as
        // the default.
        String param = AppUtils.loadString(getActivity(), "PARAM_POINT_TYPE", getString(R.string.label_point_free));

        // Each chip's tag is compared case-insensitively with the saved point type, so the chip
        // whose tag matches it is checked.
        chipGreen.setChecked(chipGreen.getTag().toString().equalsIgnoreCase(param));
        chipBlue.setChecked(chipBlue.getTag().toString().equalsIgnoreCase(param));
        chipPurple.setChecked(chipPurple.getTag().toString().equalsIgnoreCase(param));
        chipFree.setChecked(chipFree.getTag().toString().equalsIgnoreCase(param));
        chipPlus.setChecked(chipPlus.getTag().toString().equalsIgnoreCase(param));
        chipOriginal.setChecked(chipOriginal.getTag().toString().equalsIgnoreCase(param));

        // When nothing matched, getCheckedChipId returns View.NO_ID, findViewById finds no view,
        // and the Free chip becomes the default.
        if (chipGroup.findViewById(chipGroup.getCheckedChipId()) == null) {
            chipFree.setChecked(true);
        }

        titleView.setText(recipe.getName());
        descView.setText(recipe.getUnitLabel());
        // bindRecipe stores the serving text in description and the total cooking time in type,
        // which is why type is shown with "minutes", for example "45" becomes "45 minutes".
        servingSizeView.setText(String.format("%s", recipe.getDescription()));
        levelView.setText(recipe.getCategory());
        totalTimeView.setText(String.format("%s minutes", recipe.getType()));

        Picasso.with(getContext()).load(recipe.getImage()).placeholder(R.drawable.img_food_placeholder).into(coverView);

        // Hides the whole image area when the recipe has no image URL; the Picasso call above then
        // only has the placeholder to show.
        imgLayout.setVisibility(TextUtils.isEmpty(recipe.getImage()) ? View.GONE : View.VISIBLE);

        // totalA still holds its initial value at this point; the chip click below replaces this
        // text with the selected system's total.
        pointValue.setText(String.valueOf(recipe.getTotalA()));
        nutCalorie.setText(String.valueOf(recipe.countEntries()));
        nutProtein.setText(String.valueOf(recipe.sumProtein()));
        nutCarbs.setText(String.valueOf(recipe.sumSugar()));
        nutFat.setText(String.valueOf(recipe.sumCarbs()));
        nutFiber.setText(String.valueOf(recipe.sumCalories()));
        nutSugar.setText(String.valueOf(recipe.sumFiber()));
        nutSatFat.setText(String.valueOf(recipe.sumFat()));
        nutAlcohol.setText(String.valueOf(recipe.sumSodium()));
        nutSugarAlcohol.setText(String.valueOf(recipe.sumIron()));

        // A new adapter and layout manager are created on every call, so the lists always show
        // this recipe's entries and steps.
        IngredientAdapter ingredientAdapter = new IngredientAdapter(getContext());
        ingredientAdapter.addIngredients(recipe.getEntries());

        LinearLayoutManager mIngredientLayout = new LinearLayoutManager(getActivity());
        ingredientList.setLayoutManager(mIngredientLayout);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(ingredientList.getContext(), mIngredientLayout.getOrientation());
        ingredientList.addItemDecoration(dividerItemDecoration);
        ingredientList.setHasFixedSize(true);
        ingredientList.setAdapter(ingredientAdapter);

        InstructionAdapter instructionAdapter = new InstructionAdapter(getContext());
        // bindRecipe stores the instruction steps in the recipe's tags list.
        instructionAdapter.addSteps(recipe.getTags());

        LinearLayoutManager mInstructionLayout = new LinearLayoutManager(getActivity());
        instructionList.setLayoutManager(mInstructionLayout);
        dividerItemDecoration = new DividerItemDecoration(instructionList.getContext(), mInstructionLayout.getOrientation());
        instructionList.addItemDecoration(dividerItemDecoration);
        instructionList.setHasFixedSize(true);
        instructionList.setAdapter(instructionAdapter);

        Chip checkedChip;
        // Uses the same fallback to chipFree as above, so exactly one chip drives the initial
        // point value.
        int chipSelect = chipGroup.getCheckedChipId();
        if (chipGroup.findViewById(chipSelect) != null) {
            checkedChip = chipGroup.findViewById(chipSelect);
        } else {
            checkedChip = chipFree;
        }

        // callOnClick runs the ButterKnife click handler directly, which goes through selectChip,
        // recolours the chips and writes totalA and pointValue.
        checkedChip.callOnClick();

        // Only reached once the recipe is fully shown, which makes the action button and its
        // bottom sheet usable.
        placeHolder.setVisibility(View.GONE);
        btnAction.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.chip_free)
    public void clickChipFree() {
        selectChip(chipFree);
    }

    @OnClick(R.id.chip_original)
    public void clickChipOriginal() {
        selectChip(chipOriginal);
    }

    @OnClick(R.id.chip_green)
    public void clickChipGreen() {
        selectChip(chipGreen);
    }

    @OnClick(R.id.chip_plus)
    public void clickChipPlus() {
        selectChip(chipPlus);
    }

    @OnClick(R.id.chip_purple)
    public void clickChipPurple() {
        selectChip(chipPurple);
    }

    @OnClick(R.id.chip_blue)
    public void clickChipBlue() {
        selectChip(chipBlue);
    }

    /**
     * Colours are read from isChecked, so this relies on the chip's checked state already being
     * updated when its click handler runs. It also relies on the initial checks made in
     * populateViews.
     */
    private void selectChip(Chip chip) {
        updateChipColors();
        updatePoints(chip);
    }

    private void bindRecipe(String recipeJson) {
        try {
            //noinspection unchecked
            Map json = new GsonBuilder().create().fromJson(recipeJson, Map.class);
            recipe = new MealSummary();

            recipe.setName(MapValues.getString(json, "name"));
            recipe.setUnitLabel(MapValues.getString(json, "description"));
            recipe.setCategory(MapValues.getString(json, "difficultyLevel"));
            // replace(".0", "") strips the decimal part that a whole number gains as a Double, for
            // example "4.0" becomes "4". A missing value makes replace throw, which the catch
            // below absorbs.
            recipe.setDescription(MapValues.getString(json, "_servingDesc").replace(".0", ""));
            recipe.setType(MapValues.getString(json, "totalTime").replace(".0", ""));
            // The casts to long truncate, for example 7.8 becomes 7. Each of these four totals
            // later backs one or more point chips in updatePoints.
            recipe.setTotalE((long) MapValues.getDouble(json, "smartPointsCountPrecise"));
            recipe.setTotalD((long) MapValues.getDouble(json, "freestyleCountPrecise"));
            recipe.setTotalF((long) MapValues.getDouble(json, "tier3CountPrecise"));
            recipe.setTotalC((long) MapValues.getDouble(json, "pointsPlusCountPrecise"));

            List<Map> imgList = (List) json.get("images");
            if (imgList != null && !imgList.isEmpty()) {
                // Takes the last entry of the images list, whereas parseIngredient takes the first
                // image of each ingredient.
                String imgUrl = MapValues.getString(imgList.get(imgList.size() - 1), "url");
                if (!TextUtils.isEmpty(imgUrl)) {
                    recipe.setImage(imgUrl);
                }
            }

            List<FoodEntry> entries = new ArrayList<>();
            // The list is attached before it is filled, so the recipe's aggregate sums below see
            // every parsed ingredient.
            recipe.setEntries(entries);
            List<Map> ingredients = (List) json.get("ingredients");
            if (ingredients != null) {
                for (Map ingredient : ingredients) {
                    FoodEntry entry = parseIngredient(ingredient);
                    if (entry != null) {
                        // parseIngredient returns null for ingredients without item detail or
                        // portions; those ingredients are skipped.
                        entries.add(entry);
                    }
                }
            }

            // totalB is derived from the summed entry values rather than read from the JSON; it is
            // the total that the original chip shows.
            recipe.setTotalB(PointCalculator.calculateDailyPoints(recipe.countEntries(), recipe.sumCarbs(), recipe.sumCalories()));

            List<String> instructions = new ArrayList<>();
            recipe.setTags(instructions);

            List<Map> instructionList = (List) json.get("instructions");
            if (instructionList != null) {
                for (Map instruction : instructionList) {
                    String step = MapValues.getString(instruction, "instruction");
                    // Empty or missing instruction texts are dropped, so the step list only holds
                    // non-empty strings.
                    if (!TextUtils.isEmpty(step)) {
                        instructions.add(step);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private FoodEntry parseIngredient(Map ingredient) {
        // entry is created inside the try, so an exception after this point returns the partly
        // filled entry rather than null, and bindRecipe still adds it.
        FoodEntry entry = null;
        try {

            entry = new FoodEntry();

            Map foodDetail = (Map) ingredient.get("itemDetail");
            if (foodDetail == null) {
                return null;
            }

            List portionList = (List) foodDetail.get("portions");
            if (portionList == null || portionList.isEmpty()) {
                return null;
            }

            // Only the first portion is read; its serving text and nutrition describe the whole
            // entry.
            Map portion = (Map) portionList.get(0);
            entry.setUnit(MapValues.getString(foodDetail, "name"));
            entry.setName(MapValues.getString(foodDetail, "foodEntityId"));
            entry.setUnitLabel(MapValues.getString(portion, "_servingDesc").replace(".0", ""));

            List<Map> imgList = (List) foodDetail.get("images");
            if (imgList != null && !imgList.isEmpty()) {
                String imgUrl = MapValues.getString(imgList.get(0), "url");
                if (!TextUtils.isEmpty(imgUrl)) {
                    entry.setNote(imgUrl);
                }
            }

            Map nutrition = (Map) portion.get("nutrition");

            // The cast truncates the double to an int, for example 120.6 becomes 120.
            entry.setQuantity((int) MapValues.getDouble(nutrition, "calories"));
            entry.setCalories(MapValues.getDouble(nutrition, "protein"));
            entry.setCarbs(MapValues.getDouble(nutrition, "carbs"));
            entry.setProtein(MapValues.getDouble(nutrition, "fat"));
            entry.setFat(MapValues.getDouble(nutrition, "saturatedFat"));
            entry.setFiber(MapValues.getDouble(nutrition, "fiber"));
            entry.setSugar(MapValues.getDouble(nutrition, "sugar"));
            entry.setSaturatedFat(MapValues.getDouble(nutrition, "sugarAlcohol"));
            entry.setSodium(MapValues.getDouble(nutrition, "alcohol"));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return entry;
    }

    /**
     * Must be called before the view is created, because onCreateView starts loading with whatever
     * recipeId holds at that time.
     */
    public void setRecipeId(String recipeId) {
        this.recipeId = recipeId;
    }

    private void updatePoints(Chip chip) {
        if (recipe == null) {
            return;
        }
        long total = 0;
        // The free and blue chips both map to totalD. An unlisted chip id leaves total at 0.
        switch (chip.getId()) {
            case R.id.chip_free:
            case R.id.chip_blue:
                total = recipe.getTotalD();
                break;
            case R.id.chip_green:
                total = recipe.getTotalE();
                break;
            case R.id.chip_original:
                total = recipe.getTotalB();
                break;
            case R.id.chip_plus:
                total = recipe.getTotalC();
                break;
            case R.id.chip_purple:
                total = recipe.getTotalF();
                break;
        }
        // The chip's tag is stored as the recipe's note, and the chosen total becomes totalA,
        // which saveFavorite and buildFood save as the Food's points.
        recipe.setNote(chip.getTag().toString());
        recipe.setTotalA(total);

        pointValue.setText(String.valueOf(total));
    }

    public void onSelectionChanged(int selStart, int selEnd) {
    }

    private void updateChipColors() {
        int mainColor = getResources().getColor(R.color.primaryAccent, getActivity().getTheme());
        chipGreen.setTextColor(chipGreen.isChecked() ? mainColor : Color.WHITE);
        chipBlue.setTextColor(chipBlue.isChecked() ? mainColor : Color.WHITE);
        chipPurple.setTextColor(chipPurple.isChecked() ? mainColor : Color.WHITE);
        chipFree.setTextColor(chipFree.isChecked() ? mainColor : Color.WHITE);
        chipPlus.setTextColor(chipPlus.isChecked() ? mainColor : Color.WHITE);
        chipOriginal.setTextColor(chipOriginal.isChecked() ? mainColor : Color.WHITE);
    }

    @OnClick(R.id.btn_action)
    public void showMenuAdd() {
        // Collapses the in-layout sheet before showing the dialog sheet.
        if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
        // Reuses the existing dialog while it is alive; onSheetDismissed clears the field so the
        // next tap builds a fresh one.
        if (bottomSheetDialog == null) {
            View view = getLayoutInflater().inflate(R.layout.point_detail_sheet_list, null);
            bottomSheetDialog = new BottomSheetDialog(getContext());
            bottomSheetDialog.setContentView(view);

            // The translucent status flag is only added on Lollipop and later.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                bottomSheetDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            view.findViewById(R.id.favorite).setOnClickListener(v -> saveFavorite(v));
            view.findViewById(R.id.calendar).setOnClickListener(v -> addToCalendar(v));
            bottomSheetDialog.setOnDismissListener(dialog -> onSheetDismissed(dialog));
        }

        if (!bottomSheetDialog.isShowing()) {
            bottomSheetDialog.show();
        }
    }

    private void saveFavorite(View view) {
        bottomSheetDialog.dismiss();
        if (getActivity() == null) return;

        // Any earlier Food with this number is deleted and a new one is saved. The favorite
        // therefore always ends up with category "custom", tag "recipe" and the currently selected
        // points.
        Food f = FoodQuery.getFoodByNo(recipeId);
        if (f != null) {
            f.delete();
        }

        f = new Food();
        f.setName(recipe.getName());
        f.setNo(recipeId);
        f.setCate("custom");
        f.setPoints(recipe.getTotalA());
        f.setCalories(recipe.countEntries());
        f.setProtein(recipe.sumProtein());
        f.setFat(recipe.sumCarbs());
        f.setSatFat(recipe.sumFat());
        f.setFiber(recipe.sumCalories());
        f.setSugar(recipe.sumFiber());
        f.setCarb(recipe.sumSugar());
        f.setServing(recipe.getDescription());
        f.setTag("recipe");

        f.save();

        // Opens the detail screen for the saved record by its number, with "food" as the
        // P_FOOD_RECIPE extra.
        Intent intent = new Intent(getActivity(), FoodRecipeDetailActivity.class);
        intent.putExtra("P_ID", f.getNo());
        intent.putExtra("P_FOOD_RECIPE", "food");
        getActivity().startActivity(intent);

        AnalyticsLogger.logEvent(analytics, "opt_favorite_recipe", "opt_favorite_recipe");
        Toast.makeText(getActivity(), "Saved successfully!", Toast.LENGTH_SHORT).show();
    }

    private void addToCalendar(View view) {
        bottomSheetDialog.dismiss();
        if (getActivity() == null) return;
        // Runs only while the fragment is still attached, since openPlanDetail needs the
        // activity's fragment manager.
        openPlanDetail();
    }

    private void onSheetDismissed(DialogInterface dialog) {
        bottomSheetDialog = null;
    }

    private void openPlanDetail() {
        // The Food is saved before the plan screen opens, so the plan detail receives a stored
        // record.
        Food food = buildFood();

        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FoodPlanDetailFragment fragment = new FoodPlanDetailFragment();
        // Starts the plan item with the default period and today's date key from AppUtils.
        fragment.initPlanItem(99999999L, food, Constants.DEFAULT_PERIOD, AppUtils.currentDateKey());
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // Adds the plan fragment over the activity content with a back stack entry, which lets
        // popPlanDetail remove it with popBackStack.
        fragmentTransaction.add(android.R.id.content, fragment).addToBackStack(null).commit();
        fragment.setResultListener((resultCode, plan) -> popPlanDetail(fragmentManager, resultCode, plan));
    }

    /**
     * The result code and plan item are ignored; any result simply closes the plan screen.
     */
    private static void popPlanDetail(FragmentManager fragmentManager, int resultCode, PlanItem item) {
        fragmentManager.popBackStack();
    }

    /**
     * Updates any stored Food with this number in place, so a favorite keeps its category and tag.
     * Unlike saveFavorite it records the point type.
     */
    private Food buildFood() {
        // Reuses a stored Food with this number when there is one, otherwise creates a new one.
        Food f = FoodQuery.getFoodByNo(recipeId);
        if (f == null) {
            f = new Food();
        }
        f.setName(recipe.getName());
        f.setNo(recipeId);
        // The point type is the checked chip's tag, the same value that updatePoints stores as the
        // recipe's note.
        f.setPointType(chipGroup.findViewById(chipGroup.getCheckedChipId()).getTag().toString());
        f.setPoints(recipe.getTotalA());
        f.setCalories(recipe.countEntries());
        f.setProtein(recipe.sumProtein());
        f.setFat(recipe.sumCarbs());
        f.setSatFat(recipe.sumFat());
        f.setFiber(recipe.sumCalories());
        f.setSugar(recipe.sumFiber());
        f.setCarb(recipe.sumSugar());
        f.setServing(recipe.getDescription());

        f.save();
        return f;
    }
}
