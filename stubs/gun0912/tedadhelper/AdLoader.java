// Stand-in for the ad helper library's loading entry points; the ad service is not rebuilt here.
package gun0912.tedadhelper;

import android.content.Context;
import android.view.ViewGroup;

/**
 * Loads nothing: every load answers its listener's failure callback at once.
 */
public final class AdLoader {

    public static final int ERROR_NO_FILL = 3;

    private AdLoader() {
    }

    public static void loadBanner(ViewGroup container, String adMobId, String facebookId,
                                  int position, gun0912.tedadhelper.a.a listener) {
        listener.a(ERROR_NO_FILL);
    }

    public static void loadInterstitial(Context context, String placementId,
                                        gun0912.tedadhelper.b.a listener) {
        listener.a(ERROR_NO_FILL);
    }

    public static void loadNative(ViewGroup container, Context context, String placementId,
                                  gun0912.tedadhelper.c.a listener) {
        listener.d_(ERROR_NO_FILL);
    }
}
