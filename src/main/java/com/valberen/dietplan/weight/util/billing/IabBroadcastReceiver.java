/*
 * Forwards every broadcast it receives to a listener, ignoring the context and intent; with no
 * listener the broadcast is dropped.
 */
package com.valberen.dietplan.weight.util.billing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class IabBroadcastReceiver extends BroadcastReceiver {

    public interface BroadcastListener {

        void onBroadcastReceived();
    }

    private BroadcastListener listener;

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null listener means the broadcast is silently ignored.
        if (listener != null) {
            listener.onBroadcastReceived();
        }
    }
}
