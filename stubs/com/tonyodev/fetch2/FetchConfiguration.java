/* Stand-in for Fetch2's FetchConfiguration (not served by any registry): the context and how many
   downloads may run at once. */
package com.tonyodev.fetch2;

import android.content.Context;

/**
 * Holds only the context and a concurrency limit, which Fetch.Impl uses as its thread count.
 */
public class FetchConfiguration {

    private final Context context;
    private final int downloadConcurrentLimit;

    private FetchConfiguration(Context context, int downloadConcurrentLimit) {
        this.context = context;
        this.downloadConcurrentLimit = downloadConcurrentLimit;
    }

    public Context getContext() {
        return context;
    }

    public int getDownloadConcurrentLimit() {
        return downloadConcurrentLimit;
    }

    public static class Builder {
        private final Context context;
        private int downloadConcurrentLimit = 1;

        public Builder(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public Builder setDownloadConcurrentLimit(int limit) {
            this.downloadConcurrentLimit = Math.max(1, limit);
            return this;
        }

        public FetchConfiguration build() {
            return new FetchConfiguration(context, downloadConcurrentLimit);
        }
    }
}
