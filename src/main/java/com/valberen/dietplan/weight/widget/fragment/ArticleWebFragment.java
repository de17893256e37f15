/*
 * Shows one web page in a WebView. The URL comes from setUrl before the view is built, or from
 * saved state after recreation. While the fragment is started, an EventBus TitledIndexEvent with
 * index 4 loads that event's title as a new URL.
 */
package com.valberen.dietplan.weight.widget.fragment;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.activity.event.TitledIndexEvent;

import de.greenrobot.event.EventBus;

public class ArticleWebFragment extends Fragment {
    private WebView webView;
    private String url;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.webview_nestedscroll, container, false);
        webView = (WebView) view.findViewById(R.id.webView);

        // Falls back to the saved value only when setUrl was not called, so a URL from setUrl wins
        // over restored state.
        if (url == null && savedInstanceState != null) {
            url = savedInstanceState.getString("url");
        }

        if (!TextUtils.isEmpty(url))
            loadUrl(url);

        return view;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("url", url);
    }

    private void loadUrl(final String url) {
        // clear the previous page
        try {
            // Blanks the WebView before the new load so the old page is not shown in the meantime.
            // clearView is used below JELLY_BEAN_MR2 and about:blank otherwise, and any failure is
            // only printed.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                webView.clearView();
            } else {
                webView.loadUrl("about:blank");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        webView.loadUrl(url);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only between onStart and onStop, so events posted while the fragment is
        // stopped are not delivered here.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    public void onEventMainThread(TitledIndexEvent event) {
        if (event.getIndex() == 4) {
            loadUrl(event.getTitle());
        }
    }
}
