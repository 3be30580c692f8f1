// Stand-in for the Facebook Audience Network interstitial ad, which is not rebuilt here.
package com.facebook.ads;

/**
 * An interstitial that never loads, so nothing ever hands one out.
 */
public class InterstitialAd {

    /** Releases the interstitial; there is nothing to release. */
    public void destroy() {
    }
}
