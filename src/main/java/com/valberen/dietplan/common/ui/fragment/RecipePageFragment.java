/*
 * Shows one recipe as a web page, with favorite and add-to-diary buttons, a collection button and
 * a banner ad. setRecipeId and setPointType must be called before the view is created.
 * onCreateView then loads the Food for that id and closes the host activity when the food or the
 * point type is missing. Otherwise it loads the recipe page, sets up the web client and favorite
 * icon, and requests an ad. The loaded Food is shared by both click handlers.
 */
package com.valberen.dietplan.common.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.valberen.dietplan.common.db.dao.FoodQuery;
import com.valberen.dietplan.common.db.entity.Food;
import com.valberen.dietplan.common.ui.activity.FoodLogDetailActivity;
import com.valberen.dietplan.common.util.AnalyticsLogger;
import com.valberen.dietplan.common.util.AppUtils;
import com.valberen.dietplan.pro.wwpoints.R;

public class RecipePageFragment extends Fragment {
    @BindView(R.id.web_view)
    WebView webView;
    @BindView(R.id.favorite)
    ImageButton favoriteBtn;
    @BindView(R.id.adView)
    AdView mAdView;
    @BindView(R.id.plan)
    View planBtn;
    @BindView(R.id.btn_collection)
    View collectionBtn;

    /**
     * Both values come only from the setters below and are not kept in arguments or saved state,
     * so they must be set on every new instance before it is shown.
     */
    private String pointType;
    private String recipeId;
    private Food food;
    private View placeholderView;
    private FirebaseAnalytics analytics;

    private Handler handler = new Handler();

    public RecipePageFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.recipe_page, container, false);
        ButterKnife.bind(this, view);
        analytics = FirebaseAnalytics.getInstance(getActivity());

        if (TextUtils.isEmpty(recipeId)) {
            getActivity().finish();
        }
        food = FoodQuery.getFoodByNo(recipeId);
        // finish only asks the activity to close and does not stop this method, so this check is
        // what halts setup. The early return also skips the web client and the ads.
        if (food == null || TextUtils.isEmpty(pointType)) {
            getActivity().finish();
            return view;
        }
        try {
            // The address is the recipes.base.url system property, or the built-in default when it
            // is unset, followed by the food number and .html. Food number 42 gives base/42.html.
            webView.loadUrl(String.format("%s/%s.html", System.getProperty("recipes.base.url", "https://recipes.example"), food.getNo()));
        } catch (Exception e) {
            e.printStackTrace();
            getActivity().finish();
        }
        setupContent(view);
        loadAds();
        return view;
    }

    private void loadAds() {
        try {
            if (AppUtils.isItemUnlocked(getActivity(), "premium")) {
                return;
            }
            MobileAds.initialize(getActivity());

            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            // The ad view stays hidden until onAdLoaded fires, so a failed request leaves no empty
            // slot.
            mAdView.setVisibility(View.GONE);
            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    mAdView.setVisibility(View.VISIBLE);
                }
            });
            mAdView.loadAd(adRequest);
            incrementViewCount();
        } catch (Exception e) {
            e.printStackTrace();
            if (mAdView != null) {
                mAdView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reads the stored count with 0 as the default, adds one and writes it back, so a stored 4
     * becomes 5 and a first view stores 1. It runs only when an ad is requested.
     */
    public void incrementViewCount() {
        long value = AppUtils.loadLong(getActivity(), "recipe_view_count", 0L);
        value += 1;
        AppUtils.saveLong(getActivity(), "recipe_view_count", value);
    }

    private void setupContent(View view) {
        collectionBtn.setVisibility(TextUtils.isEmpty(food.getAsin()) ? View.GONE : View.VISIBLE);
        placeholderView = view.findViewById(R.id.placeholder);

        webView = view.findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                placeholderView.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                // One second after the page finishes, the page is scrolled to a vertical offset of
                // 10 pixels.
                handler.postDelayed(() -> {
                    scrollWebView();
                }, 1000L);
            }

            private void scrollWebView() {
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

        // The filled icon means the tag equals "favorite" in any letter case; any other tag shows
        // the outline.
        favoriteBtn.setImageResource("favorite".equalsIgnoreCase(food.getTag()) ? R.drawable.ic_favorite_yellow_24dp : R.drawable.ic_favorite_border_yellow_24dp);
    }

    public void setRecipeId(String recipeId) {
        this.recipeId = recipeId;
    }

    public void setPointType(String pointType) {
        this.pointType = pointType;
    }

    @OnClick(R.id.plan)
    public void goToPlan() {
        // The diary screen receives this food's number, its points under the current point type,
        // period 1 and today's date key narrowed to int. This activity then finishes, so going
        // back does not return to the recipe.
        AnalyticsLogger.logEvent(analytics, "track_food_detail", "track_food_detail");
        Intent intent = new Intent(getActivity(), FoodLogDetailActivity.class);
        intent.putExtra("P_TITLE", "Add into meal diary");
        intent.putExtra("P_ID", food.getNo());
        intent.putExtra("P_POINTS", food.getPoints(getActivity(), pointType));
        intent.putExtra("P_PERIOD", 1);
        intent.putExtra("P_DATE", (int) AppUtils.currentDateKey());
        getActivity().startActivity(intent);
        getActivity().finish();
    }

    @OnClick(R.id.favorite)
    public void clickFavoriteBtn() {
        if (food == null) {
            return;
        }

        // The toggle flips the tag: a tag of "Favorite" becomes "", while any other tag, including
        // null, becomes "favorite". Before the save, the computed points, the point type and the
        // category custom are also written into the record.
        boolean isFavorite = "favorite".equalsIgnoreCase(food.getTag());
        isFavorite = !isFavorite;
        food.setTag(isFavorite ? "favorite" : "");
        food.setPoints(food.getPoints(getActivity(), pointType));
        food.setPointType(pointType);
        food.setCate("custom");
        food.save();

        isFavorite = "favorite".equalsIgnoreCase(food.getTag());
        favoriteBtn.setImageResource(isFavorite ? R.drawable.ic_favorite_yellow_24dp : R.drawable.ic_favorite_border_yellow_24dp);
        Toast.makeText(getActivity(), isFavorite ? R.string.msg_make_favorite : R.string.msg_remove_favorite, Toast.LENGTH_SHORT).show();
        AnalyticsLogger.logEvent(analytics, "favorite_food", "favorite_food");
    }
}
