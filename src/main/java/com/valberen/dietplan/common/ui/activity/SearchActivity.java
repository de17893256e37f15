/*
 * Shows a search screen with a text box, up to six buttons for recent keywords, and up to four
 * buttons for recent categories plus an All button. Recent keywords and categories are stored as
 * JSON lists under PARAM_KEYWORDS and PARAM_FILTERS. onStart reloads both lists and redraws the
 * buttons, while saveKeyword and selectFilter write them back most-recent-first. A search can
 * start from the search button, the keyboard's search action, or a recent-keyword button. It
 * checks that the box is not empty, may record the keyword, and swaps the content for the mask
 * view. selectedFilter holds the highlighted category, and null or empty means All.
 */
package com.valberen.dietplan.common.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.valberen.dietplan.common.db.dao.FoodQuery;
import com.valberen.dietplan.common.ui.util.MenuUtils;
import com.valberen.dietplan.common.util.AppUtils;
import com.valberen.dietplan.pro.wwpoints.R;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity {

    /**
     * Storage keys for the two JSON-encoded recent lists, read and written through AppUtils.
     */
    private static final String PARAM_KEYWORDS = "PARAM_KEYWORDS";
    private static final String PARAM_FILTERS = "PARAM_FILTERS";

    private Toolbar toolbar;
    private EditText searchEditText;
    private View contentLayout;

    /**
     * The six keyword buttons show entries 0 to 5 of keywords, in order. They are filled in by
     * ButterKnife.bind in onCreate.
     */
    @BindView(R.id.btn_1)
    Button keyWordBtn1;
    @BindView(R.id.btn_2)
    Button keyWordBtn2;
    @BindView(R.id.btn_3)
    Button keyWordBtn3;
    @BindView(R.id.btn_4)
    Button keyWordBtn4;
    @BindView(R.id.btn_5)
    Button keyWordBtn5;
    @BindView(R.id.btn_6)
    Button keyWordBtn6;
    @BindView(R.id.label_keyword)
    TextView keywordLabel;

    /**
     * filterBtn1 to filterBtn4 show entries 0 to 3 of filters. filterBtnAll is selected whenever
     * selectedFilter is null or empty.
     */
    @BindView(R.id.btn_filter_all)
    Button filterBtnAll;
    @BindView(R.id.btn_filter_1)
    Button filterBtn1;
    @BindView(R.id.btn_filter_2)
    Button filterBtn2;
    @BindView(R.id.btn_filter_3)
    Button filterBtn3;
    @BindView(R.id.btn_filter_4)
    Button filterBtn4;

    /**
     * Bound to the mask view. search makes it visible and onStart hides it again.
     */
    @BindView(R.id.mask)
    View progressBar;

    /**
     * Most recent first. saveKeyword caps it at six, but loadKeywords replaces it with whatever
     * list was stored.
     */
    private List<String> keywords;
    private List<String> filters;
    /**
     * The category whose button is highlighted. Both null (set by the All button) and empty (set
     * by selectFilter) mean no category.
     */
    private String selectedFilter;

    private Gson gson;
    private FirebaseAnalytics analytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search);
        // Binding must follow setContentView, because the @BindView ids are looked up in the
        // layout it inflates.
        ButterKnife.bind(this);

        analytics = FirebaseAnalytics.getInstance(this);
        gson = new GsonBuilder().create();

        // Both lists start empty so the update methods have a list to read even when nothing is
        // stored or parsing fails.
        keywords = new ArrayList<String>();
        filters = new ArrayList<String>();

        setupToolbar();
        setupSearchInput();
    }

    @Override
    public void onDestroy() {
        if (pendingSearch != null) handler.removeCallbacks(pendingSearch);
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Both lists are reloaded on every start, not only in onCreate, and the buttons are
        // redrawn from them.
        loadKeywords();
        loadFilters();

        updateKeywordButtons();
        updateFilterButtons();

        // Reverses what search did (content and toolbar invisible, mask visible) when the user
        // returns to this screen.
        toolbar.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    private void setupToolbar() {
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);
        toolbar.setTitle("iRecipe");
        toolbar.setNavigationOnClickListener(this::onNavigationClick);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setTitle("iRecipe");
            ab.setHomeButtonEnabled(false);
            ab.setDisplayHomeAsUpEnabled(false);
            ab.setDisplayShowHomeEnabled(false);
        }
    }

    private void onNavigationClick(View view) {
        onBackPressed();
    }

    private void setupSearchInput() {
        this.contentLayout = findViewById(R.id.lyt_content);
        this.searchEditText = (EditText) findViewById(R.id.et_search);
        this.searchEditText.setOnEditorActionListener(this::onEditorAction);
    }

    @OnClick(R.id.btn_search)
    public void clickSearch() {
        search(true);
    }

    /**
     * Only the keyboard's search action is consumed. Returning false for any other action leaves
     * it to the editor's default handling.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent ev) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            hideKeyboard();
            search(true);
            return true;
        }
        return false;
    }

    private void loadKeywords() {
        try {
            String keywordStr = AppUtils.loadString(this, PARAM_KEYWORDS, "");
            // When nothing has been stored yet, the empty list from onCreate is kept.
            if (TextUtils.isEmpty(keywordStr)) return;
            // Parsing with List.class gives a list of whatever JSON values were stored. Malformed
            // text throws, is caught below, and leaves the previous list in place.
            keywords = gson.fromJson(keywordStr, List.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadFilters() {
        try {
            String filterStr = AppUtils.loadString(this, PARAM_FILTERS, "");
            if (TextUtils.isEmpty(filterStr)) return;
            filters = gson.fromJson(filterStr, List.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Moves the keyword to the front, removing any earlier copy so it is not listed twice, and
     * caps the list at six. Example: adding c to [a,b,c,d,e,f] gives [c,a,b,d,e,f]; adding g gives
     * [g,a,b,c,d,e], and f is dropped.
     */
    private void saveKeyword(String keyword) {
        if (keywords == null) keywords = new ArrayList<String>();

        keywords.remove(keyword);
        keywords.add(0, keyword);
        if (keywords.size() > 6) {
            keywords.remove(keywords.size() - 1);
        }

        AppUtils.saveString(this, PARAM_KEYWORDS, gson.toJson(keywords));
    }

    /**
     * Applies a category picked in the dialog. Empty, "all" or "all categories" (in any case) only
     * clear the selection. A category already in the list is moved to the front and selected
     * without saving. A new category is put at the front, the list is capped at four, and the list
     * is saved. Example: adding v to [x,y,z,w] gives [v,x,y,z], and w is dropped.
     */
    private void selectFilter(String filter) {
        if (filters == null) filters = new ArrayList<String>();

        if (!TextUtils.isEmpty(filter) && (!filter.equalsIgnoreCase("all"))
                && !filter.equalsIgnoreCase("all categories")) {
            selectedFilter = filter;
            if (filters.contains(filter)) {
                filters.remove(filter);
                filters.add(0, filter);
                selectedFilter = filter;
                updateFilterButtons();
                return;
            }
        } else {
            selectedFilter = "";
            updateFilterButtons();
            return;
        }

        filters.add(0, filter);
        if (filters.size() > 4) {
            filters.remove(filters.size() - 1);
        }

        AppUtils.saveString(this, PARAM_FILTERS, gson.toJson(filters));
        updateFilterButtons();
    }

    private void updateKeywordButtons() {
        // A button is shown only if its index exists and its entry is non-empty. With three
        // keywords, buttons 1 to 3 show and 4 to 6 are hidden.
        keyWordBtn1.setVisibility((keywords.size() >= 1 && !TextUtils.isEmpty(keywords.get(0))) ? View.VISIBLE : View.GONE);
        keyWordBtn2.setVisibility((keywords.size() >= 2 && !TextUtils.isEmpty(keywords.get(1))) ? View.VISIBLE : View.GONE);
        keyWordBtn3.setVisibility((keywords.size() >= 3 && !TextUtils.isEmpty(keywords.get(2))) ? View.VISIBLE : View.GONE);
        keyWordBtn4.setVisibility((keywords.size() >= 4 && !TextUtils.isEmpty(keywords.get(3))) ? View.VISIBLE : View.GONE);
        keyWordBtn5.setVisibility((keywords.size() >= 5 && !TextUtils.isEmpty(keywords.get(4))) ? View.VISIBLE : View.GONE);
        keyWordBtn6.setVisibility((keywords.size() >= 6 && !TextUtils.isEmpty(keywords.get(5))) ? View.VISIBLE : View.GONE);

        keyWordBtn1.setText((keywords.size() >= 1 && !TextUtils.isEmpty(keywords.get(0))) ? keywords.get(0) : "");
        keyWordBtn2.setText((keywords.size() >= 2 && !TextUtils.isEmpty(keywords.get(1))) ? keywords.get(1) : "");
        keyWordBtn3.setText((keywords.size() >= 3 && !TextUtils.isEmpty(keywords.get(2))) ? keywords.get(2) : "");
        keyWordBtn4.setText((keywords.size() >= 4 && !TextUtils.isEmpty(keywords.get(3))) ? keywords.get(3) : "");
        keyWordBtn5.setText((keywords.size() >= 5 && !TextUtils.isEmpty(keywords.get(4))) ? keywords.get(4) : "");
        keyWordBtn6.setText((keywords.size() >= 6 && !TextUtils.isEmpty(keywords.get(5))) ? keywords.get(5) : "");

        keywordLabel.setVisibility(keywords.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private void updateFilterButtons() {
        // equalsIgnoreCase returns false for a null argument, so after All is tapped no numbered
        // button is selected.
        filterBtn1.setSelected(filters.size() >= 1 && filters.get(0).equalsIgnoreCase(selectedFilter));
        filterBtn2.setSelected(filters.size() >= 2 && filters.get(1).equalsIgnoreCase(selectedFilter));
        filterBtn3.setSelected(filters.size() >= 3 && filters.get(2).equalsIgnoreCase(selectedFilter));
        filterBtn4.setSelected(filters.size() >= 4 && filters.get(3).equalsIgnoreCase(selectedFilter));

        filterBtn1.setVisibility((filters.size() >= 1 && !TextUtils.isEmpty(filters.get(0))) ? View.VISIBLE : View.GONE);
        filterBtn2.setVisibility((filters.size() >= 2 && !TextUtils.isEmpty(filters.get(1))) ? View.VISIBLE : View.GONE);
        filterBtn3.setVisibility((filters.size() >= 3 && !TextUtils.isEmpty(filters.get(2))) ? View.VISIBLE : View.GONE);
        filterBtn4.setVisibility((filters.size() >= 4 && !TextUtils.isEmpty(filters.get(3))) ? View.VISIBLE : View.GONE);

        filterBtn1.setText((filters.size() >= 1 && !TextUtils.isEmpty(filters.get(0))) ? filters.get(0) : "");
        filterBtn2.setText((filters.size() >= 2 && !TextUtils.isEmpty(filters.get(1))) ? filters.get(1) : "");
        filterBtn3.setText((filters.size() >= 3 && !TextUtils.isEmpty(filters.get(2))) ? filters.get(2) : "");
        filterBtn4.setText((filters.size() >= 4 && !TextUtils.isEmpty(filters.get(3))) ? filters.get(3) : "");

        // TextUtils.isEmpty is true for both null and "", which covers both ways the selection
        // gets cleared.
        if (TextUtils.isEmpty(selectedFilter)) {
            filterBtnAll.setSelected(true);
        } else {
            filterBtnAll.setSelected(false);
        }

        // The text colour reads the selection state set above, so these calls must stay after the
        // setSelected calls.
        filterBtn1.setTextColor(filterBtn1.isSelected()? Color.WHITE : getResources().getColor(R.color.grey_40, getTheme()));
        filterBtn2.setTextColor(filterBtn2.isSelected()? Color.WHITE : getResources().getColor(R.color.grey_40, getTheme()));
        filterBtn3.setTextColor(filterBtn3.isSelected()? Color.WHITE : getResources().getColor(R.color.grey_40, getTheme()));
        filterBtn4.setTextColor(filterBtn4.isSelected()? Color.WHITE : getResources().getColor(R.color.grey_40, getTheme()));
        filterBtnAll.setTextColor(filterBtnAll.isSelected()? Color.WHITE : getResources().getColor(R.color.grey_40, getTheme()));
    }

    /**
     * Searches for the tapped recent-keyword button's text. It passes false so the keyword is not
     * saved again and the list order stays the same.
     */
    public void popKeywordClick(View view) {
        if (view instanceof Button) {
            Button button = (Button) view;

            searchEditText.setText(button.getText());
            hideKeyboard();
            search(false);
        }
    }

    /**
     * The pick button opens the category dialog, and All clears the selection. Any other button
     * selects its own label without reordering or saving the list.
     */
    public void outletTypeClick(View view) {
        if (view.getId() == R.id.btn_filter_pick) {
            showCategoryDialog();
        } else if (view.getId() == R.id.btn_filter_all) {
            selectedFilter = null;
            updateFilterButtons();
        } else if (view instanceof Button) {
            selectedFilter = ((Button) view).getText().toString();
            updateFilterButtons();
        }
    }

    private AlertDialog categoryDialog;
    /**
     * Builds the dialog once and reuses it, so FoodQuery is asked for the food groups only the
     * first time it is shown.
     */
    private void showCategoryDialog() {
        if (categoryDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            // Set the dialog title
            builder.setTitle("Select category");

            List<String> foodGroups = FoodQuery.listFoodGroups(null);
            // Index 0 is the All entry. selectFilter matches it case-insensitively and clears the
            // selection instead of storing it.
            foodGroups.add(0, "All Categories");
            final String[] categories = foodGroups.toArray(new String[0]);

            builder.setItems(categories, (dialog, which) -> {
                onCategorySelected(categories, dialog, which);
            });

            // Create the dialog
            categoryDialog = builder.create();
        }
        categoryDialog.show();
    }

    /**
     * which is the index of the tapped row in the same array the dialog was built from.
     */
    private void onCategorySelected(String[] categories, DialogInterface dialog, int which) {
        selectFilter(categories[which]);
    }

    /**
     * saveKeyword is true for typed searches and false for recent-keyword taps. Empty input shows
     * a toast and leaves the screen as it is.
     */
    private void search(boolean saveKeyword) {
        if (TextUtils.isEmpty(searchEditText.getText())) {
            Toast.makeText(this, "Please input keyword first!", Toast.LENGTH_SHORT).show();
            return;
        }

        if (saveKeyword)
            saveKeyword(searchEditText.getText().toString());

        hideKeyboard();
        contentLayout.setVisibility(View.INVISIBLE);
        toolbar.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);

        // Redraws the buttons so a newly saved keyword appears first.
        updateKeywordButtons();
        updateFilterButtons();

        showProgress();
    }

    private Runnable pendingSearch = null;
    private Handler handler = new Handler();

    private void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
        MenuUtils.tintMenuIcons(menu, Color.WHITE);
        return true;
    }

    private void hideKeyboard() {
        // Only hide when some view has focus
        View view = this.getCurrentFocus();
        // hideSoftInputFromWindow needs the window token of a view, so nothing is done when no
        // view has focus.
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) this.getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
