// Stand-in for the billing service's purchase record, which is not rebuilt here.
package com.android.billingclient.api;

/**
 * An owned purchase, known by its sku.
 */
public class g {

    private final String sku;

    g(String sku) {
        this.sku = sku;
    }

    /** The purchased sku. */
    public String a() {
        return sku;
    }
}
