/*
 * Shows a searchable list of foods, lets the user add custom foods through a reusable dialog, and
 * imports or clears preset zero-point food lists from a bottom sheet. ButterKnife binds the views
 * in onCreateView before initViews wires the adapter, list and search box, and every later step
 * relies on those bindings. The list reloads on start, after each save or import, and when a
 * matching EventBus event arrives while the fragment is started. A tapped food either opens the
 * detail activity or, when a ResultListener has been set, is handed back through it instead.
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
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.valberen.dietplan.common.db.dao.FoodQuery;
import com.valberen.dietplan.common.db.entity.Food;
import com.valberen.dietplan.common.ui.activity.FoodRecipeDetailActivity;
import com.valberen.dietplan.common.ui.adapter.FoodListAdapter;
import com.valberen.dietplan.common.ui.event.CountEvent;
import com.valberen.dietplan.common.ui.event.SelectionEvent;
import com.valberen.dietplan.weight.widget.AmazingListView;
import com.valberen.dietplan.common.util.AnalyticsLogger;
import com.valberen.dietplan.common.util.AppUtils;
import com.valberen.dietplan.common.util.FontManager;
import com.valberen.dietplan.common.util.FoodDataLoader;
import com.valberen.dietplan.pro.wwpoints.R;

import java.util.UUID;

import de.greenrobot.event.EventBus;

@SuppressLint("NonConstantResourceId")
public class FoodListFragment extends DialogFragment {

    /**
     * Bound by ButterKnife in onCreateView; its text is the query passed to the adapter on each
     * edit and on the keyboard search action.
     */
    @BindView(R.id.searchText)
    EditText searchText;

    /**
     * Created in initViews; it stays null if initViews fails before reaching it, which refreshList
     * checks for.
     */
    private FoodListAdapter foodAdapter;
    private AmazingListView listView;

    // Create new entry
    private AlertDialog newFoodDialog;
    /**
     * Both inputs belong to the dialog view inflated once in showNewFoodDialog, and they are
     * cleared each time that dialog is shown again.
     */
    private EditText pointsInput;
    private EditText titleInput;
    /**
     * Built from the bound bottom_sheet view in initViews; showMenuZeroList collapses it before
     * opening the zero-list sheet.
     */
    private BottomSheetBehavior bottomSheetBehavior;
    /**
     * Created when the zero-list menu opens and reset to null on dismiss, so each opening after a
     * dismissal builds a fresh sheet.
     */
    private BottomSheetDialog zeroSheetDialog;

    /**
     * Set in onCreateView and passed to AnalyticsLogger for the create_recipe and import_food
     * events.
     */
    private FirebaseAnalytics analytics;

    /**
     * Visible only when refreshList finds no foods; tapping it opens the same new-food dialog as
     * the add button.
     */
    @BindView(R.id.place_holder)
    View placeHolderView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragView = inflater.inflate(R.layout.list_food, container, false);
        // Binding must come before initViews, which reads searchText and bottom_sheet.
        ButterKnife.bind(this, fragView);

        // Writes P_POINT_CAT_CUSTOM under the P_POINT_CAT key; initViews and applySearchFilter
        // read that same key, with P_POINT_CAT_ORIGINAL only as their default.
        AppUtils.saveString(this.getActivity(), "P_POINT_CAT", "P_POINT_CAT_CUSTOM");
        initViews(fragView);

        analytics = FirebaseAnalytics.getInstance(getActivity());

        return fragView;
    }


    @Override
    public void onStart() {
        super.onStart();
        // Register EventBus
        EventBus.getDefault().register(this);

        // Reloading on every start picks up foods changed while the fragment was stopped and
        // unregistered from the bus.
        refreshList();
    }

    @Override
    public void onStop() {
        // Unregistering before super.onStop pairs with the register in onStart, so events reach
        // the fragment only while it is started.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(CountEvent countEvent) {
        // Only a count of 102 triggers a reload; every other count is ignored.
        if(countEvent.getCount() == 102) {
            this.refreshList();
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(SelectionEvent selectionEvent) {
        // Only selection id 101 reloads the list.
        if(selectionEvent.getId() == 101) {
            this.refreshList();
        }
    }

    @OnClick(R.id.btn_add)
    public void clickNewFood() {
        showNewFoodDialog();
    }

    @OnClick(R.id.place_holder)
    public void clickPlaceHolder() {
        showNewFoodDialog();
    }

    //----------------------------------------------------------------------------------------
    // New custom food recipe
    //----------------------------------------------------------------------------------------
    private void showNewFoodDialog() {
        // The dialog and its inputs are built on the first call only; later calls reuse them.
        if(newFoodDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("New Food");

            // create the custom dialog
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            View view = inflater.inflate(R.layout.point_new_food_dialog, null);

            AlertDialog.Builder customBuilder = new AlertDialog.Builder(getActivity());
            customBuilder.setView(view);

            pointsInput = view.findViewById(R.id.points);

            titleInput = view.findViewById(R.id.title);

            FontManager.applyMuseoSlab(titleInput);
            FontManager.applyMuseoSlab(pointsInput);

            builder.setView(view);

            // AlertDialog buttons dismiss the dialog after their handler runs, so an entry
            // rejected by saveNewFood closes with only its toast shown.
            builder.setPositiveButton(getString(R.string.label_ok),
                    this::onCreateRecipeClicked);

            builder.setNeutralButton("Save and Edit",
                    this::onSaveAndEditClicked);

            builder.setNegativeButton(getString(R.string.label_cancel),
                    FoodListFragment::onNewFoodCancelClicked);

            // show creates and displays the dialog in one step; keeping the reference lets later
            // calls reshow it.
            newFoodDialog = builder.show();
        }
        else {
            // Clears the previous entry before reshowing; the first showing needs no clearing
            // because its view was just inflated.
            pointsInput.setText("");
            titleInput.setText("");
            newFoodDialog.show();
        }
    }


    private void onCreateRecipeClicked(DialogInterface dialog, int which) {
        saveNewFood();
        // The event is logged whether or not saveNewFood accepted the input.
        AnalyticsLogger.logEvent(analytics, "create_recipe", "create_recipe");
    }

    private void onSaveAndEditClicked(DialogInterface dialog, int which) {
        Food newFood = saveNewFood();
        // A null food means validation failed and a toast is already showing, so no detail screen
        // opens.
        if(newFood == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), FoodRecipeDetailActivity.class);
        // The new food's random UUID number identifies it to the detail activity, with custom as
        // its recipe kind.
        intent.putExtra("P_ID", newFood.getNo());
        intent.putExtra("P_FOOD_RECIPE", "custom");
        getActivity().startActivity(intent);
    }

    private static void onNewFoodCancelClicked(DialogInterface dialog, int which) {
        // The inputs keep their text until the next showNewFoodDialog call clears them.
        dialog.cancel();
    }

    private Food saveNewFood() {
        // Hides the keyboard from each input in turn; a missing input service skips that step
        // only.
        InputMethodManager imm = (InputMethodManager) titleInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(titleInput.getWindowToken(), 0);
        }
        InputMethodManager imm1 = (InputMethodManager) pointsInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm1 != null) {
            imm1.hideSoftInputFromWindow(pointsInput.getWindowToken(), 0);
        }

        // Title is checked before points, so with both empty only the title toast appears.
        if(TextUtils.isEmpty(titleInput.getText())) {
            Toast.makeText(getActivity(), "Title cannot be empty!", Toast.LENGTH_SHORT).show();
            return null;
        }
        if(TextUtils.isEmpty(pointsInput.getText())) {
            Toast.makeText(getActivity(), "Points cannot be empty!", Toast.LENGTH_SHORT).show();
            return null;
        }

        // Each new food gets the custom category, an empty point type and a random UUID as its
        // number, so two foods with the same title stay distinct.
        Food food = new Food();
        food.setCate("custom");
        food.setName(titleInput.getText().toString());
        food.setNo(UUID.randomUUID().toString());
        food.setPointType("");
        // Parses the points as a double and truncates toward zero, e.g. "3.7" becomes 3 and "-2.5"
        // becomes -2. Text that is not a number is rejected with a toast and null is returned.
        try {
            food.setPoints(Double.valueOf(pointsInput.getText().toString()).longValue());
        } catch (NumberFormatException e) {
            Toast.makeText(getActivity(), "Points must be a number!", Toast.LENGTH_SHORT).show();
            return null;
        }
        // Persists the food, then reloads the list so it appears at once; the saved food is
        // returned for Save and Edit.
        food.save();

        refreshList();

        return food;
    }


    /********************************************************************************
     *  Initialize views
     ********************************************************************************/

    private void initViews(View view) {

        // Any failure during setup is printed and swallowed, leaving later fields such as
        // foodAdapter or listView unset.
        try {
            // bottom_sheet is already bound here because ButterKnife.bind runs before initViews.
            bottomSheetBehavior = BottomSheetBehavior.from(bottom_sheet);

            foodAdapter = new FoodListAdapter(getActivity());

            listView = view.findViewById(R.id.listview);

            listView.setAdapter(foodAdapter);

            // The category is set before the first reload so the initial list uses it.
            foodAdapter.setCategory(AppUtils.loadString(this.getActivity(), "P_POINT_CAT", "P_POINT_CAT_ORIGINAL"));
            foodAdapter.reloadFoods();

            // Handles clicking on a single entry
            listView.setOnItemClickListener(this::onFoodItemClick);

            // Only the keyboard search action is handled; see onSearchEditorAction.
            searchText.setOnEditorActionListener(this::onSearchEditorAction);

            // Listens for text changes in search field
            searchText.addTextChangedListener(new TextWatcher() {
                public void afterTextChanged(Editable s) {
                    applySearchFilter();
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
            });

            FontManager.applyAsapRegular(view.findViewById(R.id.place_holder_txt));

        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    private void onFoodItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Food selectedFood = foodAdapter.getFood(position);
        // Without a ResultListener the tap opens the detail screen; with one, the food is passed
        // back with code 10001 and nothing opens.
        if(listener == null) {
            Intent intent = new Intent(getActivity(), FoodRecipeDetailActivity.class);
            intent.putExtra("P_ID", foodAdapter.getFood(position).getNo());
            intent.putExtra("asin", foodAdapter.getFood(position).getAsin());
            // A category of "Recipe" or "recipe" sends recipe; any other, such as custom, sends
            // food.
            intent.putExtra("P_FOOD_RECIPE", "recipe".equalsIgnoreCase(foodAdapter.getFood(position).getCate())
                    ? "recipe"
                    : "food");
            getActivity().startActivity(intent);
        }
        else {
            listener.sendResult(10001, selectedFood);
        }
    }

    /**
     * Listens to search actions
     */
    private boolean onSearchEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Returning true consumes the search action; other actions return false and fall through
        // to default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            hideKeyboard();
            applySearchFilter();
            return true;
        }
        return false;
    }

    private void hideKeyboard() {
        // Returns quietly when detached; when no view has focus there is no window token to hide
        // from.
        if(getActivity() == null) {
            return;
        }
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void refreshList() {
        // Skipped when setup never created the adapter.
        if(foodAdapter != null) {
            foodAdapter.reloadFoods();

            // The placeholder follows the count after reload: zero foods shows it, any other count
            // hides it.
            placeHolderView.setVisibility(foodAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    /* ***************** Bottom menu *****************/
    @BindView(R.id.bottom_sheet)
    View bottom_sheet;

    @OnClick(R.id.btn_action_download)
    public void showMenuZeroList() {

        // An expanded bottom sheet is collapsed before the menu sheet opens over it.
        if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }

        // Built only when absent; the dismiss listener clears it, so the layout and listeners are
        // recreated on the next open.
        if(zeroSheetDialog == null) {
            View layout = getLayoutInflater().inflate(R.layout.food_zero_sheet_list, null);

            zeroSheetDialog = new BottomSheetDialog(this.getContext());
            zeroSheetDialog.setContentView(layout);

            Window window = zeroSheetDialog.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            // Each preset row dismisses the sheet, imports the foods for its own tag in the
            // background and logs that tag.
            layout.findViewById(R.id.p_plus).setOnClickListener(view -> onPointsPlusClick(view));

            layout.findViewById(R.id.p_free_style).setOnClickListener(view -> onFreeStyleClick(view));

            layout.findViewById(R.id.p_blue).setOnClickListener(view -> onBlueClick(view));

            layout.findViewById(R.id.p_green).setOnClickListener(view -> onGreenClick(view));

            layout.findViewById(R.id.p_purple).setOnClickListener(view -> onPurpleClick(view));

            // The clean row deletes instead of importing, and refreshes straight away because the
            // delete call runs on this thread.
            layout.findViewById(R.id.p_clean).setOnClickListener(view -> onCleanClick(view));

            zeroSheetDialog.setOnDismissListener(dialogInterface -> onZeroSheetDismissed(dialogInterface));
        }

        // Prevents showing an already visible sheet a second time.
        if(!zeroSheetDialog.isShowing()) {
            zeroSheetDialog.show();
        }
    }

    private void onPointsPlusClick(View view) {
        zeroSheetDialog.dismiss();
        importZeroFood("zero_points_plus", getString(R.string.label_point_plus));
        AnalyticsLogger.logEvent(analytics,  "import_food", "zero_points_plus");
    }

    private void onFreeStyleClick(View view) {
        zeroSheetDialog.dismiss();
        importZeroFood("zero_freestyle", getString(R.string.label_point_free));
        AnalyticsLogger.logEvent(analytics,  "import_food", "zero_freestyle");
    }

    private void onBlueClick(View view) {
        zeroSheetDialog.dismiss();
        importZeroFood("zero_blue", getString(R.string.label_point_blue));
        AnalyticsLogger.logEvent(analytics,  "import_food", "zero_blue");
    }

    private void onGreenClick(View view) {
        zeroSheetDialog.dismiss();
        importZeroFood("zero_green", getString(R.string.label_point_green));
        AnalyticsLogger.logEvent(analytics,  "import_food", "zero_green");
    }

    private void onPurpleClick(View view) {
        zeroSheetDialog.dismiss();
        importZeroFood("zero_purple", getString(R.string.label_point_purple));
        AnalyticsLogger.logEvent(analytics,  "import_food", "zero_purple");
    }

    private void onCleanClick(View view) {
        zeroSheetDialog.dismiss();
        // Deletes by the single tag zero_food rather than by any one preset's tag.
        FoodQuery.deleteByTag("zero_food");
        refreshList();
    }

    private void onZeroSheetDismissed(DialogInterface dialogInterface) {
        // Dropping the reference makes the next showMenuZeroList rebuild the sheet.
        zeroSheetDialog = null;
    }


    /**
     * Null until setResultListener is called; it decides what a tapped row does in
     * onFoodItemClick.
     */
    private ResultListener listener;

    /**
     * Callback for hosts that pick a food instead of viewing it; it receives 10001 and the tapped
     * food.
     */
    public static interface ResultListener {
        public void sendResult(int responseCode, Food food);
    }


    public void applySearchFilter() {
        String filterText = searchText.getText().toString();
        // The adapter gets the query first and the stored category second, and only then is told
        // its data changed.
        foodAdapter.searchFoods(filterText);
        foodAdapter.setCategory(AppUtils.loadString(this.getActivity(), "P_POINT_CAT", "P_POINT_CAT_ORIGINAL"));
        foodAdapter.notifyDataSetChanged();

        // An empty result hides the whole list; the placeholder is left as refreshList last set
        // it.
        listView.setVisibility(foodAdapter.getCount() == 0
                ? View.GONE : View.VISIBLE);
    }

    @SuppressLint("StaticFieldLeak")
    private void importZeroFood(final String tag, final String label) {
        // The tag goes in as the execute argument and is read back as filenames[0]. Any load
        // failure yields null, and the toast reports the failure.
        AsyncTask<String, Void, Integer> task = new AsyncTask<String, Void, Integer>() {

            @Override
            protected Integer doInBackground(String... filenames) {
                int importCount = 0;
                try {
                    String tag = filenames[0];
                    // Runs off the main thread; an exception of any kind here becomes a null
                    // result.
                    importCount = FoodDataLoader.loadCustomFoods(getActivity(), tag);

                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
                // Null is kept for failure only, so 0 means a load that succeeded but imported
                // nothing.
                return importCount;
            }

            @Override
            protected void onPostExecute(Integer result) {
                // onPostExecute runs on the main thread, so showResult may touch views and show
                // toasts.
                showResult(result);
            }


            protected void showResult(Integer importCount) {
                // A cancelled task, or one finishing after the fragment is detached, skips the
                // reload and the toast.
                if (isCancelled() || getActivity() == null)
                    return;
                // The list reloads even after a failure, before the failure toast.
                refreshList();
                if (importCount == null) {
                    Toast.makeText(getActivity(), "Import failed.", Toast.LENGTH_SHORT).show();
                    return;
                }
                // A count of 12 shows "Imported 12 food successfully."
                Toast.makeText(getActivity(), String.format("Imported %s food successfully.", importCount)
                        , Toast.LENGTH_SHORT).show();
            }
        };

        task.execute(tag);
    }

    /* ******************* Result sending ****************** */

    public void setResultListener(ResultListener listener) {
        // Replaces any earlier listener; passing null brings back opening the detail screen on
        // tap.
        this.listener = listener;
    }

}
