package com.valberen.dietplan.common.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

/**
 * Shows a guide page. The data is either a URL (http, https or file) that is loaded, or HTML
 * text that is shown with the app's assets as its base.
 */
public class GuideWebFragment extends Fragment {
    private String data;

    /** Call before the view is created. */
    public void setData(String data) {
        this.data = data;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(getContext());
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webView.setWebViewClient(new WebViewClient());
        if (!TextUtils.isEmpty(data)) {
            String text = data.trim();
            if (text.startsWith("http://") || text.startsWith("https://") || text.startsWith("file:")) {
                webView.loadUrl(text);
            } else {
                webView.loadDataWithBaseURL("file:///android_asset/", text, "text/html", "UTF-8", null);
            }
        }
        return webView;
    }
}
