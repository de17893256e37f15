/*
 * Sends the launch keywords once to SpoonacularClient.parseIngredients on a background AsyncTask,
 * builds a Recipe from the response and lists its FoodItems in an IngredientImageAdapter. The
 * Recipe stored by that task is shared with calculate, which forwards its JSON to a detail screen
 * with the day and period. Tapping an ingredient opens a dialog with that item's nutrients. There
 * is no paging, EventBus or lifecycle reload here.
 */
package com.valberen.dietplan.common.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valberen.dietplan.common.ui.adapter.IngredientImageAdapter;
import com.valberen.dietplan.common.ui.fragment.IngredientInfoDialog;
import com.valberen.dietplan.common.ui.fragment.IngredientsPointDetailFragment;
import com.valberen.dietplan.common.ui.model.FoodItem;
import com.valberen.dietplan.common.ui.model.Recipe;
import com.valberen.dietplan.common.ui.shop.StatusBarHelper;
import com.valberen.dietplan.common.util.Constants;
import com.valberen.dietplan.common.util.SpoonacularClient;
import com.valberen.dietplan.pro.wwpoints.R;

import java.util.ArrayList;
import java.util.List;

public class SearchIngredientResultActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.place_holder)
    View placeHolder;
    @BindView(R.id.title)
    TextView titleView;
    @BindView(R.id.mask)
    View maskView;
    private IngredientImageAdapter adapter;
    private String keywords;
    private DrawerLayout drawerLayout;
    private AsyncTask<Integer, Void, List<FoodItem>> loadTask;
    private int period = Constants.DEFAULT_PERIOD;
    private int day;
    /**
     * Written by doInBackground on the worker thread and read by calculate on the main thread. It
     * stays null until a response has been turned into a Recipe without throwing.
     */
    private Recipe recipe;

    @Override
    @SuppressLint("SetTextI18n")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ingredient_search_result);
        ButterKnife.bind(this);
        keywords = getStringExtra("PARAM_KEYWORDS");
        day = getIntOrZero("day");
        period = getIntOrZero("P_PERIOD");

        setStatusBarColor();
        initViews();
        // The title is fixed and does not show the keywords, unlike the other search screens.
        titleView.setText("Parse Ingredients");
        restartSearch();
    }

    private void restartSearch() {
        if (loadTask != null) {
            loadTask.cancel(false);
        }
        loadIngredients();
    }


    /**
     * Called through the generated binding's debouncing click listener on the calculate view.
     */
    @OnClick(R.id.calculate)
    public void calculate() {
        // Until a parse has succeeded there is nothing to send, so the click is ignored.
        if (recipe == null) {
            return;
        }
        Intent intent = new Intent(this, CommonActivity.class);
        intent.putExtra("f", IngredientsPointDetailFragment.class.getCanonicalName());
        intent.putExtra("day", day);
        intent.putExtra("P_PERIOD", period);
        // The whole parsed recipe travels as a JSON string under "P_VALUE", together with day and
        // period.
        intent.putExtra("P_VALUE", recipe.getJson());
        startActivity(intent);
    }

    private void setStatusBarColor() {
        StatusBarHelper.setColor(this, R.color.red_600);
    }

    private void initViews() {
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        findViewById(R.id.btn_close_filter).setOnClickListener(this::closeFilter);
        findViewById(R.id.bt_filter).setOnClickListener(this::openFilter);
        findViewById(R.id.bt_close).setOnClickListener(this::onBackClick);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(),
                layoutManager.getOrientation());
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setHasFixedSize(true);
        adapter = new IngredientImageAdapter(this);
        recyclerView.setAdapter(adapter);
        adapter.setOnIngredientClickListener(this::openInfo);

    }

    private void closeFilter(View v) {
        drawerLayout.closeDrawer(GravityCompat.END);
    }

    private void openFilter(View v) {
        drawerLayout.openDrawer(GravityCompat.END);
    }

    private void onBackClick(View v) {
        onBackPressed();
    }

    /**
     * Only the clicked item's nutrients reach the dialog. A newly created fragment has no tag yet,
     * so it is shown without one.
     */
    private void openInfo(View view, FoodItem foodItem, int pos) {
        IngredientInfoDialog dialog = new IngredientInfoDialog();
        dialog.setNutrients(foodItem.getNutrients());
        dialog.show(getSupportFragmentManager(), dialog.getTag());
    }

    @SuppressLint("StaticFieldLeak")
    private void loadIngredients() {
        if (loadTask != null) {
            loadTask.cancel(false);
        }
        loadTask = new AsyncTask<Integer, Void, List<FoodItem>>() {
            @Override
            protected List<FoodItem> doInBackground(Integer... params) {
                try {
                    String response = SpoonacularClient.parseIngredients(keywords);
                    // Stored before the items are returned, so calculate can use it once this task
                    // is done.
                    recipe = new Recipe(response);
                    return recipe.getItems();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure, whether in the request or in building the Recipe, yields an
                    // empty list, and onPostExecute then shows the placeholder.
                    return new ArrayList<>();
                }
            }

            @Override
            protected void onPostExecute(List<FoodItem> result) {
                if (isCancelled()) {
                    return;
                }
                // The items are appended to the adapter rather than replacing its contents.
                adapter.addIngredients(result);
                maskView.setVisibility(View.GONE);
                placeHolder.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
                recyclerView.setVisibility(adapter.getItemCount() == 0 ? View.GONE : View.VISIBLE);
            }
        };
        // No argument is passed because doInBackground ignores its params.
        loadTask.execute();
    }
}
