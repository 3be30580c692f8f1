package com.pelrano.assistivetouch.ui.base;

import android.support.v7.preference.PreferenceFragmentCompat;

import com.facebook.ads.h;
import com.facebook.ads.l;
import com.google.android.gms.ads.a_2;
import com.google.android.gms.ads.c_2;
import com.pelrano.assistivetouch.external.ads.AdManager;

/**
 * Preference screen base that owns its ads and releases them in onDestroy() before the superclass runs.
 */
public abstract class BasePreferenceFragment extends PreferenceFragmentCompat {

    protected h bannerAd;
    protected l interstitialAd;
    private com.google.android.gms.ads.h adMobInterstitial;

    @Override
    public void onDestroy() {
        if (bannerAd != null) {
            bannerAd.b();
        }

        if (interstitialAd != null) {
            interstitialAd.b();
        }
        super.onDestroy();
    }

    /**
     * Returns early when ad-free, leaving the interstitial unset. The show methods return early in
     * that case too.
     */
    protected void loadAdMobInterstitial() {
        if (AdManager.isAdFree()) {
            return;
        }
        adMobInterstitial = new com.google.android.gms.ads.h(getContext());
        adMobInterstitial.a("YOUR_ADMOB_INTERSTITIAL_UNIT_ID");
    }

    protected void showAdMobInterstitial() {
        if (AdManager.isAdFree()) {
            return;
        }
        if (!adMobInterstitial.a() && !adMobInterstitial.b()) {
            adMobInterstitial.a(new c_2.a().a());
        }
    }

    protected void showInterstitialAd(AdManager.AdCallback callback) {
        if (AdManager.isAdFree()) {
            if (callback != null) {
                // Ad-free users continue at once.
                callback.onComplete();
            }
            return;
        }
        // When an interstitial is ready, callback runs from its c() listener. Otherwise a fallback
        // load starts and callback runs without waiting for it.
        if (adMobInterstitial.a()) {
            adMobInterstitial.a(new a_2() {
                @Override
                public void c() {
                    if (callback != null) {
                        callback.onComplete();
                    }
                }
            });
            adMobInterstitial.c();
        }
        else {
            AdManager.loadInterstitial(getContext(),
                    "YOUR_FACEBOOK_PLACEMENT_ID",
                    new gun0912.tedadhelper.b.a() {
                @Override
                public void a(l interstitial) {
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
            // Runs right away; the load above is not awaited.
            if (callback != null) {
                callback.onComplete();
            }
        }
    }
}
