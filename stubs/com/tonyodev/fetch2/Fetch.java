/* Stand-in for Fetch2's Fetch (not served by any registry): downloads requests into files on
   background threads with HttpURLConnection and reports to listeners on the main thread. */
package com.tonyodev.fetch2;

import android.os.Handler;
import android.os.Looper;

import com.tonyodev.fetch2core.Func;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Fetch.Impl runs each enqueued request on a fixed thread pool sized by the configuration's
 * concurrency limit and posts every callback to the main looper, dropping any that run after
 * close. Unlike Fetch2 it keeps no download database, so nothing is paused, resumed or retried.
 */
public interface Fetch {

    Fetch addListener(FetchListener listener);

    Fetch removeListener(FetchListener listener);

    Fetch enqueue(Request request, Func<Request> func, Func<Error> func2);

    void close();

    class Impl implements Fetch {

        private final ExecutorService executor;
        private final Handler mainHandler = new Handler(Looper.getMainLooper());
        private final List<FetchListener> listeners = new CopyOnWriteArrayList<>();
        private volatile boolean closed;

        private Impl(FetchConfiguration configuration) {
            executor = Executors.newFixedThreadPool(configuration.getDownloadConcurrentLimit());
        }

        public static Fetch getInstance(FetchConfiguration configuration) {
            return new Impl(configuration);
        }

        @Override
        public Fetch addListener(FetchListener listener) {
            listeners.add(listener);
            return this;
        }

        @Override
        public Fetch removeListener(FetchListener listener) {
            listeners.remove(listener);
            return this;
        }

        @Override
        public Fetch enqueue(Request request, Func<Request> func, Func<Error> func2) {
            if (closed) {
                mainHandler.post(() -> {
                    if (func2 != null) func2.call(Error.FETCH_CLOSED);
                });
                return this;
            }
            final Download download = new Download(request);
            post(() -> {
                if (func != null) func.call(request);
                // waitingOnNetwork is always false in this stub, which never waits for the
                // request's network type as Fetch2 does.
                for (FetchListener l : listeners) l.onQueued(download, false);
            });
            // Downloads start in pool order; the request's priority is never read, unlike Fetch2,
            // which orders its queue by it.
            executor.execute(() -> run(download));
            return this;
        }

        @Override
        public void close() {
            closed = true;
            listeners.clear();
            executor.shutdownNow();
        }

        private void run(Download download) {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(download.getUrl()).openConnection();
                connection.setInstanceFollowRedirects(true);
                int code = connection.getResponseCode();
                if (code < 200 || code >= 300) {
                    fail(download, Error.REQUEST_NOT_SUCCESSFUL, new IOException("HTTP " + code + " for " + download.getUrl()));
                    return;
                }
                download.total = connection.getContentLengthLong();
                File file = new File(download.getFile());
                if (file.getParentFile() != null) {
                    file.getParentFile().mkdirs();
                }
                long start = System.currentTimeMillis();
                int lastProgress = -2;
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        if (Thread.currentThread().isInterrupted() || closed) {
                            throw new InterruptedIOException("Fetch closed");
                        }
                        out.write(buffer, 0, n);
                        download.downloaded += n;
                        int progress = download.getProgress();
                        if (progress != lastProgress) {
                            lastProgress = progress;
                            long elapsed = Math.max(1, System.currentTimeMillis() - start);
                            final long bytesPerSecond = download.downloaded * 1000 / elapsed;
                            final long eta = download.total > 0 && bytesPerSecond > 0
                                    ? (download.total - download.downloaded) * 1000 / bytesPerSecond : -1;
                            post(() -> {
                                for (FetchListener l : listeners) l.onProgress(download, eta, bytesPerSecond);
                            });
                        }
                    }
                }
                if (download.total <= 0) {
                    download.total = download.downloaded;
                }
                post(() -> {
                    for (FetchListener l : listeners) l.onCompleted(download);
                });
            } catch (InterruptedIOException e) {
                // closed while downloading: nobody is listening any more
            } catch (Exception e) {
                fail(download, Error.UNKNOWN, e);
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }

        private void fail(Download download, Error error, Throwable throwable) {
            download.error = error;
            post(() -> {
                for (FetchListener l : listeners) l.onError(download, error, throwable);
            });
        }

        private void post(Runnable runnable) {
            mainHandler.post(() -> {
                if (!closed) runnable.run();
            });
        }
    }
}
