/*
 * Builds a menu screen that sets its label fonts and sends each tapped label to another screen:
 * settings, a store page for the developer, this app's own store listing, or a weight app's
 * listing. A weight label's text depends on whether the weight app is installed, checked once when
 * the view is created. Every handler starts an activity straight away, and if no installed app can
 * handle the intent, Android's startActivity throws ActivityNotFoundException.
 */
package com.valberen.dietplan.common.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valberen.dietplan.common.ui.activity.SettingsActivity;
import com.valberen.dietplan.common.util.AppUtils;
import com.valberen.dietplan.common.util.FontManager;
import com.valberen.dietplan.pro.wwpoints.R;

public class MoreFragment extends Fragment {

    @BindView(R.id.label_weight)
    TextView weightLabel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.more_layout, container, false);
        ButterKnife.bind(this, rootView);
        setupViews(rootView);
        return rootView;
    }

    private void setupViews(View rootView) {
        FontManager.applyMuseoSlab(rootView.findViewById(R.id.label_setting));
        FontManager.applyMuseoSlab(rootView.findViewById(R.id.label_weight));
        FontManager.applyMuseoSlab(rootView.findViewById(R.id.label_recipe));
        FontManager.applyMuseoSlab(rootView.findViewById(R.id.label_rate));
        // The check runs only at view creation, so installing or removing the weight app shows up
        // after the view is rebuilt. Both texts lead to the same handler.
        weightLabel.setText(AppUtils.isPackageInstalled("com.valberen.weight", getContext().getPackageManager()) ? "Track Weight" : "Get Weight App");
    }

    @OnClick(R.id.label_recipe)
    public void clickRecipeLabel() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Sample%20Studio"));
        getActivity().startActivity(intent);
    }

    @OnClick(R.id.label_rate)
    public void clickRate() {
        // Using the running package name makes the rating link open the listing of whichever build
        // is installed.
        String currentPackage = getActivity().getApplicationContext().getPackageName();
        String url = "https://play.google.com/store/apps/details?id=" + currentPackage;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        getActivity().startActivity(intent);
    }

    @OnClick(R.id.label_weight)
    public void clickWeightLabel() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The market scheme is handled by an installed store app, and it opens the listing even
        // when the weight app is already installed.
        intent.setData(Uri.parse("market://details?id=com.valberen.weight"));
        getActivity().startActivity(intent);
    }

    @OnClick(R.id.label_setting)
    public void clickSetting() {
        Intent intent = new Intent(getActivity(), SettingsActivity.class);
        // This uses the fragment's own startActivity, which needs the fragment to be attached to
        // its activity.
        startActivity(intent);
    }
}
