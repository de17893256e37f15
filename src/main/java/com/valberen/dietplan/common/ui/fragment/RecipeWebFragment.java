/*
 * Shows a single recipe as HTML in a WebView. onCreateView recovers the food ID, loads the
 * matching Food row locally, and subscribes to a Firebase query whose matching child holds
 * Base64-encoded HTML; loadRecipeHtml decodes that HTML and renders it against bundled assets. The
 * ID comes from setFoodId called before the view is created, or from the saved state, and the
 * hosting activity is finished when the ID or the Food row is missing. The bound buttons and the
 * popup menu all act on the same food: toggling its favorite tag, sharing it, opening its
 * collection, a note, the shopping list, or a day plan for a picked date. Ads are loaded only when
 * the premium item is not unlocked.
 */
package com.valberen.dietplan.common.ui.fragment;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.Query;
import com.valberen.dietplan.common.db.dao.FoodQuery;
import com.valberen.dietplan.common.db.entity.Food;
import com.valberen.dietplan.common.ui.activity.CollectionActivity;
import com.valberen.dietplan.common.ui.activity.FoodPlanDetailActivity;
import com.valberen.dietplan.common.ui.activity.NoteActivity;
import com.valberen.dietplan.common.ui.activity.ShopListActivity;
import com.valberen.dietplan.common.util.AnalyticsLogger;
import com.valberen.dietplan.common.util.AppUtils;
import com.valberen.dietplan.weight.remote.ChildAddedListener;
import com.valberen.dietplan.common.util.Constants;
import com.valberen.dietplan.common.util.FirebaseReferences;
import com.valberen.dietplan.pro.wwpoints.R;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class RecipeWebFragment extends Fragment {
    /**
     * Filled in by ButterKnife.bind in onCreateView; these fields are package-visible because the
     * binding class assigns them directly.
     */
    @BindView(R.id.favorite)
    ImageButton favoriteBtn;
    @BindView(R.id.more)
    View moreBtn;
    @BindView(R.id.btn_collection)
    View collectionBtn;

    private WebView webView;
    private View placeholderView;
    /**
     * Main-looper handler used only to delay the scroll after a page finishes loading.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private Food food;
    private DatabaseReference databaseRef;
    private FirebaseAnalytics analytics;
    /**
     * Serves both as the local food number and as the Firebase child key; it is stored in the
     * saved state under food_id.
     */
    private String foodId;
    private Query recipeQuery;
    /**
     * Kept together with recipeQuery so onDestroyView can detach the same listener it attached.
     */
    private ChildAddedListener recipeListener;

    private DatePickerDialog datePickerDialog;
    private AdView adView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.recipe_web, container, false);
        ButterKnife.bind(this, view);
        // An ID from setFoodId takes precedence; the saved state is read only when none was set,
        // as after the fragment is recreated.
        if (foodId == null && savedInstanceState != null) {
            foodId = savedInstanceState.getString("food_id");
        }

        analytics = FirebaseAnalytics.getInstance(getActivity());

        // With a null or empty ID, the activity is finished and the bare view is returned,
        // skipping the Firebase listener, the ads and setupViews.
        if (TextUtils.isEmpty(foodId)) {
            getActivity().finish(); //Close
            return view;
        }

        //Load from database first, show the detail
        food = FoodQuery.getFoodByNo(foodId);

        // setupViews and the click handlers dereference food, so an unknown ID ends the activity
        // here.
        if (food == null) {
            //Close
            getActivity().finish();
            return view;
        }

        databaseRef = FirebaseReferences.getPointsReference("prd/database");

        DatabaseReference recipeRef = databaseRef.child("list");
        // orderByKey().equalTo(foodId) limits the query to the one child whose key is the food ID,
        // so onChildAdded fires for that recipe only.
        recipeQuery = recipeRef.orderByKey().equalTo(foodId);
        recipeListener = new ChildAddedListener() {
            @Override
            public void onChildAdded(DataSnapshot snapshot, String previousChildName) {

                if (snapshot == null) return;

                try {
                    // The HTML lives under the child's data node; if the node is absent,
                    // getValue() returns null and toString throws, and the catch swallows this, so
                    // no page load starts.
                    DataSnapshot dataSnapshot = snapshot.child("data");
                    String base64 = dataSnapshot.getValue().toString();
                    loadRecipeHtml(base64);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        recipeQuery.addChildEventListener(recipeListener);

        try {
            // The ads and the view counter share one try block: if ad setup throws,
            // incrementViewCount is skipped and any ad view already found is hidden.
            if (!AppUtils.isItemUnlocked(getActivity(), "premium")) {
                MobileAds.initialize(getActivity());
                adView = view.findViewById(R.id.adView);
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);
                adView.setVisibility(View.VISIBLE);
            }

            incrementViewCount();
        } catch (Exception e) {
            e.printStackTrace();
            if (adView != null)
                adView.setVisibility(View.GONE);
        }

        setupViews(view);

        return view;
    }

    @Override
    public void onDestroyView() {
        // Both are null when onCreateView returned early, so this check skips removing a listener
        // that was never added.
        if (recipeQuery != null && recipeListener != null) {
            recipeQuery.removeEventListener(recipeListener);
        }
        super.onDestroyView();
    }

    public void setFoodId(String foodId) {
        this.foodId = foodId;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("food_id", foodId);
    }

    public void incrementViewCount() {
        // Reads the stored count with 0 as the default and writes it back plus one; for example, 4
        // becomes 5.
        long count = AppUtils.loadLong(getActivity(), "recipe_view_count", 0L);
        AppUtils.saveLong(getActivity(), "recipe_view_count", count + 1);
    }
    private void setupViews(View view) {
        // The collection button shows only when the food has an ASIN; clickCollection checks the
        // same condition again.
        collectionBtn.setVisibility(TextUtils.isEmpty(food.getAsin()) ? View.GONE : View.VISIBLE);

        placeholderView = view.findViewById(R.id.placeholder);
        webView = view.findViewById(R.id.web_view);

        // The recipe HTML is pointed at the bundled materialize.min.js in loadRecipeHtml, and that
        // script runs only with JavaScript enabled.
        webView.getSettings().setJavaScriptEnabled(true);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // The switch from placeholder to WebView waits for the page to finish loading, so
                // a partly rendered page is not shown.
                placeholderView.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);

                //Delay to scroll top
                handler.postDelayed(() -> scrollToTop(), 1000);
            }

            private void scrollToTop() {
                webView.scrollTo(0, 10);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (getActivity() != null) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                }
                return true;
            }
        });

        // Favorite state is the food tag compared case-insensitively with favorite;
        // clickFavoriteBtn uses the same test.
        favoriteBtn.setImageResource("favorite".equalsIgnoreCase(food.getTag())
                ? R.drawable.ic_favorite_yellow_24dp : R.drawable.ic_favorite_border_yellow_24dp);
    }

    @RequiresApi(api = Build.VERSION_CODES.FROYO)
    private void loadRecipeHtml(String base64) {
        try {
            byte[] bytes = base64.getBytes("UTF-8");
            //Base64 decode the text
            String html = new String(Base64.decode(bytes, Base64.DEFAULT), "UTF-8");

            //Host the css and js file locally
            html = html.replace("../materialize.min.js", "materialize.min.js");
            html = html.replace("../materialize.min.css", "materialize.min.css");

            webView.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "UTF-8", "");
        } catch (Exception e) {
            e.printStackTrace();
            //Close
            getActivity().finish();
        }
    }

    public void openShoppingList() {
        Intent shopIntent = new Intent(getActivity(), ShopListActivity.class);
        // The shopping list is opened with a fixed P_ID, not with this food's ID.
        shopIntent.putExtra("P_ID", 99999999L);
        getActivity().startActivity(shopIntent);
    }

    public void openNote() {
        Intent intent = new Intent(getActivity(), NoteActivity.class);
        intent.putExtra("P_ID", foodId);
        getActivity().startActivity(intent);

        AnalyticsLogger.logEvent(analytics, "opt_note", "New Item");
    }

    public void showDatePicker() {
        // The dialog is built once, preset to the current date, and reused on later calls.
        if (datePickerDialog == null) {
            final Calendar calendar = Calendar.getInstance();
            datePickerDialog = new DatePickerDialog(getContext(), (datePicker, year, month, day) -> onDateSelected(datePicker, year, month, day),
                    calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
        }

        datePickerDialog.show();
    }

    private void onDateSelected(DatePicker datePicker, int year,
                                int month, int day) {

        // The picker's month is zero-based, as GregorianCalendar expects, so it is passed through
        // unchanged; the key from AppUtils.dateToKey is narrowed to int for openDayPlan.
        Calendar calendar = new GregorianCalendar(year, month, day);
        long dayInKey = AppUtils.dateToKey(calendar.getTime());

        openDayPlan((int) dayInKey);
    }

    @OnClick(R.id.more)
    public void onMoreMenu() {
        final PopupMenu popupMenu = new PopupMenu(getActivity(), moreBtn);
        MenuInflater menuInflater = popupMenu.getMenuInflater();
        menuInflater.inflate(R.menu.menu_recipe_more, popupMenu.getMenu());

        popupMenu.setOnMenuItemClickListener(menuItem -> onMenuItemSelected(menuItem));

        popupMenu.show();
    }

    private boolean onMenuItemSelected(MenuItem menuItem) {
        // Every click returns true below, so the menu treats any item as handled, including IDs
        // not listed here.
        if (menuItem.getItemId() == R.id.note) { //Open note activity
            openNote();
        } else if (menuItem.getItemId() == R.id.calendar) {
            showDatePicker();
        } else if (menuItem.getItemId() == R.id.shopping) {
            openShoppingList();
        }

        return true;
    }

    @OnClick(R.id.share)
    public void clickShare() {
        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");

        // The food name is the subject, and the text is that name followed by a link built from
        // the food number.
        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, food.getName());
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, food.getName() + "  http://recipe-site.example/" + food.getNo() + ".html");
        startActivity(Intent.createChooser(sharingIntent, "Share the recipe link to my family or friends"));

        AnalyticsLogger.logEvent(analytics, "opt_share", "New Item");
    }

    @OnClick(R.id.btn_collection)
    public void clickCollection() {
        // Does nothing when the food has no ASIN or the fragment is detached from its activity.
        if (TextUtils.isEmpty(food.getAsin()) || getActivity() == null) return;

        Intent intent = new Intent(getActivity(), CollectionActivity.class);
        intent.putExtra("asin", food.getAsin());
        getActivity().startActivity(intent);
    }

    private void openDayPlan(int dayInKey) {
        // The food is read again by foodId instead of using the field; its number becomes P_ID,
        // alongside the picked day key.
        final Food food = FoodQuery.getFoodByNo(this.foodId);

        Intent intent = new Intent(this.getActivity(), FoodPlanDetailActivity.class);
        intent.putExtra("P_ID", food.getNo());
        intent.putExtra("P_PLAN_ID", 99999999L);//Some big ID
        intent.putExtra("P_PERIOD", Constants.DEFAULT_PERIOD);
        intent.putExtra("day", dayInKey);
        getActivity().startActivity(intent);

        AnalyticsLogger.logEvent(this.analytics, "opt_calendar", "New Item");
    }

    @OnClick(R.id.favorite)
    public void clickFavoriteBtn() {
        if (food != null) {
            // Toggles the tag: a value equal to favorite in any case becomes empty, and anything
            // else, including null, becomes favorite. The row is saved before the icon and the
            // toast are updated from the new tag.
            food.setTag("favorite".equalsIgnoreCase(food.getTag()) ? "" : "favorite");
            food.save();

            boolean isFavorite = "favorite".equalsIgnoreCase(food.getTag());

            favoriteBtn.setImageResource(isFavorite ? R.drawable.ic_favorite_yellow_24dp : R.drawable.ic_favorite_border_yellow_24dp);

            Toast.makeText(getActivity(), isFavorite ? R.string.msg_make_favorite : R.string.msg_remove_favorite, Toast.LENGTH_SHORT).show();

            AnalyticsLogger.logEvent(analytics, "opt_favorite", "New Item");
        }
    }
}
