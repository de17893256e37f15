/*
 * Collects a menu search keyword and opens the menu search results screen with it, plus the day
 * and period from setSearchParams. A search starts from the action button or from the keyboard's
 * search key. It shows the progress bar, hides the button, and opens the results half a second
 * later through a Handler. The delayed step checks that the fragment is still attached before it
 * touches views.
 */
package com.valberen.dietplan.common.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.valberen.dietplan.common.ui.activity.SearchMenuResultActivity;
import com.valberen.dietplan.common.util.Constants;
import com.valberen.dietplan.pro.wwpoints.R;

public class SearchMenuFragment extends Fragment {

    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.et_search)
    EditText searchText;
    @BindView(R.id.btn_action)
    FloatingActionButton btnAction;

    private int day;

    private int period = Constants.DEFAULT_PERIOD;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.menu_search_layout, container, false);
        ButterKnife.bind(this, rootView);
        // The lambda forwards to onSearchEditorAction. A true result there marks the key as
        // handled.
        searchText.setOnEditorActionListener((v, actionId, event) -> onSearchEditorAction(v, actionId, event));
        return rootView;
    }


    private boolean onSearchEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search action is consumed. Other actions return false so the field keeps its
        // default behavior.
        if (actionId == EditorInfo.IME_ACTION_SEARCH ) {
            hideKeyboard();
            searchAction();
            return true;
        }

        return false;
    }

    public void setSearchParams(int day, int period) {
        this.day = day;
        this.period = period;
    }

    @OnClick(R.id.btn_action)
    public void searchAction() {
        if (TextUtils.isEmpty(searchText.getText())) {
            Toast.makeText(getContext(), "Keyword cannot be empty!", Toast.LENGTH_SHORT).show();
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        // Alpha 0 makes the button invisible but keeps it in the layout. openResults sets alpha
        // back to 1.
        btnAction.setAlpha(0);

        // A Handler built with no looper uses the calling thread's looper, which is the UI thread
        // here, so openResults runs there after 500 ms.
        new Handler().postDelayed(() -> openResults(), 500L);
    }

    private void openResults() {
        // If the fragment is detached during the delay, getActivity could be null, so nothing is
        // shown or started.
        if (!isAdded()) return;
        progressBar.setVisibility(View.GONE);
        btnAction.setAlpha(1);

        Intent intent = new Intent(getActivity(), SearchMenuResultActivity.class);

        // The keyword is read when the delay ends, so text typed in the meantime is the text that
        // gets sent.
        intent.putExtra("PARAM_KEYWORDS", searchText.getText().toString());
        intent.putExtra("day", day);
        intent.putExtra("P_PERIOD", period);
        startActivity(intent);
    }

    private void hideKeyboard() {
        // Hide the keyboard
        View view = getActivity().getCurrentFocus();
        if (null != view) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
