package com.valberen.dietplan.common.web.listener;

/**
 * Page load callbacks of a WebEngine.
 */
public interface WebEngineListener {

    void onLoadStarted();

    void onLoadFinished();

    void onLoadStopped();

    /** Load progress, 0 to 100. */
    void onProgress(int percentage);

    void onError(String error);
}
