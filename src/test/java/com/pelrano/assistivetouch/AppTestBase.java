/*
 * A base for Robolectric tests. Before each test it resets static state by reflection and clears
 * owned purchases, and it offers helpers that read overlay windows out of the shadow window
 * manager. Subclasses inherit the runner and the reset.
 */
package com.pelrano.assistivetouch;

import com.android.billingclient.api.BillingConnection;
import com.pelrano.assistivetouch.control.ServiceLauncher;
import com.pelrano.assistivetouch.data.AppPreferences;
import com.pelrano.assistivetouch.prefs.AssistPrefs;
import com.pelrano.assistivetouch.prefs.DotPrefs;
import com.pelrano.assistivetouch.prefs.PanelPrefs;
import com.pelrano.assistivetouch.prefs.TouchMenuPrefs;
import com.pelrano.assistivetouch.widget.FloatingTouchManager;

import butterknife.internal.DebouncingOnClickListener;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Robolectric keeps static fields from one test to the next, while each test gets a new
 * application: the app's singletons are dropped before each test, as in a new process, and the
 * billing stand-in forgets the purchases a test added.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @Before
    public void newProcess() throws Exception {
        for (Class<?> singleton : new Class<?>[]{AppPreferences.class, AssistPrefs.class, DotPrefs.class,
                PanelPrefs.class, TouchMenuPrefs.class, ServiceLauncher.class, FloatingTouchManager.class}) {
            // Each listed class must keep its singleton in a static field named instance;
            // otherwise getDeclaredField throws and every test fails.
            Field instance = singleton.getDeclaredField("instance");
            instance.setAccessible(true);
            // For AppPreferences, getInstance then builds a new object against the new
            // application's context.
            instance.set(null, null);
        }
        BillingConnection.clearOwnedPurchases();
        // A bound click left without a looper turn would keep every later bound click ignored.
        Field clicks = DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicks.setAccessible(true);
        clicks.set(null, true);
    }

    /**
     * The overlay windows that the window manager holds, in the order they were added.
     */
    protected static List<View> overlays() {
        List<View> overlays = new ArrayList<>();
        for (View window : ((ShadowWindowManagerImpl) Shadow.extract(RuntimeEnvironment.getApplication()
                .getSystemService(Context.WINDOW_SERVICE))).getViews()) {
            // Only TYPE_APPLICATION_OVERLAY windows count, so activity and dialog windows added
            // during a test are skipped.
            if (((WindowManager.LayoutParams) window.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY) {
                overlays.add(window);
            }
        }
        return overlays;
    }

    /**
     * The overlay window of that class, or null while none shows.
     */
    protected static <T extends View> T overlay(Class<T> cls) {
        for (View window : overlays()) {
            // When several windows of one class exist, the first match is returned.
            if (cls.isInstance(window)) return cls.cast(window);
        }
        return null;
    }
}
