/*
 * Attaches a Firebase child listener to the signed-in user's timeline, ordered by priority, and
 * passes each child snapshot to SyncHelper.syncSnapshot. It does nothing when there is no network
 * or no signed-in user.
 */
package com.valberen.dietplan.weight.service;

import android.app.IntentService;
import android.content.Intent;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.Query;
import com.valberen.dietplan.weight.remote.ChildAddedListener;
import com.valberen.dietplan.weight.remote.FirebaseUtil;
import com.valberen.dietplan.weight.util.AppUtils;
import com.valberen.dietplan.weight.util.SyncHelper;

public class ImageSyncDownService extends IntentService {
    private SyncHelper syncHelper;
    /**
     * These are static so the query and listener outlive this service instance, and a later run
     * can use them to detach the earlier listener.
     */
    private static Query sTimelineQuery;
    private static ChildAddedListener sTimelineListener;

    public ImageSyncDownService() {
        super("ImageSyncDownService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        //network
        if (!AppUtils.isNetworkAvailable(this))
            return;

        if(!FirebaseUtil.isSignedIn()){
            return;
        }

        this.syncHelper = new SyncHelper();
        // Without this removal, each run would add another listener and every child would be
        // synced once per listener.
        if (sTimelineQuery != null && sTimelineListener != null) {
            sTimelineQuery.removeEventListener(sTimelineListener);
        }
        sTimelineQuery = FirebaseUtil.timelineRef(FirebaseUtil.currentUserId()).orderByPriority();
        // The listener keeps working after onHandleIntent returns. Firebase calls it for each
        // existing child and then for each child added later.
        sTimelineListener = new ChildAddedListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                syncHelper.syncSnapshot(dataSnapshot);
            }
        };
        sTimelineQuery.addChildEventListener(sTimelineListener);
    }


}
