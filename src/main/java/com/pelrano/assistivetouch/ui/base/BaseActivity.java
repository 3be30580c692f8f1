/*
 * Base for the app's activities. Each one is shown without a title bar in fullscreen, and its
 * context is localized through ContextUtils and then wrapped by Calligraphy. On Android M and
 * later it requests the runtime permissions a subclass lists. Subclasses override getPermissions
 * and getSnackbarMessage to opt in and call loadAd to place a banner. Any banner or interstitial
 * held in the fields is destroyed before the superclass's onDestroy.
 */
package com.pelrano.assistivetouch.ui.base;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.listener.multi.SnackbarOnAnyDeniedMultiplePermissionsListener;
import com.pelrano.assistivetouch.external.ads.AdManager;
import com.pelrano.assistivetouch.utils.ContextUtils;

import java.util.Collection;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public abstract class BaseActivity extends AppCompatActivity {

    protected AdView bannerAd;
    protected InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before any content is added, so this comes before
        // subclasses call setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Runtime permission requests apply only from Android M onward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions();
        }
    }

    @Override
    protected void onDestroy() {
        if (bannerAd != null) {
            bannerAd.destroy();
        }

        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }

    protected abstract void setupView();

    @Override
    protected void attachBaseContext(Context newBase) {
        // Localizing comes first, so Calligraphy wraps the already localized context.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(ContextUtils.localize(newBase)));
    }


    private void requestPermissions() {
        // A null result, which is the default, means nothing is requested; a subclass opts in by
        // returning a collection.
        if (getPermissions() == null) {
            return;
        }

        // Ask for the permissions and offer a snackbar with a settings button when any is denied
        Dexter.withActivity(this).withPermissions(getPermissions())
                .withListener(SnackbarOnAnyDeniedMultiplePermissionsListener.Builder
                        .with(findViewById(android.R.id.content), getSnackbarMessage())
                        .withOpenSettingsButton("Settings")
                        .withCallback(new Snackbar.Callback() {
                            @Override
                            public void onShown(Snackbar snackbar) {
                            }

                            @Override
                            public void onDismissed(Snackbar snackbar, int event) {
                            }
                        })
                        .build())
                .check();
    }

    /**
     * Default text for the snackbar shown when a permission is denied; subclasses override it.
     */
    protected String getSnackbarMessage() {
        return "";
    }

    protected Collection<String> getPermissions() {
        return null;
    }


    /**
     * Only the override that receives an AdView does anything: it keeps the banner in bannerAd so
     * onDestroy can destroy it. The other overrides are empty.
     */
    protected void loadAd(ViewGroup adContainer, String adMobId, String facebookId, int adPosition) {
        AdManager.loadBanner(adContainer, adMobId, facebookId,
                adPosition, new gun0912.tedadhelper.a.a() {
                    @Override
                    public void a(AdView banner) {
                        bannerAd = banner;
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
                });
    }
}
