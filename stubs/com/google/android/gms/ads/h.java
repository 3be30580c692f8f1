// Stand-in for the AdMob interstitial ad, which is not rebuilt here.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * An interstitial that loads nothing: a load answers the listener's failure callback.
 */
public class h {

    public static final int ERROR_NO_FILL = 3;

    private a_2 listener;

    public h(Context context) {
    }

    /** Sets the ad unit id, which the stand-in does not use. */
    public void a(String adUnitId) {
    }

    /** Sets the listener that hears how loads end. */
    public void a(a_2 listener) {
        this.listener = listener;
    }

    /** Whether an ad is loaded: never. */
    public boolean a() {
        return false;
    }

    /** Whether a load is running: never. */
    public boolean b() {
        return false;
    }

    /** Loads an ad: there is none, so the listener hears a failure. */
    public void a(c_2 request) {
        if (listener != null) {
            listener.a(ERROR_NO_FILL);
        }
    }

    /** Shows the loaded ad: there is none to show. */
    public void c() {
    }
}
