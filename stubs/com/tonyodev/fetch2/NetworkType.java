/* Stand-in for Fetch2's NetworkType (not served by any registry): which networks a request may use. */
package com.tonyodev.fetch2;

public enum NetworkType {
    ALL,
    WIFI_ONLY
}
