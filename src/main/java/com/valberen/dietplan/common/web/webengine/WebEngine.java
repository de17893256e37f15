package com.valberen.dietplan.common.web.webengine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.valberen.dietplan.common.web.listener.WebEngineListener;

/**
 * Sets up a WebView for the app's local pages (JavaScript and DOM storage on, asset and file
 * access allowed) and reports load progress to a listener. Only a WebChromeClient is installed,
 * so a WebViewClient the caller set stays in place.
 */
public class WebEngine {
    private final WebView webView;
    private final Activity activity;
    private WebEngineListener listener;

    public WebEngine(WebView webView, Activity activity) {
        this.webView = webView;
        this.activity = activity;
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void initialize() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (listener == null || (activity != null && activity.isFinishing())) {
                    return;
                }
                listener.onProgress(newProgress);
                if (newProgress >= 100) {
                    listener.onLoadFinished();
                }
            }
        });
    }

    public void setListener(WebEngineListener listener) {
        this.listener = listener;
    }

    public void loadUrl(String url) {
        if (listener != null) {
            listener.onLoadStarted();
        }
        webView.loadUrl(url);
    }

    /** Loads the html text; relative links resolve against baseUrl. */
    public void loadHtml(String baseUrl, String html) {
        if (listener != null) {
            listener.onLoadStarted();
        }
        webView.loadDataWithBaseURL(baseUrl, html, "text/html", "UTF-8", null);
    }
}
