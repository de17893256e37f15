/*
 * Lets the user enter an ingredient list and opens the ingredient search results screen with that
 * text, plus the day and period given by setSearchParams. A keyword supplied beforehand is held
 * until onStart, which puts it in the field and runs the search at once. The search clears the
 * keyword first, so it fires once. Empty input shows a toast and opens nothing.
 */
package com.valberen.dietplan.common.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valberen.dietplan.common.ui.activity.SearchIngredientResultActivity;
import com.valberen.dietplan.common.util.Constants;
import com.valberen.dietplan.pro.wwpoints.R;

public class SearchIngredientFragment extends Fragment {

    @BindView(R.id.ingredients)
    EditText searchText;
    private int day;
    /**
     * Stays at the default period until setSearchParams supplies one.
     */
    private int period = Constants.DEFAULT_PERIOD;
    /**
     * Non-empty only between setSearchParams and the next search. onStart uses it to run one
     * automatic search.
     */
    private String pendingKeyword;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.ingredient_layout, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    @OnClick
    public void onStart() {
        super.onStart();

        if (!TextUtils.isEmpty(pendingKeyword)) {
            searchText.setText(pendingKeyword);
            clickSearch();
        }
    }

    /**
     * Call this before the fragment starts if the keyword should be searched automatically. A null
     * or empty keyword only stores day and period.
     */
    public void setSearchParams(int day, int period, String keyword) {
        this.day = day;
        this.period = period;
        this.pendingKeyword = keyword;
    }

    private void hideKeyboard() {
        // Hide the keyboard
        View view = getActivity().getCurrentFocus();
        // getCurrentFocus returns null when no view has focus. In that case there is no window
        // token and nothing to hide.
        if (null != view) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @OnClick(R.id.search)
    public void clickSearch() {
        // Cleared before anything else so a later onStart does not search again.
        pendingKeyword = null;
        hideKeyboard();
        if (TextUtils.isEmpty(searchText.getText())) {
            Toast.makeText(getContext(), "Ingredient list cannot be empty!", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(getActivity(), SearchIngredientResultActivity.class);

        // The extras carry the raw text and the values from setSearchParams, so day is 0 if it was
        // never set.
        intent.putExtra("PARAM_KEYWORDS", searchText.getText().toString());
        intent.putExtra("day", day);
        intent.putExtra("P_PERIOD", period);
        getActivity().startActivity(intent);
    }
}
