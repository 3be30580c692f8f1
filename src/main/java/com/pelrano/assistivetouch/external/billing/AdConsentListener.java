package com.pelrano.assistivetouch.external.billing;

import com.android.billingclient.api.g;

import java.util.List;

/**
 * Hears the billing connection of {@link AdConsentLoader}.
 */
public interface AdConsentListener {

    /** Billing is connected; load() or connect() may now be called. */
    void onBillingReady();

    /** The owned purchases, possibly empty. */
    void onPurchasesUpdated(List<g> purchases);
}
