// Stand-in for the AdMob ad listener, which is not rebuilt here.
package com.google.android.gms.ads;

/**
 * Hears how an interstitial load ends.
 */
public abstract class AdListener {

    /** The failure callback: the load found no ad. */
    public void onAdFailedToLoad(int errorCode) {
    }

    /** The shown ad was closed. */
    public void onAdClosed() {
    }
}
