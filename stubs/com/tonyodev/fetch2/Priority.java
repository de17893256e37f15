/* Stand-in for Fetch2's Priority (not served by any registry): a request's priority. */
package com.tonyodev.fetch2;

public enum Priority {
    LOW,
    NORMAL,
    HIGH
}
