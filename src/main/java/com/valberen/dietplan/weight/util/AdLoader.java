package com.valberen.dietplan.weight.util;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.Date;

public class AdLoader {
    private static String adUnitId = "ca-app-pub-3940256099942544/1033173712";

    /**
     * Returns null when the daily limit is reached or the activity is null. Callers must check for
     * null before showing the ad.
     */
    public static InterstitialAd loadInterstitialAd(Activity activity) {
        if (isAdLimitReached(activity)) {
            return null;
        }

        MobileAds.initialize(activity);
        InterstitialAd ad = new InterstitialAd(activity);
        ad.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

        ad.loadAd(new AdRequest.Builder().build());

        return ad;
    }

    /**
     * A null context counts as reached, and so does the unlocked "premium" item: premium users get
     * no interstitial. Otherwise the limit is reached when today's day number equals the stored
     * PARAM_ADS_DAY (default 0).
     */
    public static boolean isAdLimitReached(Context context) {
        if (context == null)
            return true;

        if (com.valberen.dietplan.common.util.AppUtils.isItemUnlocked(context, "premium"))
            return true;

        return AppUtils.toDateValue(new Date()) == AppUtils.getPrefLong(context, "PARAM_ADS_DAY", 0);
    }
}
