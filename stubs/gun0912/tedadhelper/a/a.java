// Stand-in for the ad helper library's banner listener; the ad service is not rebuilt here.
package gun0912.tedadhelper.a;

import com.facebook.ads.AdView;

/**
 * Hears how a banner load ends. {@link #a(int)} is the failure callback.
 */
public interface a {

    void a(AdView banner);

    void a(int errorCode);

    void a(String defaultId);

    void b(int errorCode);
}
