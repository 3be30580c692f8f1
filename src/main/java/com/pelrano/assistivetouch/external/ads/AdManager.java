/*
 * Gates every ad request on the ad flag in AssistPrefs, which is read fresh on each call. While
 * ads are off, container views are set GONE and interstitial requests return without loading;
 * otherwise the call passes straight to AdLoader. init and onUserAction only log.
 */
package com.pelrano.assistivetouch.external.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.pelrano.assistivetouch.prefs.AssistPrefs;
import com.pelrano.assistivetouch.util.Logger;

import gun0912.tedadhelper.AdLoader;

/**
 * The app's ad layer. Ads are on while AssistPrefs says so; once they are off (remove_ad bought)
 * no load is requested and ad containers stay hidden.
 */
public final class AdManager {

    /**
     * Runs when an ad step is over and the user may go on.
     */
    public interface AdCallback {
        void onComplete();
    }

    private AdManager() {
    }

    /**
     * Reads the preference on every call, so a purchase that turns ads off applies to the next
     * load without a restart.
     */
    public static boolean isAdFree() {
        return !AssistPrefs.getInstance().isAdEnabled();
    }

    public static void init() {
        Logger.log("ads " + (isAdFree() ? "off" : "on"));
    }

    public static void onUserAction() {
        Logger.log("ads: user action");
    }

    public static void load(ViewGroup adContainer, Context context, String placementId,
                            gun0912.tedadhelper.c.a listener) {
        if (isAdFree()) {
            // GONE rather than INVISIBLE, so the empty slot takes no layout space.
            adContainer.setVisibility(View.GONE);
            return;
        }
        AdLoader.loadNative(adContainer, context, placementId, listener);
    }

    public static void loadBanner(ViewGroup adContainer, String adMobId, String facebookId,
                                  int adPosition, gun0912.tedadhelper.a.a listener) {
        if (isAdFree()) {
            adContainer.setVisibility(View.GONE);
            return;
        }
        AdLoader.loadBanner(adContainer, adMobId, facebookId, adPosition, listener);
    }

    public static void loadInterstitial(Context context, String placementId,
                                        gun0912.tedadhelper.b.a listener) {
        if (isAdFree()) {
            // An interstitial has no container, so the only effect is that the load is skipped;
            // the listener is not called on this path.
            return;
        }
        AdLoader.loadInterstitial(context, placementId, listener);
    }
}
