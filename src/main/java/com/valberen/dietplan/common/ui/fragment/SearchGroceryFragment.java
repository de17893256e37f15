/*
 * Runs a grocery search screen with a keyword box and an action button. Submitting, either from
 * the keyboard's search key or from the button, rejects an empty keyword, shows the progress bar,
 * hides the button and, after 500 ms, launches SearchGroceryResultActivity with the keyword, day
 * and period. A visible progress bar acts as the busy flag that blocks repeat submits during the
 * wait. onDestroyView cancels a launch that is still pending.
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
import com.valberen.dietplan.common.ui.activity.SearchGroceryResultActivity;
import com.valberen.dietplan.common.util.Constants;
import com.valberen.dietplan.pro.wwpoints.R;

public class SearchGroceryFragment extends Fragment {

    @BindView(R.id.et_search)
    EditText searchText;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.btn_action)
    FloatingActionButton btnAction;

    private int day;
    private int period = Constants.DEFAULT_PERIOD;

    private final Handler handler = new Handler();
    /**
     * A single fixed Runnable instance, so removeCallbacks in onDestroyView matches the exact
     * object that searchAction posted.
     */
    private final Runnable launchRunnable = this::startResultActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.grocery_search_layout, container, false);
        ButterKnife.bind(this, rootView);
        searchText.setOnEditorActionListener((v, actionId, event) -> onEditorAction(v, actionId, event));
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Drops a launch still waiting out its delay, so startResultActivity neither touches views
        // nor starts an activity after the view is gone.
        handler.removeCallbacks(launchRunnable);
        super.onDestroyView();
    }

    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            hideKeyboard();
            searchAction();
            return true;
        }
        return false;
    }

    public void setPlanInfo(int day, int period) {
        this.day = day;
        this.period = period;
    }

    @OnClick(R.id.btn_action)
    public void searchAction() {
        // TextUtils.isEmpty only checks length, so a keyword of spaces passes and is sent as
        // typed.
        if (TextUtils.isEmpty(searchText.getText())) {
            Toast.makeText(getContext(), "Keyword cannot be empty!", Toast.LENGTH_SHORT).show();
            return;
        }
        // A second submit during the 500 ms wait returns here, so only one launch is ever queued
        // at a time.
        if (progressBar.getVisibility() == View.VISIBLE) {
            return;
        }

        progressBar.setVisibility(View.VISIBLE);
        btnAction.setAlpha(0f);
        handler.postDelayed(launchRunnable, 500);
    }

    private void startResultActivity() {
        // Restores the idle state before leaving, so the screen is ready for another search when
        // the user returns.
        progressBar.setVisibility(View.GONE);
        btnAction.setAlpha(1f);
        Intent intent = new Intent(getActivity(), SearchGroceryResultActivity.class);
        intent.putExtra("PARAM_KEYWORDS", searchText.getText().toString());
        intent.putExtra("day", day);
        intent.putExtra("P_PERIOD", period);
        startActivity(intent);
    }

    private void hideKeyboard() {
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
