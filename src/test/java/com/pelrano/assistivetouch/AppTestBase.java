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

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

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
            Field instance = singleton.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        BillingConnection.clearOwnedPurchases();
        // A bound click left without a looper turn would keep every later bound click ignored.
        Field clicks = DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicks.setAccessible(true);
        clicks.set(null, true);
    }
}
