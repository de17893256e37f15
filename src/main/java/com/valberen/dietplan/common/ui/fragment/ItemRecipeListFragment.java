/*
 * Shows a paged, searchable list of recipe items, filtered by a category picked from a
 * single-choice dialog whose entries come from the database with All placed first. Search edits,
 * the keyboard search action, the search button and a dialog choice all call reloadFirstPage. That
 * cancels the running load, resets page to 1, clears the adapter and starts an AsyncTask. The task
 * captures the search text and category on the UI thread, runs the query, then appends the page
 * and a "more" row when more may follow. It also rewrites the selector label with the category and
 * its count. An IntValueEvent of value 110 from EventBus removes the "more" row and loads the next
 * page.
 */
package com.valberen.dietplan.common.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valberen.dietplan.common.db.dao.FoodQuery;
import com.valberen.dietplan.common.db.dao.ItemQuery;
import com.valberen.dietplan.common.db.entity.Item;
import com.valberen.dietplan.common.ui.activity.FavoriteFoodsActivity;
import com.valberen.dietplan.common.ui.activity.RecipePointDetailActivity;
import com.valberen.dietplan.common.ui.adapter.ItemAdapter;
import com.valberen.dietplan.common.ui.event.IntValueEvent;
import com.valberen.dietplan.common.util.Constants;
import com.valberen.dietplan.pro.wwpoints.R;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

public class ItemRecipeListFragment extends Fragment {

    @BindView(R.id.recycler_view) RecyclerView recyclerView;
    @BindView(R.id.search_txt) EditText searchTextView;
    @BindView(R.id.cate_select) EditText selectView;
    @BindView(R.id.btn_favorite) View favoriteBtn;
    private ItemAdapter adapter;
    private int page = 0;
    /**
     * Dialog labels: index 0 is the All label added by loadCategories, and the rest are recipe
     * food groups.
     */
    private String[] categories;
    /**
     * Position of the current choice in categories; 0 means no category filter.
     */
    private int categoryIndex = 0;
    private int period = Constants.DEFAULT_PERIOD;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.list_point_recipe, container, false);
        ButterKnife.bind(this, rootView);

        setupViews();

        reloadFirstPage();

        return rootView;
    }

    private int day;

    public void setDayPeriod(int day, int period) {
        this.day = day;
        this.period = period;
    }

    /**
     * Must run after ButterKnife.bind and before reloadFirstPage, which uses the adapter. It also
     * fills categories, so the dialog and the load task have a list to index.
     */
    private void setupViews() {
        adapter = new ItemAdapter(getActivity());

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(),
                layoutManager.getOrientation());
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setHasFixedSize(true);

        adapter = new ItemAdapter(getActivity());
        recyclerView.setAdapter(adapter);

        // Only the item number is sent to the recipe detail screen.
        adapter.setOnItemClickListener((view, item, position) -> {
            openRecipeDetail(view, item, position);
        });

        searchTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideKeyboard();
                    reloadFirstPage();
                    return true;
                }
                return false;
            }
        });
        searchTextView.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                reloadFirstPage();
            }
        });

        // Checked once, when the views are built; the button shows only if a favorite exists.
        favoriteBtn.setVisibility(FoodQuery.hasFavorites() ? View.VISIBLE : View.GONE);

        // categories must be filled before the index is used below and before any load task reads
        // it.
        loadCategories();
        categoryIndex = 0;
        selectView.setText(categories[categoryIndex]);
    }

    private void openRecipeDetail(View view, Item item, int position) {
        Intent intent = new Intent(getActivity(), RecipePointDetailActivity.class);
        intent.putExtra("P_ID", item.getNo());
        getActivity().startActivity(intent);
    }

    /**
     * Puts the All label in front of the recipe groups. For example, groups [A, B] become [All, A,
     * B], so dialog position 1 selects A.
     */
    private void loadCategories() {
        List foodGroups = ItemQuery.listFoodGroupsByCate("recipe");
        foodGroups.add(0, getString(R.string.label_all));
        categories = (String[]) foodGroups.toArray(new String[0]);
    }

    @OnClick(R.id.btn_favorite)
    public void clickFavorite() {
        getActivity().startActivity(new Intent(getActivity(), FavoriteFoodsActivity.class));
    }

    /**
     * Opens with the current category preselected. Picking one stores its index, closes the
     * dialog, shows the plain name and reloads page 1; the count is added when the load finishes.
     */
    @OnClick(R.id.cate_select)
    public void showCatePick() {
        final AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setSingleChoiceItems(categories, categoryIndex, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int position) {
                categoryIndex = position;
                dialogInterface.dismiss();

                selectView.setText(categories[categoryIndex]);
                reloadFirstPage();
            }
        });
        dialog.create().show();
    }

    /**
     * Does nothing when the fragment is detached or no view holds focus, because there is then no
     * window token to use.
     */
    private void hideKeyboard() {
        if (getActivity() == null) {
            return;
        }
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private void loadNextPage() {
        page++;
        loadItems();
    }

    /**
     * Cancels without interrupting, so the old task drops its page, then restarts from page 1 with
     * an empty list.
     */
    private void reloadFirstPage() {
        if (loadTask != null) {
            loadTask.cancel(false);
        }
        this.page = 1;
        adapter.clearItems();
        loadItems();
    }

    @OnClick(R.id.search)
    public void clickSearch() {
        reloadFirstPage();
    }

    private AsyncTask<Integer, Void, List<Item>> loadTask;

    /**
     * Each call replaces loadTask after cancelling the previous task. The task holds a reference
     * to the fragment, hence the lint suppression.
     */
    @SuppressLint("StaticFieldLeak")
    private void loadItems() {
        if (loadTask != null) {
            loadTask.cancel(false);
        }

        loadTask = new AsyncTask<Integer, Void, List<Item>>() {
            // Captured in onPreExecute on the UI thread, so the query and the count label use the
            // same values even if the text changes meanwhile.
            private String query;
            private String category;

            @Override
            protected List<Item> doInBackground(Integer... params) {
                int page = params[0];

                try {
                    return ItemQuery.searchItems(page, query, "recipe", category).second;
                } catch (Exception e) {
                    e.printStackTrace();
                    return new ArrayList<>();
                }
            }

            @Override
            protected void onPostExecute(List<Item> items) {
                showResults(items);
            }

            // Runs on the UI thread before doInBackground; index 0 maps to a null category,
            // meaning no filter.
            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                query = searchTextView.getText().toString();
                category = (categoryIndex == 0) ? null : categories[categoryIndex];
            }

            // For a cancelled task this skips the label update as well as the rows.
            protected void showResults(List<Item> items) {
                if (isCancelled()) {
                    return;
                }

                adapter.addItems(items);
                if (!items.isEmpty() && items.size() % Constants.PAGE_SIZE == 0) {
                    adapter.addMoreItem();
                }

                recyclerView.setVisibility(adapter.getItemCount() == 0 ? View.GONE : View.VISIBLE);
                // Shows All when the category is null or empty, followed by the count for the
                // captured text, e.g. "All  (12)". This count query runs on the UI thread.
                selectView.setText(String.format("%s  (%s)", (TextUtils.isEmpty(category) ? getString(R.string.label_all) : category),
                        ItemQuery.countItems("recipe", category, query)));
            }
        };

        loadTask.execute(page);
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        // Unlike the reload paths, this cancel may interrupt a running query.
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        super.onStop();
    }

    /**
     * Only value 110 is acted on: it replaces the "more" row with the next page.
     */
    public void onEventMainThread(IntValueEvent event) {
        if (event.getValue() == 110) {
            adapter.removeMoreItem();
            loadNextPage();
        }
    }
}
