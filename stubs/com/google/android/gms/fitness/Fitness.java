/* Stand-in for Google Fit (play-services-fitness is not served): the account's body-weight history
   (time in ms -> kg) in memory, read and written through a connected GoogleApiClient. */
package com.google.android.gms.fitness;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.SortedMap;
import java.util.TreeMap;

public final class Fitness {

    public static final HistoryApi HistoryApi = new HistoryApi();

    public static final class HistoryApi {
        private final TreeMap<Long, Float> weights = new TreeMap<>();

        public synchronized void insertWeight(GoogleApiClient client, long timeMillis, float kg) {
            checkConnected(client);
            weights.put(timeMillis, kg);
        }

        /** The weights from startMillis to endMillis (both included), oldest first. */
        public synchronized SortedMap<Long, Float> readWeights(GoogleApiClient client, long startMillis, long endMillis) {
            checkConnected(client);
            return new TreeMap<>(weights.subMap(startMillis, true, endMillis, true));
        }

        private static void checkConnected(GoogleApiClient client) {
            if (client == null || !client.isConnected()) {
                throw new IllegalStateException("GoogleApiClient is not connected yet.");
            }
        }
    }
}
