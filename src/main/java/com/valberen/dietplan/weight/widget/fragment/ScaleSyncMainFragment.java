/*
 * Shows three buttons, each starting the sync screen for one service: Google Fit, Withings or
 * Fitbit. After starting it, each button closes the hosting activity.
 */
package com.valberen.dietplan.weight.widget.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.activity.SyncFitbitActivity;
import com.valberen.dietplan.weight.activity.SyncGoogleFitActivity;
import com.valberen.dietplan.weight.activity.SyncWithingsActivity;

public class ScaleSyncMainFragment extends Fragment {


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.scale_sync_main, container, false);
        // The binding returned here is not kept, so nothing in this file calls unbind.
        ButterKnife.bind(this, view);
        return view;
    }

    @OnClick(R.id.fit)
    public void clickGoogle() {
        Intent intent = new Intent(getActivity(), SyncGoogleFitActivity.class);
        startActivity(intent);
        // Finishing the host removes this chooser from the back stack, so leaving the sync screen
        // does not return here.
        getActivity().finish();
    }

    @OnClick(R.id.withings)
    public void clickWithings() {
        // Withings alone gets the extra PARAM_OAUTH_WITHINGS_INIT set to true when it starts.
        startActivity(new Intent(getActivity(), SyncWithingsActivity.class).putExtra("PARAM_OAUTH_WITHINGS_INIT", true));
        getActivity().finish();
    }


    @OnClick(R.id.fitbit)
    public void clickFitbit() {
        Intent intent = new Intent(getActivity(), SyncFitbitActivity.class);
        startActivity(intent);
        getActivity().finish();
    }
}
