/*
 * Shows one grocery product's point value, image, price, ingredients and nutrients, fetched by the
 * `asin` given through `setAsin` or restored from saved state. `onCreateView` starts an
 * `AsyncTask` that calls `SpoonacularClient`. Its result goes through `parseFoodJson` into the
 * shared `food` field, and `populateViews` then fills the views. `food` stays null until that
 * finishes, and the chip, point and action-button code all check or read it. The point chips pick
 * which of `food`'s point getters is shown and stored as its score. The action button's bottom
 * sheet either saves the product as a "custom" `Food` or opens `FoodPlanDetailFragment` with a
 * saved `Food`.
 */
package com.valberen.dietplan.common.ui.fragment;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.valberen.dietplan.common.db.dao.FoodQuery;
import com.valberen.dietplan.common.db.entity.Food;
import com.valberen.dietplan.common.db.entity.PlanItem;
import com.valberen.dietplan.common.ui.adapter.IngredientAdapter;
import com.valberen.dietplan.common.ui.adapter.IngredientAdapter2;
import com.valberen.dietplan.common.ui.activity.CommonActivity;
import com.valberen.dietplan.common.ui.activity.FoodRecipeDetailActivity;
import com.valberen.dietplan.common.ui.activity.UnlockActivity;
import com.valberen.dietplan.common.ui.model.FoodEntry;
import com.valberen.dietplan.common.ui.model.MealDetail;
import com.valberen.dietplan.common.ui.model.Nutrient;
import com.valberen.dietplan.common.util.AnalyticsLogger;
import com.valberen.dietplan.common.util.AppUtils;
import com.valberen.dietplan.common.util.BookHelper;
import com.valberen.dietplan.common.util.Constants;
import com.valberen.dietplan.common.util.MapValues;
import com.valberen.dietplan.common.util.PointSettings;
import com.valberen.dietplan.common.util.SpoonacularClient;
import com.valberen.dietplan.pro.wwpoints.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GroceryPointDetailFragment extends Fragment {
    private String asin;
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
    @BindView(R.id.food_title)
    TextView titleView;
    @BindView(R.id.chip_servings)
    Chip servingSizeView;
    @BindView(R.id.chip_upc)
    Chip upcView;
    @BindView(R.id.chip_price)
    Chip priceView;
    @BindView(R.id.cover)
    ImageView coverView;
    @BindView(R.id.point_value)
    TextView pointValue;
    @BindView(R.id.ingredients)
    RecyclerView ingredientList;
    @BindView(R.id.nutrition_list)
    RecyclerView nutritionList;
    @BindView(R.id.image_layout)
    View imgLayout;
    @BindView(R.id.place_holder)
    View placeHolder;
    @BindView(R.id.bottom_sheet)
    View bottomSheet;
    @BindView(R.id.lock_layout)
    View lockView;
    @BindView(R.id.btn_action)
    View btnAction;

    private BottomSheetBehavior bottomSheetBehavior;
    private BottomSheetDialog bottomSheetDialog;

    private FirebaseAnalytics analytics;
    private MealDetail food;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.grocery_point_detail, container, false);
        ButterKnife.bind(this, view);
        // An `asin` set through `setAsin` wins; the saved one is used only when the field is still
        // null, as after the system recreates the fragment.
        if (asin == null && savedInstanceState != null) {
            asin = savedInstanceState.getString("asin");
        }

        // With no point type chosen, the user is sent to plan selection and the activity finishes.
        // The early return leaves `analytics` and `bottomSheetBehavior` unset and starts no load.
        if (TextUtils.isEmpty(PointSettings.getPointType(getActivity()))) {
            Intent intent = new Intent(getActivity(), CommonActivity.class);
            intent.putExtra("f", SelectPlanFragment.class.getCanonicalName());
            getActivity().startActivity(intent);
            getActivity().finish();
            return view;
        }

        analytics = FirebaseAnalytics.getInstance(getActivity());
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);

        // Runs asynchronously; `populateViews` runs later on the main thread, once the product
        // JSON has arrived and parsed.
        loadFoodDetails();

        AnalyticsLogger.logEvent(analytics, "opt_view_grocery", "opt_view_grocery");

        return view;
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
        // Checked on every resume, so coming back from UnlockActivity after a purchase hides the
        // lock without reloading. The action button is hidden while the lock shows or the product
        // has not loaded.
        this.lockView.setVisibility(AppUtils.isItemUnlocked(getActivity(), "premium") ||
        BookHelper.isBookPurchased(getActivity(), asin) ? View.GONE : View.VISIBLE);
        this.btnAction.setVisibility(this.lockView.getVisibility() == View.VISIBLE || food == null ? View.GONE : View.VISIBLE);
    }

    @OnClick(R.id.unlock)
    public void clickUnlock() {
        Intent intent = new Intent(getActivity(), UnlockActivity.class);
        intent.putExtra("asin", asin);
        getActivity().startActivity(intent);
    }

    /**
     * Called from `handleFood` right after `parseFoodJson`. If parsing failed before `food` was
     * created, this returns, the placeholder stays and the action button stays hidden.
     */
    private void populateViews() {
        if (food == null) {
            return;
        }

        // Hidden while the views are refilled, and shown again at the end unless the lock overlay
        // is visible.
        this.btnAction.setVisibility(View.GONE);

        // The stored point type defaults to the free label, and each chip's tag is compared with
        // it ignoring case. For example, a stored "plus" checks only the chip whose tag is "Plus".
        String selTag = AppUtils.loadString(getActivity(), "PARAM_POINT_TYPE", getString(R.string.label_point_free));
        this.chipBlue.setChecked(this.chipBlue.getTag().toString().equalsIgnoreCase(selTag));
        this.chipFree.setChecked(this.chipFree.getTag().toString().equalsIgnoreCase(selTag));
        this.chipPlus.setChecked(this.chipPlus.getTag().toString().equalsIgnoreCase(selTag));
        this.chipOriginal.setChecked(this.chipOriginal.getTag().toString().equalsIgnoreCase(selTag));

        // When no tag matched, `getCheckedChipId` gives `View.NO_ID`, `findViewById` returns null,
        // and the free chip is checked as the fallback.
        if (this.chipGroup.findViewById(this.chipGroup.getCheckedChipId()) == null) {
            this.chipFree.setChecked(true);
        }

        titleView.setText(food.getName());
        // `description` holds the serving count as text from `parseFoodJson`, so 2 servings shows
        // "2 serving(s)".
        servingSizeView.setText(String.format("%s serving(s)", food.getDescription()));
        // The price is a double, so 3 prints as "3.0"; the chip is hidden below when the price is
        // exactly 0.
        priceView.setText(String.format("%s", String.valueOf(food.getPrice())));
        // `title` carries the UPC read from the JSON, not the product name.
        upcView.setText(String.format("UPC %s", String.valueOf(food.getTitle())));

        // `type` carries the image URL chosen in `parseFoodJson`; the placeholder drawable shows
        // until Picasso loads it.
        Picasso.with(getContext())
                .load(food.getType())
                .placeholder(R.drawable.img_food_placeholder)
                .into(coverView);

        imgLayout.setVisibility(TextUtils.isEmpty(food.getType()) ? View.GONE : View.VISIBLE);
        servingSizeView.setVisibility(TextUtils.isEmpty(food.getDescription()) ? View.GONE : View.VISIBLE);
        upcView.setVisibility(TextUtils.isEmpty(food.getTitle()) ? View.GONE : View.VISIBLE);
        priceView.setVisibility(food.getPrice() == 0 ? View.GONE : View.VISIBLE);
        // Shows the stored score for now; clicking the checked chip below replaces it with the
        // chip's point value.
        pointValue.setText(String.valueOf(food.getScore()));

        // Each entry's unit field carries an ingredient name, as filled by `parseFoodJson`.
        IngredientAdapter adapter = new IngredientAdapter(getContext());
        adapter.addIngredients(food.getEntries());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        this.ingredientList.setLayoutManager(linearLayoutManager);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(
                ingredientList.getContext(),
                linearLayoutManager.getOrientation());
        this.ingredientList.addItemDecoration(dividerItemDecoration);

        this.ingredientList.setHasFixedSize(true);
        this.ingredientList.setAdapter(adapter);

        IngredientAdapter2 adapter2 = new IngredientAdapter2();
        adapter2.addIngredients(food.getNutrients());
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(getActivity());
        this.nutritionList.setLayoutManager(linearLayoutManager2);

        DividerItemDecoration dividerItemDecoration2 = new DividerItemDecoration(
                nutritionList.getContext(),
                linearLayoutManager2.getOrientation());
        this.nutritionList.addItemDecoration(dividerItemDecoration2);

        this.nutritionList.setHasFixedSize(true);
        this.nutritionList.setAdapter(adapter2);

        // Re-reads the checked chip and clicks it, so `selectChip` recolors the chips and shows
        // that chip's points. The free chip is the fallback when nothing is checked.
        int selectedId = this.chipGroup.getCheckedChipId();
        Chip selectedChip;
        if (this.chipGroup.findViewById(selectedId) != null) {
            selectedChip = this.chipGroup.findViewById(selectedId);
        } else {
            selectedChip = this.chipFree;
        }
        selectedChip.callOnClick();

        this.placeHolder.setVisibility(View.GONE);
        this.btnAction.setVisibility(this.lockView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    @OnClick(R.id.chip_blue)
    public void clickChipBlue() {
        selectChip(this.chipBlue);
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
     * Colors come first, from each chip's checked state, then the clicked chip's points are
     * written into `food` and the point view.
     */
    private void selectChip(Chip chip) {
        updateChipColors();
        applyChipPoints(chip);
    }

    /**
     * Gson parses into untyped maps and lists, so each value is read by key and cast. Any
     * exception is caught and printed. If it happens before `food` is created, `food` stays null;
     * if it happens later, `food` keeps the fields set so far.
     */
    private void parseFoodJson(String apiResult) {
        try {
            Gson gson = new GsonBuilder().create();
            Map<String, Object> data = gson.fromJson(apiResult, Map.class);

            this.food = new MealDetail();
            this.food.setName(MapValues.getString(data, "title"));
            // The product's description text is stored in the image field; the image URL itself
            // goes into `type` below.
            this.food.setImage(MapValues.getString(data, "description"));
            this.food.setTitle(MapValues.getString(data, "upc"));
            this.food.setDescription(String.valueOf(MapValues.getInt(data, "number_of_servings")));
            this.food.setPrice(MapValues.getDouble(data, "price"));

            final List<String> images = (List<String>) data.get("images");
            if (images != null && !images.isEmpty()) {
                // Takes the second image when there are at least two, otherwise the only one. For
                // example, 3 or 2 images give index 1, and 1 image gives index 0.
                final String img = images.get(images.size() > 2 ? 1 : images.size() - 1);
                this.food.setType(img);
            }

            // The empty list is attached before it is filled, so the adapters always get a list,
            // even when the JSON has no ingredients.
            List<FoodEntry> foodEntries = new ArrayList<>();
            this.food.setEntries(foodEntries);
            final List<Map<String, Object>> ingredients = (List<Map<String, Object>>) data.get("ingredients");
            if (ingredients != null) {
                for (Map<String, Object> map : ingredients) {
                    FoodEntry entry = new FoodEntry(); // holds ingredient
                    entry.setUnit(MapValues.getString(map, "name"));
                    foodEntries.add(entry);
                }
            }

            List<Nutrient> nutrients = new ArrayList<>();
            this.food.setNutrients(nutrients);

            final Map<String, Object> nutritionMap = (Map<String, Object>) data.get("nutrition");
            if (nutritionMap != null) {
                final List<Map<String, Object>> nutrientMaps = (List<Map<String, Object>>) nutritionMap.get("nutrients");
                if(nutrientMaps != null) {
                    for (Map<String, Object> map : nutrientMaps) {
                        Nutrient nutrient = new Nutrient();
                        nutrient.parse(map);
                        nutrients.add(nutrient);

                        // Switching on a null name throws; the outer catch absorbs it, and the
                        // nutrients after it are not parsed. Names matching no case are kept only
                        // in the nutrients list.
                        switch (nutrient.getName()) {
                            // Fields are paired as follows: calories go to timestamp, truncated
                            // (250.7 becomes 250); carbohydrates to protein; protein to fiber;
                            // saturated fat to sodium; fiber to iron; fat to saturatedFat; sugar
                            // to calcium. `saveFavorite` and `buildFood` read them back through
                            // the same pairing.
                            case "Calories":
                                this.food.setTimestamp((int) MapValues.getDouble(map, "amount"));
                                break;
                            case "Carbohydrates":
                                this.food.setProtein(MapValues.getDouble(map, "amount"));
                                break;
                            case "Protein":
                                this.food.setFiber(MapValues.getDouble(map, "amount"));
                                break;
                            case "Saturated Fat":
                                this.food.setSodium(MapValues.getDouble(map, "amount"));
                                break;
                            case "Fiber":
                                this.food.setIron(MapValues.getDouble(map, "amount"));
                                break;
                            case "Fat":
                                this.food.setSaturatedFat(MapValues.getDouble(map, "amount"));
                                break;
                            case "Sugar":
                                this.food.setCalcium(MapValues.getDouble(map, "amount"));
                                break;
                        }
                    }
                }
            }

            // Called only after every field and list has been set from the JSON.
            this.food.computeTotals();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must be called before the view is created, since the load and the lock check read `asin`;
     * `onSaveInstanceState` keeps it across recreation.
     */
    public void setAsin(String asin) {
        this.asin = asin;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("asin", asin);
    }

    /**
     * The free and blue chips both use `getWeekStart`, and a chip id with no case leaves 0. The
     * chip's tag is stored as the note and its points as the score, so `saveFavorite` and
     * `buildFood` save the last chip's value. For example, the original chip stores `getDayStart`.
     */
    private void applyChipPoints(Chip chip) {
        if (this.food == null) {
            return;
        }

        long points = 0;
        switch (chip.getId()) {
            case R.id.chip_free:
            case R.id.chip_blue:
                points = this.food.getWeekStart();
                break;
            case R.id.chip_original:
                points = this.food.getDayStart();
                break;
            case R.id.chip_plus:
                points = this.food.getDayEnd();
                break;
            case R.id.chip_green:
                points = this.food.getWeekEnd();
                break;
            case R.id.chip_purple:
                points = this.food.getMonthTotal();
                break;
        }

        this.food.setNote(chip.getTag().toString());
        this.food.setScore(points);

        this.pointValue.setText(String.valueOf(points));
    }

    /**
     * Checked chips get the theme's accent color and the rest white, so run it after the checked
     * state has changed.
     */
    private void updateChipColors() {
        int accentColor = getResources().getColor(R.color.primaryAccent, getActivity().getTheme());
        this.chipBlue.setTextColor(this.chipBlue.isChecked() ? accentColor : Color.WHITE);
        this.chipFree.setTextColor(this.chipFree.isChecked() ? accentColor : Color.WHITE);
        this.chipPlus.setTextColor(this.chipPlus.isChecked() ? accentColor : Color.WHITE);
        this.chipOriginal.setTextColor(this.chipOriginal.isChecked() ? accentColor : Color.WHITE);
    }

    /**
     * Collapses the in-layout bottom sheet if it is expanded, then shows a separate dialog sheet.
     * The dialog is built lazily and set back to null on dismiss, so each opening after a
     * dismissal inflates a fresh one.
     */
    @OnClick(R.id.btn_action)
    public void showMenuAdd() {
        if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }

        if (this.bottomSheetDialog == null) {
            View view = getLayoutInflater().inflate(R.layout.point_detail_sheet_list, null);
            bottomSheetDialog = new BottomSheetDialog(getContext());
            bottomSheetDialog.setContentView(view);
            bottomSheetDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            view.findViewById(R.id.favorite).setOnClickListener(v -> saveFavorite(v));
            view.findViewById(R.id.calendar).setOnClickListener(v -> openCalendar(v));

            bottomSheetDialog.setOnDismissListener(di -> onSheetDismissed(di));
        }

        if (!this.bottomSheetDialog.isShowing()) {
            this.bottomSheetDialog.show();
        }
    }

    /**
     * Dismisses the sheet before the activity check, so the sheet closes even when nothing is
     * saved. Any stored `Food` with this number is deleted and replaced by one in category
     * "custom". The detail activity is then opened by that number.
     */
    private void saveFavorite(View view) {
        this.bottomSheetDialog.dismiss();
        if (getActivity() == null) {
            return;
        }

        Food f = FoodQuery.getFoodByNo(asin);
        if (f != null) {
            f.delete();
        }

        f = new Food();
        f.setName(this.food.getName());
        f.setNo(this.asin);
        f.setCate("custom");
        f.setPoints(this.food.getScore());
        f.setCalories(this.food.getTimestamp());
        f.setProtein(this.food.getFiber());
        f.setFat(this.food.getSaturatedFat());
        f.setSatFat(this.food.getSodium());
        f.setFiber(this.food.getIron());
        f.setSugar(this.food.getCalcium());
        f.setCarb(this.food.getProtein());
        f.setServing(this.food.getDescription());
        f.save();

        Intent intent = new Intent(getActivity(), FoodRecipeDetailActivity.class);
        intent.putExtra("P_ID", f.getNo());
        intent.putExtra("P_FOOD_RECIPE", "food");
        intent.putExtra("P_ADS", Boolean.TRUE);
        getActivity().startActivity(intent);

        AnalyticsLogger.logEvent(analytics, "opt_favorite_grocery", "opt_favorite_grocery");

        Toast.makeText(getActivity(), "Saved successfully!", Toast.LENGTH_SHORT).show();
    }

    private void openCalendar(View view) {
        this.bottomSheetDialog.dismiss();
        if (getActivity() == null) {
            return;
        }

        openFoodPlanDetail();
    }

    private void onSheetDismissed(DialogInterface di) {
        this.bottomSheetDialog = null;
    }

    /**
     * `buildFood` saves the `Food` first, so the plan fragment gets a stored record. The fragment
     * is added over the whole content area on the back stack. `commit` is scheduled, so the
     * listener set right after it is in place before the fragment runs.
     */
    private void openFoodPlanDetail() {
        Food food = buildFood();
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FoodPlanDetailFragment detailFragment = new FoodPlanDetailFragment();
        detailFragment.initPlanItem(99999999L, food, Constants.DEFAULT_PERIOD, AppUtils.currentDateKey());
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft.add(android.R.id.content, detailFragment)
                .addToBackStack(null)
                .commit();
        detailFragment.setResultListener((resultCode, item) -> onPlanItemPicked(fragmentManager, resultCode, item));
    }

    /**
     * Ignores the result code and item and only pops the plan fragment off the back stack.
     */
    private static void onPlanItemPicked(FragmentManager fragmentManager, int code, PlanItem item) {
        fragmentManager.popBackStack();
    }

    /**
     * Updates any stored Food with this number in place, so a favorite keeps its category, and
     * records the checked chip's tag as the point type. If no chip is checked, findViewById
     * returns null and this throws.
     */
    private Food buildFood() {
        Food f = FoodQuery.getFoodByNo(this.asin);
        if (f == null) {
            f = new Food();
        }
        f.setName(this.food.getName());
        f.setNo(this.asin);
        f.setPointType(this.chipGroup.findViewById(this.chipGroup.getCheckedChipId()).getTag().toString());
        f.setPoints(this.food.getScore());
        f.setCalories(this.food.getTimestamp());
        f.setProtein(this.food.getFiber());
        f.setFat(this.food.getSaturatedFat());
        f.setSatFat(this.food.getSodium());
        f.setFiber(this.food.getIron());
        f.setSugar(this.food.getCalcium());
        f.setCarb(this.food.getProtein());
        f.setServing(this.food.getDescription());
        f.save();

        return f;
    }

    @SuppressLint("StaticFieldLeak")
    private void loadFoodDetails() {
        AsyncTask task = new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] objects) {
                return fetchFood((Integer[]) objects);
            }

            @Override
            protected void onPostExecute(Object o) {
                handleFood((String) o);
            }

            protected String fetchFood(Integer... integers) {
                try {
                    GroceryPointDetailFragment.this.placeHolder.setVisibility(View.VISIBLE);
                    return SpoonacularClient.getProduct(GroceryPointDetailFragment.this.asin);
                }
                catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }

            protected void handleFood(String result) {
                if (!GroceryPointDetailFragment.this.isAdded()) {
                    return;
                }
                if (!isCancelled() && !TextUtils.isEmpty(result)) {
                    parseFoodJson(result);
                    populateViews();

                } else {
                    GroceryPointDetailFragment.this.getActivity().finish();
                }
            }
        };

        // The array passed here is what `doInBackground` receives, so it must stay an `Integer[]`
        // for that cast to hold.
        task.execute(new Integer[0]);
    }

    public void onSelectionChanged(int selPos, int totalCount) {
    }

}
