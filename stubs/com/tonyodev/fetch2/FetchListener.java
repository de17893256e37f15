/* Stand-in for Fetch2's FetchListener (not served by any registry): download events, delivered on
   the main thread. */
package com.tonyodev.fetch2;

public interface FetchListener {
    void onQueued(Download download, boolean waitingOnNetwork);

    void onProgress(Download download, long etaMillis, long bytesPerSecond);

    void onCompleted(Download download);

    void onError(Download download, Error error, Throwable throwable);
}
