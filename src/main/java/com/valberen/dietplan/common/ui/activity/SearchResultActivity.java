/*
 * Searches foods through a remote query built from the keywords, the point type and value, and the
 * selected food group, and shows the results in pages that end with a load-more row. onCreate
 * reads the intent extras, fills the category drawer from the local food groups, and starts the
 * first search. Picking a category resets the page and the adapter and then searches again. Each
 * search runs in one AsyncTask that cancels and replaces the previous one, and its results are
 * appended on the main thread. The task is cancelled in onStop and rerun in onStart, and an
 * IntValueEvent of 110 from EventBus advances to the next page.
 */
package com.valberen.dietplan.common.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.valberen.dietplan.common.db.dao.FoodQuery;
import com.valberen.dietplan.common.db.entity.Food;
import com.valberen.dietplan.common.ui.adapter.FoodAdapter;
import com.valberen.dietplan.common.ui.adapter.StringArrayAdapter;
import com.valberen.dietplan.common.ui.event.IntValueEvent;
import com.valberen.dietplan.common.ui.shop.StatusBarHelper;
import com.valberen.dietplan.weight.widget.ExpandableHeightListView;
import com.valberen.dietplan.common.util.AnalyticsLogger;
import com.valberen.dietplan.common.util.Constants;
import com.valberen.dietplan.common.util.FoodSearchClient;
import com.valberen.dietplan.pro.wwpoints.R;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class SearchResultActivity extends BaseActivity {

    /**
     * A negative or null value means no point condition is added in buildFilterParam.
     */
    private Integer points = -1;
    private String pointType;
    private String keywords;
    private FirebaseAnalytics analytics;

    private AsyncTask<Integer, Void, List<Food>> searchTask;

    private boolean loading = false;
    private int page = 0;
    /**
     * A null group means no category condition; it is set from the category drawer.
     */
    private String group;
    private FoodAdapter adapter;
    private StringArrayAdapter categoryAdapter;
    private DrawerLayout drawerLayout;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.cate_list)
    ExpandableHeightListView listView;

    @BindView(R.id.place_holder)
    View placeHolder;

    @BindView(R.id.mask)
    View maskView;

    @BindView(R.id.title)
    TextView titleView;

    /**
     * A value above zero sends food taps to the food-log screen for that plan.
     */
    private long planId;
    private int period;
    private int day;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        ButterKnife.bind(this);

        // Process parameters
        period = getIntOrZero("P_PERIOD");
        planId = getLongExtra("P_PLAN_ID");

        day = getIntOrZero("day");

        keywords = getStringExtra("PARAM_KEYWORDS");
        pointType = getStringExtra("PARAM_POINT_TYPE");
        // This may be null; buildFilterParam checks for null before comparing it with zero.
        points = getIntExtra("PARAM_POINTS");
        group = getStringExtra("PARAM_GROUP");

        analytics = FirebaseAnalytics.getInstance(this);

        setupStatusBar();
        setupViews();
        // Uses listView, so it has to run after ButterKnife.bind.
        loadCategories();

        titleView.setText(TextUtils.isEmpty(keywords) ? "Search Result" : keywords);

        restartSearch();
    }

    private void loadCategories() {
        List<String> foodGroups = FoodQuery.listFoodGroups(null);
        // The extra first row stands for no group, which onCategorySelected maps to null. The
        // returned list must accept insertion.
        foodGroups.add(0, "All Recipes");

        listView.setExpanded(true);
        categoryAdapter = new StringArrayAdapter(this, foodGroups.toArray(new String[foodGroups.size()]));
        listView.setAdapter(categoryAdapter);
    }

    private void restartSearch() {
        if (searchTask != null) {
            searchTask.cancel(false);
        }
        searchFoods();
    }

    private void setupStatusBar() {
        StatusBarHelper.setColor(this, R.color.red_600);
    }

    private void setupViews() {
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        findViewById(R.id.btn_close_filter).setOnClickListener(v -> onCloseFilterClick(v));
        findViewById(R.id.bt_filter).setOnClickListener(v -> onFilterClick(v));
        findViewById(R.id.bt_close).setOnClickListener(v -> onCloseClick(v));

        // Setup recycler view
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        // Divider decoration
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(),
                layoutManager.getOrientation());
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setHasFixedSize(true);

        // Food Adapter
        adapter = new FoodAdapter(this, pointType);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((view, item, position) -> onFoodClick(view, item, position));

        // Filter list
        listView.setOnItemClickListener((parent, view, position, id) -> onCategorySelected(parent, view, position, id));
    }

    private void onCloseFilterClick(View v) {
        drawerLayout.closeDrawer(Gravity.END);
    }

    private void onFilterClick(View v) {
        drawerLayout.openDrawer(Gravity.END);
    }

    private void onCloseClick(View v) {
        onBackPressed();
    }

    private void onFoodClick(View view, Food food, int position) {
        // The food is looked up locally by its number and saved only when it is unknown, so
        // repeated taps do not store it twice.
        Food foodRegistered = FoodQuery.getFoodByNo(food.getNo());
        if (foodRegistered == null) {
            food.save();
        }

        // With a plan, the tap opens the log entry with the period, day and points for the current
        // point type. Without one, it opens the recipe detail and logs a view_recipe event with
        // the food number.
        if (planId > 0) {
            Intent intent = new Intent(this, FoodLogDetailActivity.class);
            intent.putExtra("P_ID", food.getNo());
            intent.putExtra("P_PERIOD", period);
            intent.putExtra("P_POINTS", food.getPoints(this, pointType));
            intent.putExtra("P_DATE", day);
            intent.putExtra("P_PLAN_ID", planId);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, FoodRecipeDetailActivity.class);
            intent.putExtra("P_FOOD_RECIPE", "recipe");
            intent.putExtra("P_ID", food.getNo());
            intent.putExtra("PARAM_POINT_TYPE", pointType);
            startActivity(intent);
            AnalyticsLogger.logEvent(analytics, "view_recipe", food.getNo());
        }
    }

    private void onCategorySelected(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0) {
            group = null;
        }
        // Any row after the first uses its own text as the food group; the search then restarts
        // from the first page with an empty list.
        group = position == 0 ? null : categoryAdapter.getItemAt(position);
        // A fresh adapter drops the rows of the previous group. Its click listener must be set
        // again because the new adapter starts without one.
        page = 0;
        adapter = new FoodAdapter(this, pointType);
        adapter.setOnItemClickListener((v, item, pos) -> onFoodClick(v, item, pos));
        recyclerView.setAdapter(adapter);
        restartSearch();

        drawerLayout.closeDrawer(Gravity.END);
    }

    private void loadNextPage() {
        // While a page is loading, further next-page requests are ignored, so the page number
        // advances only once per load.
        if (loading) {
            return;
        }
        loading = true;
        page++;
        searchFoods();
    }

    /**
     * Builds the URL-encoded query for one page. Example with a page size of 20, page 2 and
     * keywords "green tea": the string starts "NumPerPage=20&PageId=2" and ends
     * "&SearchQuery=green+tea", because URLEncoder turns spaces into "+".
     */
    private String buildQueryUrl(int pageNumber) throws UnsupportedEncodingException {
        StringBuilder queryStr = new StringBuilder();

        queryStr.append(String.format("NumPerPage=%s&PageId=%s&ResourceId=84220002&RankType=0&QueryEncode=0",
                Constants.PAGE_SIZE, pageNumber));

        // Keywords
        if (!TextUtils.isEmpty(keywords)) {
            queryStr.append("&SearchQuery=").append(URLEncoder.encode(keywords, "UTF-8"));
        }

        String filter = buildFilterParam();
        if (!TextUtils.isEmpty(filter)) {
            // The whole filter string is encoded, so its brackets, colons and "&" stay inside the
            // single ClFilter value.
            queryStr.append("&ClFilter=").append(URLEncoder.encode(filter, "UTF-8"));
        }
        return queryStr.toString();
    }

    /**
     * Builds the point and category conditions in "[C:name:value]" form. The point type is
     * compared case-insensitively with the label strings, and the first match chooses the
     * condition name. Example: a type matching label_point_plus, points 3 and group "Fruits" give
     * "[C:pointPlus:3]&[C:cate:fruits]".
     */
    private String buildFilterParam() {
        StringBuilder condition = new StringBuilder();
        String ptFilter = null;
        String cateFilter = null;

        // No point condition is built unless the type is non-empty and points is non-null and zero
        // or more.
        if (!TextUtils.isEmpty(pointType) && points != null && points >= 0) {
            if (getString(R.string.label_point_free).equalsIgnoreCase(pointType)) {
                ptFilter = String.format("[C:%s:%s]", "pointFree", points);
            } else if (getString(R.string.label_point_plus).equalsIgnoreCase(pointType)) {
                ptFilter = String.format("[C:%s:%s]", "pointPlus", points);
            } else if (getString(R.string.label_point_green).equalsIgnoreCase(pointType)) {
                ptFilter = String.format("[C:%s:%s]", "pointGreen", points);
            } else if (getString(R.string.label_point_blue).equalsIgnoreCase(pointType)) {
                ptFilter = String.format("[C:%s:%s]", "pointFree", points);
            } else if (getString(R.string.label_point_purple).equalsIgnoreCase(pointType)) {
                ptFilter = String.format("[C:%s:%s]", "pointPurple", points);
            }
        }
        if (!TextUtils.isEmpty(group)) { // Food Group
            // The group name is lowercased before it goes into the condition.
            cateFilter = String.format("[C:%s:%s]", "cate", group.toLowerCase());
        }
        condition.append(!TextUtils.isEmpty(ptFilter) ? ptFilter : "");
        condition.append(!TextUtils.isEmpty(ptFilter) ? "&" : "");
        condition.append(TextUtils.isEmpty(cateFilter) ? "" : cateFilter);
        return condition.toString();
    }

    @SuppressLint("StaticFieldLeak")
    private void searchFoods() {
        // The cancelled task's result is ignored in showFoods, so only the newest search reaches
        // the adapter.
        if (searchTask != null) {
            searchTask.cancel(false);
        }
        searchTask = new AsyncTask<Integer, Void, List<Food>>() {
            @Override
            protected List<Food> doInBackground(Integer... params) {
                return loadFoods(params);
            }

            @Override
            protected void onPostExecute(List<Food> result) {
                showFoods(result);
            }

            protected List<Food> loadFoods(Integer... params) {
                // Set here as well, so a search started from onCreate or from a category change
                // also blocks next-page requests until its results are shown.
                loading = true;
                int pageNumber = params[0];
                try {
                    FoodSearchClient client = new FoodSearchClient();
                    // The query reads keywords, pointType, points and group from the activity at
                    // the moment the background work runs.
                    return client.searchFoods(buildQueryUrl(pageNumber));
                } catch (Exception e) {
                    // Any failure, from encoding or from the request, is printed and replaced by
                    // an empty list.
                    e.printStackTrace();
                }
                return new ArrayList<>();
            }

            protected void showFoods(List<Food> results) {
                if (isCancelled()) {
                    return;
                }
                adapter.addFoods(results);
                // A non-empty page whose size is a multiple of PAGE_SIZE adds the load-more row;
                // event 110 later removes it before fetching the next page.
                if (!results.isEmpty() && results.size() % Constants.PAGE_SIZE == 0) {
                    adapter.addMoreItem();
                }
                // Cleared only after the results and any load-more row are in the adapter.
                loading = false;

                maskView.setVisibility(View.GONE);
                placeHolder.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
                recyclerView.setVisibility(adapter.getItemCount() == 0 ? View.GONE : View.VISIBLE);
            }
        };
        searchTask.execute(page);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration lets onEventMainThread receive events. It is paired with the unregister in
        // onStop.
        EventBus.getDefault().register(this);
        // A search that onStop cancelled is rerun for the same page when the screen comes back.
        if (searchTask != null && searchTask.isCancelled()) {
            searchFoods();
        }
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        // cancel(true) may interrupt the running request. A finished task is not cancelled, so
        // onStart does not repeat it.
        if (searchTask != null && searchTask.getStatus() != AsyncTask.Status.FINISHED) {
            searchTask.cancel(true);
        }
        super.onStop();
    }

    /**
     * EventBus delivers each posted IntValueEvent here on the main thread; any value other than
     * 110 is ignored.
     */
    public void onEventMainThread(IntValueEvent event) {
        // 110: request to load the next page
        if (event.getValue() == 110) {
            // The load-more row is removed first, so it does not stay in the middle of the list
            // once the next page is appended.
            adapter.removeMoreItem();
            loadNextPage();
        }
    }
}
