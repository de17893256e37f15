/* Stand-in for Fetch2's Download (not served by any registry): the state of one request's download. */
package com.tonyodev.fetch2;

public class Download {

    private final Request request;
    volatile long downloaded;
    volatile long total = -1;
    volatile Error error = Error.NONE;

    Download(Request request) {
        this.request = request;
    }

    public int getId() {
        return request.getId();
    }

    public String getUrl() {
        return request.getUrl();
    }

    public String getFile() {
        return request.getFile();
    }

    /** Percent done (0 to 100), or -1 while the size is unknown. */
    public int getProgress() {
        if (total <= 0) {
            return -1;
        }
        return (int) (downloaded * 100 / total);
    }

    public Error getError() {
        return error;
    }
}
