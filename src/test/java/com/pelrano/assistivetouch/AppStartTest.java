/*
 * An end-to-end Robolectric test that follows the start path without naming its classes. It
 * resolves the launcher activity from the manifest, runs it until it starts the next screen,
 * builds that screen, flips the overlay switch and starts the resulting service by hand. It ends
 * by checking that exactly one overlay window exists and that it is a DotView.
 */
package com.pelrano.assistivetouch;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.preference.SwitchPreferenceCompat;
import android.view.View;

import com.pelrano.assistivetouch.service.AssistiveTouchService;
import com.pelrano.assistivetouch.widget.DotView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in its host, as the README says: the launcher activity of the manifest, the
 * screen it hands on to, then the overlay turned on through the settings switch.
 */
public class AppStartTest extends AppTestBase {

    @Test
    public void launcherReachesSettingsAndTheSwitchShowsTheDot() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Resolved by name, so a change of launcher in the manifest is picked up without editing
        // the test.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println("launched: " + splash.getClass().getSimpleName());
        // Runs posted and delayed main-thread work across ten seconds of looper time, so a delayed
        // hand-off gets to fire.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);

        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("then shows: " + next.getComponent().getShortClassName());
        // The first screen must finish itself after handing on.
        assertTrue(splash.isFinishing());
        Class<? extends AppCompatActivity> screen = Class.forName(next.getComponent().getClassName())
                .asSubclass(AppCompatActivity.class);
        AppCompatActivity settings = Robolectric.buildActivity(screen, next).setup().get();

        // Set before the switch changes, so any overlay-permission check in its listener sees the
        // permission granted.
        ShadowSettings.setCanDrawOverlays(true);
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat) settings.getSupportFragmentManager()
                .findFragmentById(R.id.first_setting_container);
        SwitchPreferenceCompat enable = (SwitchPreferenceCompat) fragment.findPreference(
                settings.getString(R.string.pref_key_assistive_enable));
        // callChangeListener runs the preference's listener without setting the checked state
        // itself.
        enable.callChangeListener(true);
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(AssistiveTouchService.class.getName(), service.getComponent().getClassName());
        // Robolectric records started services but does not run them, so the service is created
        // and given its start command here.
        Robolectric.buildService(AssistiveTouchService.class, service).create().startCommand(0, 1);

        List<View> overlays = overlays();
        for (View window : overlays) {
            System.out.println("overlay window: " + window.getClass().getSimpleName());
        }
        assertEquals(1, overlays.size());
        assertTrue(overlays.get(0) instanceof DotView);
    }
}
