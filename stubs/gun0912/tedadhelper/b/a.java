// Stand-in for the ad helper library's interstitial listener; the ad service is not rebuilt here.
package gun0912.tedadhelper.b;

import com.facebook.ads.InterstitialAd;

/**
 * Hears how an interstitial load ends. {@link #a(int)} is the failure callback.
 */
public interface a {

    void a(InterstitialAd interstitial);

    void a(int errorCode);

    void a(String defaultId);

    void b(int errorCode);

    void c(int errorCode);
}
