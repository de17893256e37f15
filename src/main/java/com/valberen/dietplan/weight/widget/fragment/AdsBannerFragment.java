/*
 * Inflates a banner layout, initialises the Mobile Ads SDK and requests an ad into its AdView. The
 * root view ends hidden both when the request is issued and when it throws.
 */
package com.valberen.dietplan.weight.widget.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.valberen.dietplan.pro.wwpoints.R;

public class AdsBannerFragment extends Fragment {


    public AdsBannerFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ads_image_banner, container, false);

        // Initialisation runs on every view creation, just before the ad request that follows.
        MobileAds.initialize(getActivity());
        loadAd(view);

        return view;
    }

    private void loadAd(View rootView) {
        try {
            // A missing or wrong-typed adView makes the cast or loadAd throw, which the catch
            // below prints.
            AdView mAdView = (AdView) rootView.findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
            rootView.setVisibility(View.GONE);

        } catch (Exception e) {
            e.printStackTrace();
            rootView.setVisibility(View.GONE);
        }
    }
}
