/*
 * Loads the URL from the intent's url parameter into a WebView and shows one of three views:
 * content, progress bar or error. If the device is offline at creation, only the error view shows
 * and nothing is loaded. When online, the WebViewClient below switches the three views as pages
 * start, finish or fail. The three views are bound by Butter Knife in onCreate right after
 * setContentView.
 */
package com.valberen.dietplan.weight.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.util.IntentUtils;
import com.valberen.dietplan.weight.util.ViewUtils;

public class WebActivity extends AppCompatActivity {

    @BindView(R.id.container)
    View contentView;

    @BindView(R.id.error)
    View errorView;

    @BindView(R.id.progressBar)
    View progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.web);

        // Must follow setContentView, since binding looks up the views in the inflated layout.
        ButterKnife.bind(this);

        ViewUtils.styleText(findViewById(R.id.error_message));

        // Checked only at creation; the offline path returns before any WebView setup.
        if (!IntentUtils.isOnline(this)) {
            contentView.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            errorView.setVisibility(View.VISIBLE);
            return;
        }

        String url = IntentUtils.getParam(getIntent(), "url");

        WebView wv = (WebView) findViewById(R.id.webView);

        wv.loadUrl(url);

        // Page start shows only the progress bar, and page finish shows only the content unless an
        // error was received for that load.
        wv.setWebViewClient(new WebViewClient() {
            // Reset in onPageStarted, so an error from an earlier load does not hide a later
            // successful one.
            private boolean failed;

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                failed = false;

                contentView.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                errorView.setVisibility(View.GONE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (failed) {
                    return;
                }
                contentView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                errorView.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                                        String failingUrl) {
                // onPageFinished still runs after an error, so this flag is what keeps the error
                // view on screen.
                failed = true;

                contentView.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);
            }

        });
    }

}
