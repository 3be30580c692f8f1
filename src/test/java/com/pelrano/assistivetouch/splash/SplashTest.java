/*
 * Runs SplashActivity under Robolectric for two launch paths and for an early exit. After setup
 * the splash works through billing or consent, then starts SettingActivity on a countdown and
 * finishes. assertSettingsOpenedOnce advances the main looper clock by 20 seconds to let all of
 * that run. State carried between launches lives in AppPreferences and the consent status, and the
 * first test changes both between its two launches.
 */
package com.pelrano.assistivetouch.splash;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import com.android.billingclient.api.BillingConnection;
import com.consent.sdk.ConsentStatusChecker;
import com.pelrano.assistivetouch.AppTestBase;
import com.pelrano.assistivetouch.data.AppPreferences;
import com.pelrano.assistivetouch.prefs.AssistPrefs;
import com.pelrano.assistivetouch.ui.settings.SettingActivity;
import com.pelrano.assistivetouch.ui.splash.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Launcher paths not taken by AppStartTest (online, first launch, nothing owned). */
public class SplashTest extends AppTestBase {

    private static void assertSettingsOpenedOnce(Activity splash) {
        // Twenty seconds of main-looper time covers the whole countdown, so every start the splash
        // would make has happened by the checks below.
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
        assertEquals(SettingActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // The second read returns null only if nothing else was started, so a duplicate start of
        // SettingActivity fails here.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void laterLaunchWithPurchasesAndOfflineFirstLaunchOpenSettingsOnce() {
        Context app = RuntimeEnvironment.getApplication();
        // Later launch, online: billing reports two owned purchases, each running the flow.
        AppPreferences.getInstance().putBoolean("PREF_FIRST_LAUNCH", false);
        // remove_ad is the purchase whose ownership turns ads off, which is checked after the
        // launch.
        BillingConnection.addOwnedPurchase("remove_ad");
        BillingConnection.addOwnedPurchase("other_sku");
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertSettingsOpenedOnce(splash);
        assertFalse(AssistPrefs.getInstance().isAdEnabled());

        // First launch, offline: billing is skipped and the consent form answers.
        AppPreferences.getInstance().putBoolean("PREF_FIRST_LAUNCH", true);
        // A null active network makes the device count as offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Consent is required before the offline launch and no longer required after it, which
        // shows the form's answer was recorded.
        assertTrue(ConsentStatusChecker.isConsentRequired(app));
        assertSettingsOpenedOnce(Robolectric.buildActivity(SplashActivity.class).setup().get());
        assertFalse(ConsentStatusChecker.isConsentRequired(app));
    }

    @Test
    public void leavingBeforeTheCountdownEndsOpensNothing() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // The activity is torn down right after setup. The 20-second idle then checks that the
        // countdown started during setup opens nothing once the activity is gone.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().pause().stop().destroy().get();
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(ConsentStatusChecker.isConsentRequired(app));   // no consent form came up either
    }
}
