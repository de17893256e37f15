package com.valberen.dietplan.weight.service;

import android.app.IntentService;
import android.content.Intent;

import com.valberen.dietplan.weight.dao.ImageQuery;
import com.valberen.dietplan.weight.model.Image;
import com.valberen.dietplan.weight.remote.FirebaseUtil;
import com.valberen.dietplan.weight.util.AppUtils;

/**
 * Pushes the diary entries that have not been synced yet (no oid) to the signed-in user's
 * timeline. Plain photos are not synced, as in Image.saveWithSync. Does nothing offline or
 * signed out.
 */
public class ImageSyncUpService extends IntentService {

    public ImageSyncUpService() {
        super("ImageSyncUpService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (!AppUtils.isNetworkAvailable(this) || !FirebaseUtil.isSignedIn()) {
            return;
        }
        uploadPending();
    }

    /**
     * Image.sync stores the new oid, so an entry is pushed only once.
     */
    static void uploadPending() {
        for (Image image : ImageQuery.getImagesWithoutOid()) {
            if (image.getCate() != Image.CATE_PHOTO) {
                image.sync(null);
            }
        }
    }
}
