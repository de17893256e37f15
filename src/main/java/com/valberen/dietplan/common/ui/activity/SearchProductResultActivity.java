/*
 * Shows products that match the keywords from the launch intent, loading them off the main thread
 * into a RecyclerView, with a right-side drawer and a tap that opens the product's scan screen by
 * barcode. onCreate reads the extras, builds the views and adapter, and then starts the first
 * search. Each search cancels and replaces the previous task, and its result is appended to the
 * adapter on the main thread. The mask view stays up until a result is shown; after that, either
 * the list or the placeholder is visible depending on whether the adapter holds any rows.
 */
package com.valberen.dietplan.common.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valberen.dietplan.common.ui.adapter.ProductAdapter;
import com.valberen.dietplan.common.ui.shop.StatusBarHelper;
import com.valberen.dietplan.common.ui.model.BarcodeProduct;
import com.valberen.dietplan.common.util.Constants;
import com.valberen.dietplan.common.util.FoodSearchApi;
import com.valberen.dietplan.pro.wwpoints.R;

import java.util.ArrayList;
import java.util.List;

public class SearchProductResultActivity extends BaseActivity {

    private String keywords;
    /**
     * The one search that may be in flight; every new search cancels it before assigning a
     * replacement.
     */
    private AsyncTask<Integer, Void, List<BarcodeProduct>> searchTask;

    /**
     * Set on the background thread when a load starts and cleared once its results are shown.
     */
    private boolean loading = false;
    private int page = 0;
    private ProductAdapter adapter;
    private DrawerLayout drawerLayout;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.place_holder)
    View placeHolder;

    @BindView(R.id.mask)
    View maskView;

    @BindView(R.id.title)
    TextView titleView;

    private int period = Constants.DEFAULT_PERIOD;
    private int day;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        ButterKnife.bind(this);

        // Process parameters
        keywords = getStringExtra("PARAM_KEYWORDS");

        setupStatusBar();
        setupViews();

        period = getIntOrZero("P_PERIOD");
        day = getIntOrZero("day");

        // An empty or missing keyword string shows the fallback title instead of the keywords.
        titleView.setText(TextUtils.isEmpty(keywords) ? "Search Result" : keywords);

        // Runs after setupViews because the task's result is written into the adapter created
        // there.
        restartSearch();
    }

    private void restartSearch() {
        if (searchTask != null) {
            searchTask.cancel(false);
        }
        searchProducts();
    }

    private void setupStatusBar() {
        StatusBarHelper.setColor(this, R.color.primary);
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

        // Product Adapter
        adapter = new ProductAdapter(this);
        recyclerView.setAdapter(adapter);
        // Rows report taps through this listener; onItemClick uses only the tapped product's
        // barcode.
        adapter.setClickListener((view, item, position) -> onItemClick(view, item, position));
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

    private void onItemClick(View view, BarcodeProduct item, int position) {
        Intent intent = new Intent(this, ScanFoodActivity.class);
        // The barcode is the key handed to ScanFoodActivity under P_ID.
        intent.putExtra("P_ID", item.getBarcode());
        startActivity(intent);
    }

    @SuppressLint("StaticFieldLeak")
    private void searchProducts() {
        // cancel(false) lets a running request finish but marks the task cancelled, so its result
        // is dropped in showResults instead of being added to the list.
        if (searchTask != null) {
            searchTask.cancel(false);
        }
        searchTask = new AsyncTask<Integer, Void, List<BarcodeProduct>>() {
            @Override
            protected List<BarcodeProduct> doInBackground(Integer... params) {
                return loadProducts(params);
            }

            @Override
            protected void onPostExecute(List<BarcodeProduct> result) {
                showResults(result);
            }

            protected List<BarcodeProduct> loadProducts(Integer... params) {
                loading = true;
                int pageNumber = params[0];
                try {
                    return FoodSearchApi.searchFoods(keywords);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return new ArrayList<>();
            }

            protected void showResults(List<BarcodeProduct> results) {
                if (isCancelled()) {
                    return;
                }
                adapter.addProducts(results);
                loading = false;

                maskView.setVisibility(View.GONE);
                // Example: with zero rows the placeholder becomes visible and the list gone; with
                // three rows it is the reverse.
                placeHolder.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
                recyclerView.setVisibility(adapter.getItemCount() == 0 ? View.GONE : View.VISIBLE);
            }
        };
        // The current page is passed as the task's single parameter, which loadProducts reads back
        // as params[0].
        searchTask.execute(page);
    }

}
