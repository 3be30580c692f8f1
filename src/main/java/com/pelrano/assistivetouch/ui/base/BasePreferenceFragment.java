/*
 * Handles AdMob and Facebook interstitials for preference screens, with each entry point returning
 * early when AdManager.isAdFree() is true. When ads are on, loadAdMobInterstitial must run before
 * showAdMobInterstitial or showInterstitialAd, since both use the AdMob instance it creates.
 * showInterstitialAd runs the callback after an AdMob ad closes, or right away when none is
 * loaded.
 */
package com.pelrano.assistivetouch.ui.base;

import android.support.v7.preference.PreferenceFragmentCompat;

import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.pelrano.assistivetouch.external.ads.AdManager;

/**
 * Preference screen base that owns its ads and releases them in onDestroy() before the superclass runs.
 */
public abstract class BasePreferenceFragment extends PreferenceFragmentCompat {

    protected AdView bannerAd;
    protected InterstitialAd interstitialAd;
    /**
     * Null until loadAdMobInterstitial runs with ads enabled.
     */
    private com.google.android.gms.ads.InterstitialAd adMobInterstitial;

    @Override
    public void onDestroy() {
        if (bannerAd != null) {
            bannerAd.destroy();
        }

        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }

    protected void loadAdMobInterstitial() {
        if (AdManager.isAdFree()) {
            return;
        }
        adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(getContext());
        // Only the unit id is set here; content is requested later, in showAdMobInterstitial.
        adMobInterstitial.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_UNIT_ID");
    }

    protected void showAdMobInterstitial() {
        if (AdManager.isAdFree()) {
            return;
        }
        // No request is made while an ad is loaded or still loading, so repeated calls don't stack
        // requests.
        if (!adMobInterstitial.isLoaded() && !adMobInterstitial.isLoading()) {
            adMobInterstitial.loadAd(new AdRequest.Builder().build());
        }
    }

    protected void showInterstitialAd(AdManager.AdCallback callback) {
        if (AdManager.isAdFree()) {
            // In ad-free mode the callback still runs, immediately, so the caller carries on
            // without an ad.
            if (callback != null) {
                callback.onComplete();
            }
            return;
        }
        // When an interstitial is ready, callback runs from its onAdClosed() listener. Otherwise a
        // fallback load starts and callback runs without waiting for it.
        if (adMobInterstitial.isLoaded()) {
            adMobInterstitial.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    if (callback != null) {
                        callback.onComplete();
                    }
                }
            });
            adMobInterstitial.show();
        }
        else {
            AdManager.loadInterstitial(getContext(),
                    "YOUR_FACEBOOK_PLACEMENT_ID",
                    new gun0912.tedadhelper.b.a() {
                @Override
                public void a(InterstitialAd interstitial) {
                    // Kept in the field so onDestroy can destroy the interstitial.
                    interstitialAd = interstitial;
                }

                @Override
                public void a(int errorCode) {

                }

                @Override
                public void a(String defaultId) {

                }

                @Override
                public void b(int errorCode) {

                }

                @Override
                public void c(int errorCode) {

                }
            });
            if (callback != null) {
                callback.onComplete();
            }
        }
    }
}
