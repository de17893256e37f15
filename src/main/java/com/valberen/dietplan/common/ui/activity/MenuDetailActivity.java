/*
 * Fetches one menu item by the P_ID extra and shows its name, image, nutrition list and point
 * value under a selectable point system. onCreate stops early without an id or a chosen point
 * type. Otherwise loadFood fetches the item on a background task, and showFood parses it through
 * NutritionAdapter into the food field, restores the last chip and clicks it so updatePoints fills
 * in the value. The action button opens a bottom sheet whose two options both copy the food into a
 * local Food record through saveCustomFood. One option then opens that record's detail screen, the
 * other a plan-entry fragment.
 */
package com.valberen.dietplan.common.ui.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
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
import com.valberen.dietplan.common.db.dao.FoodQuery;
import com.valberen.dietplan.common.db.entity.Food;
import com.valberen.dietplan.common.db.entity.PlanItem;
import com.valberen.dietplan.common.ui.adapter.NutritionAdapter;
import com.valberen.dietplan.common.ui.fragment.FoodPlanDetailFragment;
import com.valberen.dietplan.common.ui.fragment.SelectPlanFragment;
import com.valberen.dietplan.common.util.AnalyticsLogger;
import com.valberen.dietplan.common.util.AppUtils;
import com.valberen.dietplan.common.util.BookHelper;
import com.valberen.dietplan.common.util.Constants;
import com.valberen.dietplan.common.util.PointSettings;
import com.valberen.dietplan.common.util.SpoonacularClient;
import com.valberen.dietplan.pro.wwpoints.R;
import com.squareup.picasso.Picasso;

public class MenuDetailActivity extends BaseActivity {

    @BindView(R.id.place_holder)
    View placeHolder;
    @BindView(R.id.nutr_list)
    RecyclerView recyclerView;
    @BindView(R.id.food_title)
    TextView titleView;
    @BindView(R.id.cover)
    ImageView coverView;
    @BindView(R.id.chip_servings)
    Chip servingChip;
    @BindView(R.id.chip_group)
    ChipGroup chipGroup;
    @BindView(R.id.chip_blue)
    Chip chipBlue;
    @BindView(R.id.chip_plus)
    Chip chipPlus;
    @BindView(R.id.chip_original)
    Chip chipOriginal;
    @BindView(R.id.btn_action)
    View btnAction;
    @BindView(R.id.point_value)
    TextView pointValue;
    @BindView(R.id.nestedScrollView)
    NestedScrollView nestedScrollView;
    @BindView(R.id.lock_layout)
    View lockView;
    @BindView(R.id.chip_free)
    Chip chipFree;
    @BindView(R.id.chip_cate)
    Chip cateChip;
    @BindView(R.id.bottom_sheet)
    View bottomSheet;

    /**
     * The parsed menu item. It is null until showFood runs, and updatePoints and onResume check
     * for that before using it.
     */
    private Food food;
    /**
     * The P_ID extra. It is the id sent to the menu-item request, the purchase key for the lock
     * check and the unlock screen, and the number given to the saved Food.
     */
    private String planId;
    private FirebaseAnalytics analytics;
    private BottomSheetBehavior bottomSheetBehavior;
    /**
     * Created lazily by showMenuAdd and reset to null on dismissal, so each opening after a
     * dismissal builds a fresh sheet.
     */
    private BottomSheetDialog bottomSheetDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_detail);
        ButterKnife.bind(this);

        setupToolbar();

        planId = getStringExtra("P_ID");
        // Without an id there is nothing to fetch, so the screen closes before any network or
        // database work.
        if (TextUtils.isEmpty(planId)) {
            finish();
            return;
        }

        // With no point type chosen yet, the user is sent to a screen hosting SelectPlanFragment,
        // whose class name travels in the "f" extra, and this screen closes.
        if (TextUtils.isEmpty(PointSettings.getPointType(this))) {
            Intent intent = new Intent(this, CommonActivity.class);
            intent.putExtra("f", SelectPlanFragment.class.getCanonicalName());
            startActivity(intent);
            finish();
            return;
        }

        analytics = FirebaseAnalytics.getInstance(this);

        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);

        // The placeholder covers the content until scrollToTop hides it after the item is shown.
        placeHolder.setVisibility(View.VISIBLE);

        loadFood();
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
     * Colors follow every chip's checked state, while the points follow only the chip that was
     * clicked.
     */
    private void selectChip(Chip chip) {
        updateChipColors();
        updatePoints(chip);
    }

    private void updatePoints(Chip chip) {
        if (food == null) return;

        // Points stay 0 for a chip whose id matches none of the cases. Blue and free share the
        // free value, so switching between them changes the recorded point type but not the
        // number.
        long points = 0;
        switch (chip.getId()) {
            case R.id.chip_blue:
            case R.id.chip_free:
                points = food.getPointFree();
                break;
            case R.id.chip_original:
                points = food.getPointOriginal();
                break;
            case R.id.chip_plus:
                points = food.getPointPlus();
                break;
        }

        // The chip's tag becomes the food's point type; saveCustomFood later reads the same tag
        // from the checked chip.
        food.setPointType(chip.getTag().toString());
        food.setPoints(points);

        pointValue.setText(String.valueOf(points));
    }

    private void updateChipColors() {
        int activeColor = ContextCompat.getColor(this, R.color.primaryAccent);
        chipBlue.setTextColor(chipBlue.isChecked() ? activeColor : Color.WHITE);
        chipFree.setTextColor(chipFree.isChecked() ? activeColor : Color.WHITE);
        chipPlus.setTextColor(chipPlus.isChecked() ? activeColor : Color.WHITE);
        chipOriginal.setTextColor(chipOriginal.isChecked() ? activeColor : Color.WHITE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The lock shows only when neither the premium item nor this item's purchase is recorded.
        // It is rechecked on every resume, so a change made on the unlock screen shows here on
        // return.
        lockView.setVisibility(!AppUtils.isItemUnlocked(this, "premium") && !BookHelper.isBookPurchased(this, planId) ? View.VISIBLE : View.GONE);
        // The action button stays hidden while the lock is shown or the item has not loaded.
        btnAction.setVisibility(lockView.getVisibility() == View.VISIBLE || food == null ? View.GONE : View.VISIBLE);
    }

    @OnClick(R.id.unlock)
    public void clickUnlock() {
        Intent intent = new Intent(this, UnlockActivity.class);
        intent.putExtra("asin", planId);
        startActivity(intent);
    }

    @SuppressLint("StaticFieldLeak")
    private void loadFood() {
        // The action button stays hidden while the request runs, since saving needs the loaded
        // food.
        btnAction.setVisibility(View.GONE);
        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                return fetchMenuItems((Integer[]) params);
            }

            @Override
            protected void onPostExecute(Object result) {
                showResult((String) result);
            }

            // Any exception from the request is printed and turned into null. showResult treats
            // null as nothing to show, so the placeholder stays up and the button stays hidden.
            protected String fetchMenuItems(Integer... params) {
                try {
                    return SpoonacularClient.getMenuItem(planId);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return null;
            }

            protected void showResult(String result) {
                // A cancelled task or an empty response leaves the screen in its loading state.
                if (isCancelled()) {
                    return;
                }

                if (TextUtils.isEmpty(result)) {
                    return;
                }

                showFood(result);

            }

        }.execute(new Integer[0]);
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(null);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void showFood(final String result) {
        btnAction.setVisibility(View.GONE);
        // NutritionAdapter both lists the nutrients parsed from the response string and supplies
        // the Food that the rest of this method uses.
        final NutritionAdapter adapter = new NutritionAdapter(result);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(),
                layoutManager.getOrientation());
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // Restores the last point system. Each chip is checked when its tag equals the saved
        // value, ignoring case, and the saved value defaults to the free label when nothing is
        // stored.
        String lastPointType = AppUtils.loadString(this, "PARAM_POINT_TYPE", getString(R.string.label_point_free));
        chipBlue.setChecked(chipBlue.getTag().toString().equalsIgnoreCase(lastPointType));
        chipFree.setChecked(chipFree.getTag().toString().equalsIgnoreCase(lastPointType));
        chipPlus.setChecked(chipPlus.getTag().toString().equalsIgnoreCase(lastPointType));
        chipOriginal.setChecked(chipOriginal.getTag().toString().equalsIgnoreCase(lastPointType));

        // If no tag matched, the free chip is checked so that a chip is selected before points are
        // computed.
        if (chipGroup.findViewById(chipGroup.getCheckedChipId()) == null) {
            chipFree.setChecked(true);
        }

        // handle food
        food = adapter.getFood();
        titleView.setText(food.getName());
        servingChip.setText(food.getServing());
        servingChip.setVisibility(TextUtils.isEmpty(food.getServing()) ? View.GONE : View.VISIBLE);

        cateChip.setText(food.getFoodGroup());
        if (!TextUtils.isEmpty(food.getImage())) {
            Picasso.with(this).load(food.getImage()).placeholder(R.drawable.img_food_placeholder).into(coverView);
        }

        // Points are initialized before the chip click below, because updatePoints reads the free,
        // plus and original values from the food.
        food.initPoints();

        // Clicking the checked chip, or the free chip if the lookup finds none, runs its bound
        // handler. That handler sets the food's point type and points and the shown value.
        int viewId = chipGroup.getCheckedChipId();
        ((Chip) (chipGroup.findViewById(viewId) != null ? chipGroup.findViewById(viewId) : chipFree)).callOnClick();

        // The top scroll and the placeholder removal run 300 ms later on the main thread, after
        // this method has returned.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollToTop();
            }
        }, 300);

        // The button appears now that food is set, unless the lock overlay is showing.
        this.btnAction.setVisibility(lockView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);

    }

    private void scrollToTop() {
        nestedScrollView.scrollTo(0, 0);
        placeHolder.setVisibility(View.GONE);
    }

    @OnClick(R.id.btn_action)
    public void showMenuAdd() {
        if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }

        // The dialog and its two option listeners are built once and reused until the dialog is
        // dismissed. The isShowing check avoids a second show while it is already up.
        if (bottomSheetDialog == null) {
            View view = getLayoutInflater().inflate(R.layout.point_detail_sheet_list, null);
            bottomSheetDialog = new BottomSheetDialog(this);
            bottomSheetDialog.setContentView(view);
            bottomSheetDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            view.findViewById(R.id.favorite).setOnClickListener(this::onFavoriteClick);
            view.findViewById(R.id.calendar).setOnClickListener(this::onCalendarClick);
            bottomSheetDialog.setOnDismissListener(this::onSheetDismissed);
        }
        if (!bottomSheetDialog.isShowing()) {
            bottomSheetDialog.show();
        }

    }

    /**
     * Saves the current food as a custom record, then opens its detail screen by the saved number,
     * which equals planId.
     */
    private void onFavoriteClick(View view) {
        bottomSheetDialog.dismiss();

        Food savedFood = saveCustomFood();
        Intent intent = new Intent(this, FoodRecipeDetailActivity.class);
        intent.putExtra("P_ID", savedFood.getNo());
        intent.putExtra("P_FOOD_RECIPE", "food");
        intent.putExtra("P_ADS", Boolean.TRUE);
        startActivity(intent);
        AnalyticsLogger.logEvent(analytics, "opt_favorite_menu", "opt_favorite_menu");
        Toast.makeText(this, "Saved successfully!", Toast.LENGTH_SHORT).show();
    }

    private void onCalendarClick(View view) {
        bottomSheetDialog.dismiss();
        showPlanDetailFragment();
    }

    private void onSheetDismissed(DialogInterface di) {
        bottomSheetDialog = null;
    }

    /**
     * Saves the food first so the plan-entry fragment works on the stored copy. The fragment is
     * added over the whole content view and on the back stack, so Back or its result removes it.
     */
    public void showPlanDetailFragment() {

        Food food = saveCustomFood();

        final FragmentManager fragmentManager = getSupportFragmentManager();
        FoodPlanDetailFragment foodPlanDetailFragment = new FoodPlanDetailFragment();
        foodPlanDetailFragment.initPlanItem(99999999L, food, Constants.DEFAULT_PERIOD, AppUtils.currentDateKey());
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.add(android.R.id.content, foodPlanDetailFragment).addToBackStack(null).commit();
        // Whatever result the fragment reports, the listener only pops the back stack, which
        // closes the fragment.
        foodPlanDetailFragment.setResultListener((viewId, foodObject) -> popFragment(fragmentManager, viewId, foodObject));
    }

    /**
     * viewId and foodObject are ignored; popping the top back-stack entry removes the fragment
     * added in showPlanDetailFragment.
     */
    private static void popFragment(FragmentManager fragmentManager, int viewId, PlanItem foodObject) {
        fragmentManager.popBackStack();
    }

    /**
     * Replaces the stored Food numbered planId, if one is found, with a fresh copy of the loaded
     * food, so saving again replaces the earlier copy. It expects food to be loaded and a chip to
     * be checked; both hold once showFood has run, which is the only path that makes the action
     * button visible.
     */
    private Food saveCustomFood() {
        Food existingFood = FoodQuery.getFoodByNo(planId);
        if (existingFood != null) {
            existingFood.delete();
        }

        Food savedFood = new Food();
        savedFood.setName(food.getName());
        savedFood.setNo(planId);
        // The point type comes from the checked chip's tag, matching what updatePoints stored on
        // the food, and the category is fixed to "custom".
        savedFood.setPointType(chipGroup.findViewById(chipGroup.getCheckedChipId()).getTag().toString());
        savedFood.setCate("custom");
        savedFood.setPoints(food.getPoints());
        savedFood.setCalories(food.getCalories());
        savedFood.setProtein(food.getProtein());
        savedFood.setFat(food.getFat());
        savedFood.setSatFat(food.getSatFat());
        savedFood.setFiber(food.getFiber());
        savedFood.setSugar(food.getSugar());
        savedFood.setCarb(food.getCarb());
        savedFood.setServing(food.getServing());
        savedFood.setImage(food.getImage());
        savedFood.save();

        return savedFood;
    }
}
