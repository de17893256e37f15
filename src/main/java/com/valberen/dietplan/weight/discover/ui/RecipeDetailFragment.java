/*
 * Shows one recipe read from the Firebase node guide/recipes/list, found by a category key and a
 * recipe key, and lets the user add it to their meal plan for a chosen date. The keys arrive in
 * one of two ways. setKeys can store them before the view is built, when the host is
 * RecipeDetailOnlineActivity and loading starts in onCreateView. Otherwise they come in a
 * MappedLabelEvent on the EventBus, which is registered only between onStart and onStop.
 * loadRecipe attaches a listener whose result fills recipe and the views through showRecipe, while
 * the calendar button leads through a date picker and a plan dialog to savePlanEntry, which stores
 * a meal entry.
 */
package com.valberen.dietplan.weight.discover.ui;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.Query;
import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.activity.RecipeDetailOnlineActivity;
import com.valberen.dietplan.weight.activity.event.MappedLabelEvent;
import com.valberen.dietplan.weight.discover.model.Recipe;
import com.valberen.dietplan.weight.model.Image;
import com.valberen.dietplan.weight.remote.ChildAddedListener;
import com.valberen.dietplan.weight.remote.FirebaseUtil;
import com.valberen.dietplan.weight.util.AppUtils;
import com.valberen.dietplan.weight.util.ViewUtils;
import com.valberen.dietplan.weight.widget.ExpandableHeightListView;
import com.valberen.dietplan.weight.widget.adapter.StringListAdapter;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class RecipeDetailFragment extends Fragment {
    @BindView(R.id.recipe_name)
    TextView recipeName;
    @BindView(R.id.recipe_time)
    TextView recipeTime;
    @BindView(R.id.recipe_servings)
    TextView recipeServings;
    @BindView(R.id.recipe_desc)
    TextView recipeDesc;
    @BindView(R.id.recipe_cover)
    ImageView recipeCover;
    @BindView(R.id.title_ingredients)
    TextView ingredientName;
    @BindView(R.id.title_directions)
    TextView directionName;
    @BindView(R.id.title_nutrition)
    TextView nutritionName;
    @BindView(R.id.loading)
    ProgressBar progressBar;
    @BindView(R.id.recipe_layout)
    View containerView;
    @BindView(R.id.ingredient_layout)
    View ingredientView;
    @BindView(R.id.direction_layout)
    View directionView;
    @BindView(R.id.nutrition_layout)
    View nutritionView;
    @BindView(R.id.ic_favorite)
    ImageView favoriteImage;
    @BindView(R.id.ingredient_list)
    ExpandableHeightListView intListView;
    @BindView(R.id.direction_list)
    ExpandableHeightListView dirListView;
    @BindView(R.id.nutrition_list)
    ExpandableHeightListView nutListView;

    /**
     * recipeQuery and recipeListener are kept as a pair so the active listener can be detached
     * before a new load and when the view is destroyed.
     */
    private DatabaseReference recipesRef;
    private Query recipeQuery;
    private ChildAddedListener recipeListener;
    private String categoryId;
    private String recipeId;
    /**
     * Holds the result of the last successful load; showRecipe and savePlanEntry read it.
     */
    private Recipe recipe;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.discover_recipe_detail, container, false);
        ButterKnife.bind(this, v);
        // The progress bar shows and the content stays hidden until a recipe has been displayed.
        showLoading(v);

        recipesRef = FirebaseUtil.prdRef("guide/recipes/list");

        // Only this host loads at once, so setKeys must have been called before the view is
        // created; other hosts wait for a MappedLabelEvent.
        if (getActivity() instanceof RecipeDetailOnlineActivity)
            loadRecipe();

        return v;
    }


    private void showRecipe() {
        recipeName.setText(recipe.getName());
        // The time row is hidden when its value is empty, though its text is still set.
        recipeTime.setVisibility(TextUtils.isEmpty(recipe.getTime()) ? View.GONE : View.VISIBLE);
        recipeTime.setText(getString(R.string.label_time) + ": " + recipe.getTime());
        recipeServings.setText(TextUtils.isEmpty(recipe.getServings()) ? "" : getString(R.string.label_yield) + ": " + recipe.getServings());
        recipeDesc.setText(TextUtils.isEmpty(recipe.getDescription()) ? "" : recipe.getDescription());
        recipeDesc.setVisibility(TextUtils.isEmpty(recipe.getDescription()) ? View.GONE : View.VISIBLE);
        // Each of the three sections is hidden together with its title when the matching text is
        // empty, so no empty heading is shown.
        ingredientView.setVisibility(TextUtils.isEmpty(recipe.getIngredients()) ? View.GONE : View.VISIBLE);
        directionView.setVisibility(TextUtils.isEmpty(recipe.getDirections()) ? View.GONE : View.VISIBLE);
        nutritionView.setVisibility(TextUtils.isEmpty(recipe.getNutrition()) ? View.GONE : View.VISIBLE);
        ingredientName.setVisibility(TextUtils.isEmpty(recipe.getIngredients()) ? View.GONE : View.VISIBLE);
        directionName.setVisibility(TextUtils.isEmpty(recipe.getDirections()) ? View.GONE : View.VISIBLE);
        nutritionName.setVisibility(TextUtils.isEmpty(recipe.getNutrition()) ? View.GONE : View.VISIBLE);

        recipeCover.setVisibility(TextUtils.isEmpty(recipe.getImage()) ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(recipe.getImage())) {
            // The part of the key before the first underscore names the image folder, so a key of
            // "12_345" places the image under "12/".
            String[] categories = recipe.getKey().split("_");
            String imgUrl = "http://images.example/recipe/" + categories[0] + "/" + recipe.getImage();
            Picasso.with(getContext()).load(imgUrl)
                    .placeholder(R.drawable.placeholder)
                    .into(recipeCover);
        }

        // Content becomes visible before the lists are filled; the list adapters are set right
        // after, in the same call.
        progressBar.setVisibility(View.GONE);
        containerView.setVisibility(View.VISIBLE);

        if (!TextUtils.isEmpty(recipe.getIngredients())) {
            // Each section shows one entry per line, splitting on both Unix and Windows line
            // endings, with blank lines dropped.
            String[] ingredients = recipe.getIngredients().split("\\r?\\n");
            ingredients = filterBlank(ingredients);
            StringListAdapter intListAdapter = new StringListAdapter(getContext(), ingredients);
            intListView.setAdapter(intListAdapter);
            intListView.setExpanded(true);
            intListAdapter.notifyDataSetChanged();
        }

        if (!TextUtils.isEmpty(recipe.getDirections())) {
            String[] directions = recipe.getDirections().split("\\r?\\n");
            directions = filterBlank(directions);
            StringListAdapter dirListAdapter = new StringListAdapter(getContext(), directions);
            dirListView.setAdapter(dirListAdapter);
            dirListView.setExpanded(true);
            dirListAdapter.notifyDataSetChanged();
        }

        if (!TextUtils.isEmpty(recipe.getNutrition())) {
            String[] nutritions = recipe.getNutrition().split("\\r?\\n");

            nutritions = filterBlank(nutritions);

            StringListAdapter nutListAdapter = new StringListAdapter(getContext(), nutritions);
            nutListView.setAdapter(nutListAdapter);
            nutListView.setExpanded(true);
            nutListAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Returns the lines whose trimmed text is non-empty, left untrimmed: {"Salt", "  ", "Pepper"}
     * gives {"Salt", "Pepper"}, and a null or empty array gives an empty one.
     */
    private String[] filterBlank(String[] arr) {
        if (arr == null || arr.length == 0) return new String[]{};

        List<String> strings = new ArrayList<>();

        for (String s : arr) {
            if (!TextUtils.isEmpty(s.trim()))
                strings.add(s);
        }

        return strings.toArray(new String[strings.size()]);
    }

    private void showLoading(View root) {
        // Sets text styles on the header labels before any recipe data is filled in.
        ViewUtils.styleTitle(recipeName);
        ViewUtils.applyLabelStyle(recipeTime);
        ViewUtils.applyLabelStyle(recipeServings);
        ViewUtils.applyLabelStyle(recipeDesc);

        ViewUtils.styleTitle(ingredientName);
        ViewUtils.styleTitle(directionName);
        ViewUtils.styleTitle(nutritionName);
        ViewUtils.styleTitle(nutritionName);
        ViewUtils.styleTitle(nutritionName);
        ViewUtils.styleTitle(nutritionName);

        progressBar.setVisibility(View.VISIBLE);
        containerView.setVisibility(View.GONE);
    }


    public void loadRecipe() {
        progressBar.setVisibility(View.VISIBLE);
        containerView.setVisibility(View.GONE);

        // Detaching the previous listener first keeps a load for new keys from also receiving
        // results from the old query.
        if (recipeQuery != null && recipeListener != null)
            recipeQuery.removeEventListener(recipeListener);

        // Ordering by key and matching recipeId selects at most one child under the category node.
        recipeQuery = recipesRef.child(categoryId).orderByKey().equalTo(recipeId);
        recipeListener = new ChildAddedListener() {
            @Override
            public void onChildAdded(DataSnapshot snapshot, String s) {
                // If parsing or display throws, the error is printed, the progress bar is hidden
                // and a message is shown.
                try {
                    recipe = Recipe.fromSnapshot(categoryId, snapshot);
                    showRecipe();
                } catch (Exception e) {
                    e.printStackTrace();
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(getContext(), R.string.msg_error_data_empty, Toast.LENGTH_SHORT).show();
                }
            }
        };
        recipeQuery.addChildEventListener(recipeListener);

    }

    @OnClick(R.id.btn_calendar)
    public void clickPlan() {
        // The picked day is set to 12:00:00 before it is passed on as the plan date.
        DatePickerDialog.OnDateSetListener dateListener = (view, year, month, dayOfMonth) -> {
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            calendar.set(Calendar.HOUR_OF_DAY, 12);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);

            showPlanDialog(calendar);
        };

        // The picker opens on today's date.
        Calendar calendar = Calendar.getInstance();

        DatePickerDialog pickerDialog = new DatePickerDialog(AppUtils.getDialogContext(getActivity()),
                dateListener, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        pickerDialog.show();
    }

    private void showPlanDialog(Calendar calendar) {
        AlertDialog.Builder b = new AlertDialog.Builder(getContext());
        b.setTitle(R.string.title_diet_plan);

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View planDialogView = inflater.inflate(R.layout.discover_recipe_plan_dialog, null);

        Spinner planTime = planDialogView.findViewById(R.id.time);
        // The six labels are added in the order that savePlanEntry maps by position, so reordering
        // them changes which meal period is stored.
        List<String> times = new ArrayList<>();
        times.add(getString(R.string.label_breakfast));
        times.add(getString(R.string.label_snack_morning));
        times.add(getString(R.string.label_lunch));
        times.add(getString(R.string.label_snack_afternoon));
        times.add(getString(R.string.label_dinner));
        times.add(getString(R.string.label_dessert));
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(getContext(), R.layout.simple_spinner_item_normal, times);
        dataAdapter.setDropDownViewResource(R.layout.simple_spinner_item_center_2);
        planTime.setAdapter(dataAdapter);
        EditText servings = planDialogView.findViewById(R.id.servings);

        b.setView(planDialogView);

        // The spinner, the servings field and the chosen calendar are captured here and read only
        // when save is pressed.
        b.setPositiveButton(getString(R.string.label_to_save), (dialog, which) -> {
            savePlanEntry(servings, planTime, calendar, dialog, which);
        });
        b.setNegativeButton(getString(android.R.string.cancel), (dialog, which) -> {
            dismissDialog(dialog, which);
        });

        AlertDialog dialog = b.create();
        dialog.show();
    }

    private void savePlanEntry(EditText servings, Spinner planTime,
                               Calendar calendar,
                               DialogInterface dialog, int which) {
        double servingNum;
        try {
            // Text that does not parse as a number, including an empty field, becomes 0, so "abc"
            // or "" is rejected below while "1.5" is kept.
            servingNum = Double.valueOf(servings.getText().toString());
        } catch (NumberFormatException e) {
            servingNum = 0;
        }
        if (TextUtils.isEmpty(servings.getText()) || servingNum <= 0) {
            Toast.makeText(getContext(), R.string.msg_error_data_empty, Toast.LENGTH_SHORT).show();
            return;
        }

        // Maps the spinner position to the stored meal period
        int time = 1;

        // Positions 0 to 4 map to periods 1 to 5, and position 5, the last label, maps to 7; any
        // other position leaves the default of 1.
        switch (planTime.getSelectedItemPosition()) {
            case 0:
                time = 1;
                break;
            case 1:
                time = 2;
                break;
            case 2:
                time = 3;
                break;
            case 3:
                time = 4;
                break;
            case 4:
                time = 5;
                break;
            case 5:
                time = 7;
                break;
        }

        // The entry stores, in the meal category, the recipe name, the serving count, the meal
        // period, the chosen date and a deep link back to this recipe.
        Image image = new Image();
        image.setCate(Image.CATE_MEAL);
        image.setDateAdded(AppUtils.toDateValue(calendar.getTime()));
        image.setTitle(recipe.getName());
        // The field is parsed again here; it has already passed the check above, so this gives the
        // same positive number.
        image.setFoodServingNum(Double.valueOf(servings.getText().toString()));
        image.setMealPeriod(time);
        image.setReference(recipe.toDeepLink());
        image.saveWithSync();

        dialog.dismiss();
        Toast.makeText(getContext(), R.string.msg_save_success, Toast.LENGTH_SHORT).show();
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }


    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop means key events reach this fragment
        // only while it is started.
        de.greenrobot.event.EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        de.greenrobot.event.EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // Detaching here stops the database from calling back into views that no longer exist.
        if (recipeQuery != null && recipeListener != null)
            recipeQuery.removeEventListener(recipeListener);
        recipeQuery = null;
        recipeListener = null;
        super.onDestroyView();
    }

    /**
     * Receives the category and recipe keys to load.
     *
     * @param event event carrying the "CID" and "RID" keys
     */
    public void onEventMainThread(MappedLabelEvent event) {
        // Only events with index 20 carry recipe keys; an event missing either key is ignored and
        // the current recipe stays on screen.
        if (event.getIndex() == 20) {
            Map<String, String> map = event.getMap();
            String cid = map.get("CID");
            String rid = map.get("RID");

            if (TextUtils.isEmpty(cid) || TextUtils.isEmpty(rid)) return;

            categoryId = cid;
            recipeId = rid;

            loadRecipe();
        }
    }

    /**
     * Stores the keys without loading; they are used when the view is created under
     * RecipeDetailOnlineActivity or when loadRecipe is called.
     */
    public void setKeys(String cid, String rid) {
        categoryId = cid;
        recipeId = rid;
    }
}
