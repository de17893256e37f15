package com.valberen.dietplan.common.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import java.util.Random;

/**
 * "Random recipes from the Internet": opens one of the recipe sites the app links to, picked at
 * random, and lets the user browse it in place.
 */
public class PinRecipesFragment extends Fragment {

    private static final String[] RECIPE_SITES = {
            "https://recipes.instantpot.com/",
            "https://www.allrecipes.com/recipes/11978/everyday-cooking/cookware-and-equipment/pressure-cooker/",
            "https://www.pressurecookrecipes.com/instant-pot-recipes/",
            "https://www.tasteofhome.com/collection/pressure-cooker-recipes/"
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(getContext());
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(RECIPE_SITES[new Random().nextInt(RECIPE_SITES.length)]);
        return webView;
    }
}
