/*
 * Shows a paged list of grocery products that match the keywords from the launch intent. Each page
 * is fetched off the main thread through SpoonacularClient.searchProducts and appended to a
 * FoodListAdapter2. A shared page counter and loading flag drive paging: onCreate loads page 0,
 * and an EventBus IntValueEvent with value 110 removes the adapter's loading row and requests the
 * next page. Only the latest AsyncTask is kept, and each new load cancels the previous one. onStop
 * cancels an unfinished task so that onStart can start the load again. Tapping a product opens a
 * detail screen that carries its id and the day and period passed in.
 */
package com.valberen.dietplan.common.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valberen.dietplan.common.ui.adapter.FoodListAdapter2;
import com.valberen.dietplan.common.ui.event.IntValueEvent;
import com.valberen.dietplan.common.ui.fragment.GroceryPointDetailFragment;
import com.valberen.dietplan.common.ui.model.RestaurantItem;
import com.valberen.dietplan.common.ui.shop.StatusBarHelper;
import com.valberen.dietplan.common.util.Constants;
import com.valberen.dietplan.common.util.SpoonacularClient;
import com.valberen.dietplan.pro.wwpoints.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SearchGroceryResultActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.place_holder)
    View placeHolder;
    @BindView(R.id.title)
    TextView titleView;
    @BindView(R.id.mask)
    View maskView;

    /**
     * Receives every page in turn and is never cleared here, so each finished load adds to what is
     * already shown.
     */
    private FoodListAdapter2 adapter;
    private String keywords;
    private DrawerLayout drawerLayout;
    /**
     * Page index sent to searchProducts; starts at 0 and only loadNextPage increments it.
     */
    private int page = 0;
    /**
     * True while a page is in flight. loadNextPage ignores requests while it is set, so repeated
     * events during one load do not skip pages. onPostExecute clears it.
     */
    private boolean loading = false;
    private AsyncTask<Integer, Void, List<RestaurantItem>> loadTask;
    private int day;
    /**
     * Replaced in onCreate by the launch value, so this default only holds before that.
     */
    private int period = Constants.DEFAULT_PERIOD;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.grocery_search_result);
        ButterKnife.bind(this);
        // The extras are read before restartSearch, because the load task and openDetail both use
        // them.
        keywords = getStringExtra("PARAM_KEYWORDS");
        day = getIntOrZero("day");
        period = getIntOrZero("P_PERIOD");

        setStatusBarColor();
        initViews();
        // A null or empty keyword string shows the generic title instead of a blank one.
        titleView.setText(TextUtils.isEmpty(keywords) ? "Search Result" : keywords);
        restartSearch();
    }

    private void restartSearch() {
        if (loadTask != null) {
            loadTask.cancel(false);
        }
        loadResults();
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
        adapter = new FoodListAdapter2(this);
        recyclerView.setAdapter(adapter);
        // The listener receives the view, the item and its position; openDetail uses only the
        // item.
        adapter.setListener(this::openDetail);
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
     * CommonActivity is handed the fragment's canonical class name under "f" and the product id as
     * a string under "P_ID".
     */
    private void openDetail(View view, RestaurantItem item, int pos) {
        Intent intent = new Intent(this, CommonActivity.class);
        intent.putExtra("f", GroceryPointDetailFragment.class.getCanonicalName());
        intent.putExtra("P_ID", String.valueOf(item.getId()));
        intent.putExtra("day", day);
        intent.putExtra("P_PERIOD", period);
        startActivity(intent);
    }

    /**
     * A request that arrives while loading is true is dropped without changing page.
     */
    private void loadNextPage() {
        if (!loading) {
            loading = true;
            page++;
            loadResults();
        }
    }

    @SuppressLint("StaticFieldLeak")
    private void loadResults() {
        if (loadTask != null) {
            loadTask.cancel(false);
        }
        loadTask = new AsyncTask<Integer, Void, List<RestaurantItem>>() {
            @Override
            protected List<RestaurantItem> doInBackground(Integer... params) {
                // Also set from the worker thread, which keeps loadNextPage blocked for the whole
                // request.
                loading = true;
                // This local shadows the field and holds the value given to execute, so a later
                // change to the field does not affect this request.
                int page = params[0];
                List<RestaurantItem> products = null;
                try {
                    products = SpoonacularClient.searchProducts(keywords, page);
                } catch (Exception e) {
                    e.printStackTrace();
                    // On any exception, an empty list takes the place of the page. Nothing is
                    // appended, no loading row is added, and the placeholder appears if nothing
                    // had loaded before.
                    products = new ArrayList<>();
                }
                return products;
            }

            @Override
            protected void onPostExecute(List<RestaurantItem> result) {
                if (isCancelled()) {
                    return;
                }
                adapter.addItems(result);
                // a full page of 50 means more results may follow
                if (!result.isEmpty() && result.size() % 50 == 0) {
                    // Traced: a page of 50 or 100 items gets a trailing loading row. A page of 37
                    // items, or an empty page, gets none, and that ends paging.
                    adapter.addLoadingItem();
                }
                // Cleared only after the items are added, so the next page cannot start before
                // this one is shown.
                loading = false;
                maskView.setVisibility(View.GONE);
                // getItemCount covers all earlier pages, so an empty later page leaves the
                // existing list visible.
                placeHolder.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
                recyclerView.setVisibility(adapter.getItemCount() == 0 ? View.GONE : View.VISIBLE);
            }
        };
        loadTask.execute(page);
    }


    /**
     * Registering here and unregistering in onStop means page events reach this screen only while
     * it is started. A task that onStop cancelled is run again with the same page number.
     */
    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
        if (loadTask != null && loadTask.isCancelled()) {
            loadResults();
        }
    }

    /**
     * cancel(true) also interrupts the worker thread; a task that has already finished is left
     * alone.
     */
    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancel(true);
        }
        super.onStop();
    }

    /**
     * greenrobot EventBus calls this on the main thread because of its method name. Only value 110
     * is handled. The loading row is removed before the load, so onPostExecute can add it again at
     * the new end.
     */
    public void onEventMainThread(IntValueEvent event) {
        if (event.getValue() == 110) {
            adapter.removeLoadingItem();
            loadNextPage();
        }
    }

}
