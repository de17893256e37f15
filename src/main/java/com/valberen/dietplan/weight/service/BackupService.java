/*
 * Uploads every locally stored weight to the Firebase sync location on the service's worker
 * thread, with one SyncHelper.upload call per record. It then posts a PositionEvent of 0 on the
 * EventBus. Nothing is uploaded when no user is signed in or when the repository returns null.
 */
package com.valberen.dietplan.weight.service;

import android.app.IntentService;
import android.content.Intent;

import com.google.firebase.database.DatabaseReference;
import com.valberen.dietplan.weight.dao.WeightRepository;
import com.valberen.dietplan.weight.activity.event.PositionEvent;
import com.valberen.dietplan.weight.remote.FirebaseUtil;
import com.valberen.dietplan.weight.model.Weight;
import com.valberen.dietplan.weight.util.SyncHelper;

import de.greenrobot.event.EventBus;

import java.util.List;

public class BackupService extends IntentService {

    public BackupService() {
        super("BackupService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            DatabaseReference syncRef = FirebaseUtil.syncRef();

            List<Weight> weights = WeightRepository.getAllWeights();
            if (FirebaseUtil.currentUserId() != null && weights != null) {

                SyncHelper syncHelper = new SyncHelper();
                for (Weight weight : weights) {
                    syncHelper.upload(weight, syncRef);
                }
                // Posted only after every weight has gone through upload for a signed-in user
                // with a non-null list.
                EventBus.getDefault().post(new PositionEvent(0));
            }
        } catch (Exception e) {
            // Any failure, including one partway through the loop, is only printed: earlier
            // uploads stay done and no event is posted.
            e.printStackTrace();
        }
    }
}
