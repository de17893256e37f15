/* Stand-in for Google Play's in-app billing service (not served by any registry): it takes no payment,
   so it owns nothing for the app unless a test records a purchase. */
package com.android.vending.billing;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class InAppBillingService {

    public static final int RESULT_OK = 0;
    public static final int RESULT_USER_CANCELED = 1;
    public static final int RESULT_BILLING_UNAVAILABLE = 3;

    private static final Set<String> owned = new LinkedHashSet<>();
    private static boolean available = true;

    /** A test's purchase: the product is owned from now on. */
    public static synchronized void recordPurchase(String sku) {
        owned.add(sku);
    }

    /** Forgets the recorded purchases and makes the service reachable again. */
    public static synchronized void reset() {
        owned.clear();
        available = true;
    }

    /** Whether the service can be reached (a test may take it away to see the failure path). */
    public static synchronized void setAvailable(boolean isAvailable) {
        available = isAvailable;
    }

    public static synchronized int isBillingSupported(String packageName, String type) {
        return available ? RESULT_OK : RESULT_BILLING_UNAVAILABLE;
    }

    /** The owned product ids, or null when the service cannot be reached. */
    public static synchronized List<String> getPurchases(String packageName, String type) {
        return available ? new ArrayList<>(owned) : null;
    }

    /** Nobody pays here: the purchase goes through only for a product a test recorded as bought. */
    public static synchronized int buy(String packageName, String sku, String type) {
        if (!available) {
            return RESULT_BILLING_UNAVAILABLE;
        }
        return owned.contains(sku) ? RESULT_OK : RESULT_USER_CANCELED;
    }
}
