// Stand-in for the AdMob interstitial ad, which is not rebuilt here.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * An interstitial that loads nothing: a load answers the listener's failure callback.
 */
public class InterstitialAd {

    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    /** Sets the ad unit id, which the stand-in does not use. */
    public void setAdUnitId(String adUnitId) {
    }

    /** Sets the listener that hears how loads end. */
    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Whether an ad is loaded: never. */
    public boolean isLoaded() {
        return false;
    }

    /** Whether a load is running: never. */
    public boolean isLoading() {
        return false;
    }

    /** Loads an ad: there is none, so the listener hears a failure. */
    public void loadAd(AdRequest request) {
        // Every load fails at once, on the caller's thread, with no fill, so isLoaded stays false;
        // AdMob instead loads asynchronously and reports to the listener later.
        if (listener != null) {
            listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        }
    }

    /** Shows the loaded ad: there is none to show. */
    public void show() {
    }
}
