/*
 * Shows a paged, searchable list of food items, filtered by one of five category chips, and labels
 * each chip with its match count for the current search text. Changing the chip, editing the
 * search text, using the keyboard search action or clicking the search button all call
 * reloadFirstPage. That cancels the running load, resets page to 1, clears the adapter, starts an
 * AsyncTask for that page and recounts the chips. When a page may continue, the task appends a
 * "more" row, and an IntValueEvent of value 110 from EventBus removes that row and loads the next
 * page.
 */
package com.valberen.dietplan.common.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.valberen.dietplan.common.db.dao.ItemQuery;
import com.valberen.dietplan.common.db.entity.Item;
import com.valberen.dietplan.common.ui.activity.CommonActivity;
import com.valberen.dietplan.common.ui.adapter.ItemAdapter;
import com.valberen.dietplan.common.ui.event.IntValueEvent;
import com.valberen.dietplan.common.util.Constants;
import com.valberen.dietplan.pro.wwpoints.R;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

public class ItemFoodListFragment extends Fragment {

    @BindView(R.id.chip_all) Chip allChip;
    @BindView(R.id.chip_branded) Chip brandChip;
    @BindView(R.id.chip_generic) Chip genericChip;
    @BindView(R.id.chip_restaurant) Chip restaurantChip;
    @BindView(R.id.chip_super_generic) Chip superGenericChip;

    @BindView(R.id.chip_group) ChipGroup chipGroup;
    @BindView(R.id.recycler_view) RecyclerView recyclerView;
    @BindView(R.id.search_txt) EditText searchTextView;
    private ItemAdapter adapter;
    /**
     * Set to 1 by reloadFirstPage and raised by loadNextPage, so the first page requested is 1 and
     * the next is 2.
     */
    private int page = 0;

    /**
     * Category label passed to the item search; null means no filter, as for the All chip. It is
     * taken from the same string resources as the chip count labels.
     */
    private String category = null;
    /**
     * Forwarded to the detail screen on each item tap; it stays at Constants.DEFAULT_PERIOD unless
     * setDayPeriod is called.
     */
    private int period = Constants.DEFAULT_PERIOD;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.list_point_food, container, false);
        ButterKnife.bind(this, rootView);

        // Registered before setupViews, so a check change made there is also reported to
        // onChipSelected.
        chipGroup.setOnCheckedChangeListener((group, checkedId) -> {
            onChipSelected(group, checkedId);
        });

        setupViews();

        reloadFirstPage();
        updateChipCounts();

        return rootView;
    }

    /**
     * Colors are refreshed first so the newly checked chip turns white before the reload. A
     * checkedId matching no case, such as View.NO_ID when nothing is checked, leaves category
     * unchanged but still reloads page 1.
     */
    private void onChipSelected(ChipGroup group, int selectedChipId) {
        updateChipColors();
        switch(selectedChipId) {
            case R.id.chip_all:
                category = null;
                break;
            case R.id.chip_branded:
                category = getString(R.string.label_food_branded);
                break;
            case R.id.chip_generic:
                category = getString(R.string.label_food_generic);
                break;
            case R.id.chip_restaurant:
                category = getString(R.string.label_food_restaurant);
                break;
            case R.id.chip_super_generic:
                category = getString(R.string.label_food_super_generic);
                break;
        }
        reloadFirstPage();
    }

    /**
     * Forwarded to the detail screen with each tap; 0 until setDayPeriod is called.
     */
    private int day;

    /**
     * Only stores the values used by later item taps; it does not reload the list.
     */
    public void setDayPeriod(int day, int period) {
        this.day = day;
        this.period = period;
    }

    /**
     * Must run after ButterKnife.bind, because it uses the bound views, and before any reload,
     * because reloadFirstPage calls adapter.clearItems.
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

        allChip.setChecked(true);

        // Passes the detail fragment's class name under "f", plus the item number, day and period,
        // to the common activity.
        adapter.setOnItemClickListener((view, item, position) -> {
            Intent intent = new Intent(getActivity(), CommonActivity.class);
            intent.putExtra("f", FoodPointDetailFragment.class.getCanonicalName());
            intent.putExtra("P_ID", item.getNo());
            intent.putExtra("day", day);
            intent.putExtra("P_PERIOD", period);
            getActivity().startActivity(intent);
        });

        // Runs after the All chip is checked, so it starts with white text and the others grey.
        updateChipColors();

        // Only the keyboard search action is consumed; any other action returns false, leaving the
        // default handling to proceed.
        searchTextView.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                hideKeyboard();
                reloadFirstPage();
                return true;
            }
            return false;
        });

        searchTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Every edit reloads page 1 and recounts, so results follow the text as it is typed.
            @Override
            public void afterTextChanged(Editable s) {
                reloadFirstPage();
            }
        });
    }

    @OnClick(R.id.search)
    public void clickSearch() {
        reloadFirstPage();
    }

    /**
     * Does nothing when the fragment is detached or no view holds focus, because there is then no
     * window token to hide the keyboard from.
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

    private void updateChipColors() {
        int inactiveColor = Color.parseColor("#666666");
        allChip.setTextColor(allChip.isChecked() ? Color.WHITE : inactiveColor);
        brandChip.setTextColor(brandChip.isChecked() ? Color.WHITE : inactiveColor);
        genericChip.setTextColor(genericChip.isChecked() ? Color.WHITE : inactiveColor);
        restaurantChip.setTextColor(restaurantChip.isChecked() ? Color.WHITE : inactiveColor);
        superGenericChip.setTextColor(superGenericChip.isChecked() ? Color.WHITE : inactiveColor);
    }

    /**
     * Does not clear the adapter, so the new page is appended below the rows already shown.
     */
    private void loadNextPage() {
        page++;
        loadItems();
    }

    /**
     * Cancels without interrupting; the cancelled task drops its page in showResults, so results
     * for an old query or category are not mixed into the new list.
     */
    private void reloadFirstPage() {
        if (loadTask != null) {
            loadTask.cancel(false);
        }
        this.page = 1;
        adapter.clearItems();
        loadItems();
        updateChipCounts();
    }

    /**
     * Runs one count per chip for the current search text on the calling thread. For example, a
     * branded count of 42 gives the branded label, two spaces and "(42)".
     */
    private void updateChipCounts() {
        String query = searchTextView.getText().toString();

        long allCount = ItemQuery.countItems("food", null, query);
        allChip.setText(String.format("%s  (%s)", getString(R.string.label_all), allCount));

        long brandedCount = ItemQuery.countItems("food", getString(R.string.label_food_branded), query);
        brandChip.setText(String.format("%s  (%s)", getString(R.string.label_food_branded), brandedCount));

        long genericCount = ItemQuery.countItems("food", getString(R.string.label_food_generic), query);
        genericChip.setText(String.format("%s  (%s)", getString(R.string.label_food_generic), genericCount));

        long restaurantCount = ItemQuery.countItems("food", getString(R.string.label_food_restaurant), query);
        restaurantChip.setText(String.format("%s  (%s)", getString(R.string.label_food_restaurant), restaurantCount));

        long superGenericCount = ItemQuery.countItems("food", getString(R.string.label_food_super_generic), query);
        superGenericChip.setText(String.format("%s  (%s)", getString(R.string.label_food_super_generic), superGenericCount));
    }

    private AsyncTask<Integer, Void, List<Item>> loadTask;

    /**
     * The anonymous task holds a reference to the fragment, hence the lint suppression; onStop
     * cancels it.
     */
    @SuppressLint("StaticFieldLeak")
    private void loadItems() {
        if (loadTask != null) {
            loadTask.cancel(false);
        }

        loadTask = new AsyncTask<Integer, Void, List<Item>>() {

            @Override
            protected List<Item> doInBackground(Integer... params) {
                // The page is fixed at execute time, while the search text and category are read
                // from the fragment only when the background work runs.
                int page = params[0];

                try {
                    String keyword = searchTextView.getText().toString();
                    // searchItems returns a pair, and only its second element, the item list, is
                    // used.
                    return ItemQuery.searchItems(page, keyword, "food", category).second;
                } catch (Exception e) {
                    e.printStackTrace();
                    return new ArrayList<>();
                }
            }

            @Override
            protected void onPostExecute(List<Item> items) {
                showResults(items);
            }

            protected void showResults(List<Item> items) {
                // A superseded task adds nothing to the adapter.
                if (isCancelled()) {
                    return;
                }

                adapter.addItems(items);
                // A non-empty page whose size is a multiple of PAGE_SIZE may have more after it, so
                // a "more" row is appended. A shorter or empty page ends the list.
                if (!items.isEmpty() && items.size() % Constants.PAGE_SIZE == 0) {
                    adapter.addMoreItem();
                }

                // The list is hidden only when the adapter holds no rows at all; a "more" row
                // counts as a row.
                recyclerView.setVisibility(adapter.getItemCount() == 0 ? View.GONE : View.VISIBLE);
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
     * EventBus delivers each IntValueEvent on the main thread; only value 110 is acted on, and it
     * swaps the "more" row for the next page.
     */
    public void onEventMainThread(IntValueEvent event) {
        if (event.getValue() == 110) {
            adapter.removeMoreItem();
            loadNextPage();
        }
    }
}
