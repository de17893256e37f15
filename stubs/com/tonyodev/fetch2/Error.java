/* Stand-in for Fetch2's Error (not served by any registry): why a request or download failed. */
package com.tonyodev.fetch2;

public enum Error {
    NONE,
    UNKNOWN,
    FETCH_CLOSED,
    REQUEST_NOT_SUCCESSFUL
}
