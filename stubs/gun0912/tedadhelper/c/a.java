// Stand-in for the ad helper library's native ad listener; the ad service is not rebuilt here.
package gun0912.tedadhelper.c;

/**
 * Hears how a native ad load ends. {@link #d_(int)} is the failure callback.
 */
public interface a {

    void a(int errorCode);

    void d_(int errorCode);

    void a(String defaultId);
}
