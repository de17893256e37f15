package com.valberen.dietplan.weight.service;

import android.app.IntentService;
import android.content.Intent;

import com.valberen.dietplan.weight.remote.FirebaseUtil;
import com.valberen.dietplan.weight.util.AppUtils;

/**
 * Started for entries saved while signed out. The entries stay pending (no oid) until there is a
 * user; if one has signed in by the time this runs, they are pushed as by ImageSyncUpService.
 */
public class ImageTempSyncUpService extends IntentService {

    public ImageTempSyncUpService() {
        super("ImageTempSyncUpService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (AppUtils.isNetworkAvailable(this) && FirebaseUtil.isSignedIn()) {
            ImageSyncUpService.uploadPending();
        }
    }
}
