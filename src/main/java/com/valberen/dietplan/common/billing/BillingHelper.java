package com.valberen.dietplan.common.billing;

import android.app.Activity;
import android.content.Intent;

import com.android.vending.billing.InAppBillingService;

import java.util.List;

/**
 * In-app billing helper (IAB v3 style) over the Play billing service. Setup checks that the
 * service supports in-app items; queries report the products the service says are owned; a
 * purchase succeeds only when the service takes it.
 */
public class BillingHelper {

    public static final String ITEM_TYPE_INAPP = "inapp";

    private final String packageName;
    private boolean setupDone;

    /** The key would verify store signatures; the service here sends none to verify. */
    public BillingHelper(Activity activity, String base64PublicKey) {
        packageName = activity.getPackageName();
    }

    public void startSetup(SetupListener listener) {
        int response = InAppBillingService.isBillingSupported(packageName, ITEM_TYPE_INAPP);
        setupDone = response == BillingResult.OK;
        if (listener != null) {
            listener.onSetupFinished(setupDone ? new BillingResult(BillingResult.OK, "Setup successful.")
                    : new BillingResult(response, "Billing service unavailable on device."));
        }
    }

    public void queryPurchases(BillingListener listener) {
        BillingResult result = new BillingResult(BillingResult.OK, "Purchases queried.");
        PurchaseRegistry registry = buildRegistry();
        if (registry == null) {
            result = new BillingResult(BillingResult.ERROR, "Error refreshing inventory (querying owned items).");
        }
        if (listener != null) {
            listener.onPurchasesQueried(result, registry);
        }
    }

    public void queryInventory(BillingListener listener) {
        BillingResult result = new BillingResult(BillingResult.OK, "Inventory refreshed.");
        PurchaseRegistry registry = buildRegistry();
        if (registry == null) {
            result = new BillingResult(BillingResult.ERROR, "Error refreshing inventory (querying owned items).");
        }
        if (listener != null) {
            listener.onInventoryFinished(result, registry);
        }
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode, PurchaseListener listener,
                                   String payload) throws BillingException {
        if (sku == null || sku.isEmpty()) {
            throw new BillingException(new BillingResult(BillingResult.ITEM_UNAVAILABLE, "No product id given."));
        }
        int response = InAppBillingService.buy(packageName, sku, ITEM_TYPE_INAPP);
        if (listener != null) {
            if (response == BillingResult.OK) {
                listener.onPurchaseFinished(new BillingResult(BillingResult.OK, "Success"), new Purchase(ITEM_TYPE_INAPP, sku));
            } else {
                listener.onPurchaseFinished(new BillingResult(response, "Unable to buy item"), null);
            }
        }
    }

    /** The purchase flow answers at once, so no activity result belongs to this helper. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    /** The owned products, or null when setup failed or the service cannot answer. */
    private PurchaseRegistry buildRegistry() {
        List<String> owned = setupDone ? InAppBillingService.getPurchases(packageName, ITEM_TYPE_INAPP) : null;
        if (owned == null) {
            return null;
        }
        PurchaseRegistry registry = new PurchaseRegistry();
        for (String sku : owned) {
            registry.addProduct(new Product(sku));
            registry.addEntry(new Purchase(ITEM_TYPE_INAPP, sku));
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
