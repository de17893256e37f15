package com.valberen.dietplan.common.billing;

import android.app.Activity;
import android.content.Intent;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * In-app billing helper. The app talks to no outside billing service: setup always succeeds,
 * queries report only the purchases recorded with {@link #recordPurchase(String)} (nothing in the
 * app calls it, so every product reads as not purchased), and a purchase flow always fails with
 * "billing unavailable".
 */
public class BillingHelper {

    public static final String ITEM_TYPE_INAPP = "inapp";

    /** Purchases recorded for this process, by product id. */
    private static final Map<String, Purchase> recordedPurchases = new LinkedHashMap<>();

    /** The key would verify store signatures; with no store there is nothing to verify. */
    public BillingHelper(Activity activity, String base64PublicKey) {
    }

    /** Records an owned in-app product, so later queries report it. */
    public static synchronized void recordPurchase(String sku) {
        recordedPurchases.put(sku, new Purchase(ITEM_TYPE_INAPP, sku));
    }

    /** Forgets every recorded purchase. */
    public static synchronized void clearPurchases() {
        recordedPurchases.clear();
    }

    public void startSetup(SetupListener listener) {
        if (listener != null) {
            listener.onSetupFinished(new BillingResult(BillingResult.OK, "Setup successful."));
        }
    }

    public void queryPurchases(BillingListener listener) {
        if (listener != null) {
            listener.onPurchasesQueried(new BillingResult(BillingResult.OK, "Purchases queried."), buildRegistry());
        }
    }

    public void queryInventory(BillingListener listener) {
        if (listener != null) {
            listener.onInventoryFinished(new BillingResult(BillingResult.OK, "Inventory refreshed."), buildRegistry());
        }
    }

    /**
     * There is no store to take the purchase, so the listener always gets a failure and nothing
     * is recorded.
     */
    public void launchPurchaseFlow(Activity activity, String sku, int requestCode, PurchaseListener listener,
                                   String payload) throws BillingException {
        if (sku == null || sku.isEmpty()) {
            throw new BillingException(new BillingResult(BillingResult.ITEM_UNAVAILABLE, "No product id given."));
        }
        if (listener != null) {
            listener.onPurchaseFinished(new BillingResult(BillingResult.BILLING_UNAVAILABLE,
                    "Billing service unavailable on device."), null);
        }
    }

    /** No purchase activity is ever started, so no result belongs to this helper. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    private static synchronized PurchaseRegistry buildRegistry() {
        PurchaseRegistry registry = new PurchaseRegistry();
        for (Purchase purchase : recordedPurchases.values()) {
            registry.addProduct(new Product(purchase.getName()));
            registry.addEntry(purchase);
        }
        return registry;
    }

    public interface SetupListener {
        void onSetupFinished(BillingResult result);
    }

    public interface PurchaseListener {
        void onPurchaseFinished(BillingResult result, Purchase purchase);
    }

    /** Callers override the callback of the query they start. */
    public abstract static class BillingListener {
        public void onPurchasesQueried(BillingResult result, PurchaseRegistry registry) {
        }

        public void onInventoryFinished(BillingResult result, PurchaseRegistry inventory) {
        }
    }

    public static class BillingException extends Exception {
        public BillingException(BillingResult result) {
            super(result.getMessage());
        }
    }
}
