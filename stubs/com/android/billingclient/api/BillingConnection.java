// Stand-in for the billing service's client, which is not rebuilt here.
package com.android.billingclient.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Answers unpaid: nothing is owned and every purchase flow ends cancelled. Only a test's own call
 * to {@link #addOwnedPurchase(String)} adds an owned purchase. Answers come on the main thread.
 */
public class BillingConnection {

    public static final int RESULT_OK = 0;
    public static final int RESULT_USER_CANCELED = 1;

    private static final List<g> owned = new ArrayList<>();

    public interface Listener {

        void onConnected();

        /** How a purchase flow ended; purchases is null unless the result is RESULT_OK. */
        void onPurchaseResult(int result, List<g> purchases);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Listener listener;

    public BillingConnection(Listener listener) {
        this.listener = listener;
    }

    public void connect() {
        handler.post(listener::onConnected);
    }

    public List<g> queryOwnedPurchases() {
        return new ArrayList<>(owned);
    }

    public void launchPurchase(Activity activity, String sku, String oldSku, String type) {
        handler.post(() -> listener.onPurchaseResult(RESULT_USER_CANCELED, null));
    }

    /** For tests only: records sku as an owned purchase. */
    public static void addOwnedPurchase(String sku) {
        owned.add(new g(sku));
    }

    /** For tests only: forgets every owned purchase. */
    public static void clearOwnedPurchases() {
        owned.clear();
    }
}
