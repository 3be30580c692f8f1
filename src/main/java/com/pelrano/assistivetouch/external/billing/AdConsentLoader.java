/*
 * Creates and connects a BillingConnection in the constructor and acts as its listener, passing
 * events on to the AdConsentListener. Callers wait for onBillingReady, then call load, which hands
 * over the list that queryOwnedPurchases returns.
 */
package com.pelrano.assistivetouch.external.billing;

import android.app.Activity;

import com.android.billingclient.api.BillingConnection;
import com.android.billingclient.api.g;
import com.pelrano.assistivetouch.util.Logger;

import java.util.List;

/**
 * Connects billing on construction and reports to its listener: onBillingReady once connected,
 * then the owned purchases whenever they are loaded or a purchase completes.
 */
public class AdConsentLoader implements BillingConnection.Listener {

    private final Activity activity;
    private final AdConsentListener listener;
    private final BillingConnection billing;

    public AdConsentLoader(Activity activity, AdConsentListener listener) {
        this.activity = activity;
        this.listener = listener;
        billing = new BillingConnection(this);
        billing.connect();
    }

    /** Reports the owned purchases through onPurchasesUpdated. */
    public void load() {
        // The returned list goes straight to the listener on the caller's thread.
        listener.onPurchasesUpdated(billing.queryOwnedPurchases());
    }

    /** Same as load(). */
    public void connect() {
        load();
    }

    public void launchPurchase(String sku, String oldSku, String type) {
        // The activity given at construction hosts the purchase flow, and the outcome returns
        // through onPurchaseResult.
        billing.launchPurchase(activity, sku, oldSku, type);
    }

    @Override
    public void onConnected() {
        listener.onBillingReady();
    }

    @Override
    public void onPurchaseResult(int result, List<g> purchases) {
        // Only an OK result reaches the listener. A cancelled or failed purchase is only logged,
        // so the listener keeps the purchases it last received.
        if (result == BillingConnection.RESULT_OK) {
            listener.onPurchasesUpdated(purchases);
        } else {
            Logger.log("purchase not completed: " + result);
        }
    }
}
