/*
 * Shows one bundled HTML page from the calculators/body asset folder in a WebView, with a loading
 * view that hides once WebEngine reports the load finished. The file name must come through
 * setAssetPath before the view is created, or from saved state; without it the host activity is
 * finished.
 */
package com.valberen.dietplan.weight.widget.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.valberen.dietplan.common.web.listener.WebEngineListener;
import com.valberen.dietplan.common.web.webengine.WebEngine;
import com.valberen.dietplan.pro.wwpoints.R;

public class WebPageFragment extends Fragment {
    private WebView webView;
    private WebEngine webEngine;
    private View loadingView;
    /**
     * File name relative to calculators/body, saved under the key assetPath so it survives
     * recreation.
     */
    private String assetPath;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.webview_nestedscroll, container, false);

        webView = rootView.findViewById(R.id.webView);

        // A value set through setAssetPath wins; the saved copy is used only while the field is
        // still null, as after recreation.
        if (assetPath == null && savedInstanceState != null) {
            assetPath = savedInstanceState.getString("assetPath");
        }

        // Finishing and returning early skips the web set-up, so webEngine stays null in that
        // case.
        if (TextUtils.isEmpty(assetPath)) {
            // too bad, no thing to do
            if (getActivity() != null) {
                getActivity().finish();
                return rootView;
            }
        }

        loadingView = rootView.findViewById(R.id.layout_loading);
        loadingView.setVisibility(View.VISIBLE);

        // setupWebView creates webEngine, so it must run before the loadUrl call below.
        setupWebView();

        webEngine.loadUrl(String.format("file:///android_asset/calculators/body/%s", assetPath));

        return rootView;
    }

    public void setAssetPath(String assetPath) {
        this.assetPath = assetPath;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("assetPath", assetPath);
    }

    private void setupWebView() {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "Oh...", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                try {
                    // Returning true stops the WebView from following a link, which here happens
                    // for every scheme not starting with http, so http and https load in place. A
                    // null scheme throws, is logged and falls back to false.
                    boolean protocol = request.getUrl().getScheme().startsWith("http");
                    return !protocol;
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                return false;
            }
        });

        webEngine = new WebEngine(webView, getActivity());
        webEngine.initialize();
        // Only onLoadFinished acts; it hides the loading view made visible in onCreateView.
        webEngine.setListener(new WebEngineListener() {
            @Override
            public void onLoadStarted() {

            }

            @Override
            public void onLoadFinished() {
                // Loading finished
                loadingView.setVisibility(View.GONE);
            }

            @Override
            public void onLoadStopped() {

            }

            @Override
            public void onProgress(int percentage) {

            }

            @Override
            public void onError(String e) {

            }
        });
    }
}
