/* Stand-in for FolioReader (not served by any registry): a single reader host that keeps its config,
   closed listener and the path of the book it was asked to open; it shows nothing. */
package com.folioreader;

public class FolioReader {

    public interface OnClosedListener {
        void onFolioReaderClosed();
    }

    private static FolioReader singleton;

    private Config config;
    private OnClosedListener onClosedListener;
    private String bookPath;

    private FolioReader() {
    }

    public static synchronized FolioReader get() {
        if (singleton == null) {
            singleton = new FolioReader();
        }
        return singleton;
    }

    /** Drops the reader and everything it holds. */
    public static synchronized void clear() {
        singleton = null;
    }

    public FolioReader setConfig(Config config, boolean overrideConfig) {
        if (overrideConfig || this.config == null) {
            this.config = config;
        }
        return this;
    }

    public FolioReader setOnClosedListener(OnClosedListener onClosedListener) {
        this.onClosedListener = onClosedListener;
        return this;
    }

    /** The path of the book last opened, or null once the reader is closed. */
    public String getBookPath() {
        return bookPath;
    }

    /** The reader is closed (the user leaves the book): the closed listener is told. */
    public void close() {
        bookPath = null;
        if (onClosedListener != null) {
            onClosedListener.onFolioReaderClosed();
        }
    }

    /** Records the path of the book to read. */
    public FolioReader openBook(String assetOrSdcardPath) {
        this.bookPath = assetOrSdcardPath;
        return this;
    }
}
