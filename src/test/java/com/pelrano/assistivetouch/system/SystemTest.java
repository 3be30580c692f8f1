/*
 * Robolectric tests that drive the app through its own entry points and then read back what the
 * shadows recorded. The entry points are the service launcher, the boot broadcast, panel item
 * clicks, the device admin receiver and the test screen. The recorded results are started services
 * and activities, dialogs, log lines, window attributes and icon color filters. Each step that
 * posts work is followed by idling the main looper, so posted callbacks have run before anything
 * is asserted. Started intents are popped one at a time from a shadow, so each test reads them in
 * the order the code under test fires them.
 */
package com.pelrano.assistivetouch.system;

import android.app.Application;
import android.app.admin.DeviceAdminReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrano.assistivetouch.AppTestBase;
import com.pelrano.assistivetouch.R;
import com.pelrano.assistivetouch.action.PanelItem;
import com.pelrano.assistivetouch.control.ServiceLauncher;
import com.pelrano.assistivetouch.prefs.AssistPrefs;
import com.pelrano.assistivetouch.receiver.AltiDeviceAdminReceiver;
import com.pelrano.assistivetouch.service.AssistiveTouchService;
import com.pelrano.assistivetouch.ui.brightnessctl.BrightnessControlActivity;
import com.pelrano.assistivetouch.ui.dummy.DummyActivity;
import com.pelrano.assistivetouch.ui.dummy.PermissionActivity;
import com.pelrano.assistivetouch.ui.dummy.StartServiceActivity;
import com.pelrano.assistivetouch.ui.test.TestActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Notification Stop, boot relaunch, the lead to the accessibility settings, device admin receiver,
 * brightness activity and the test screen's grid.
 */
public class SystemTest extends AppTestBase {

    /**
     * The Robolectric application; its shadow queues every activity and service started through
     * it, and getNextStarted… pops the oldest, or gives null when none is left.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void notificationStopRemovesTheOverlayAndStopsTheService() throws Exception {
        // Overlay permission is granted first, and the test then expects start to leave a service
        // intent queued on the application.
        ShadowSettings.setCanDrawOverlays(true);
        ServiceLauncher.getInstance().start();
        // The launcher only queues the intent; building the service from that intent and running
        // create and startCommand is what puts the single overlay on screen.
        AssistiveTouchService service = Robolectric.buildService(AssistiveTouchService.class,
                shadowOf(app).getNextStartedService()).create().startCommand(0, 1).get();
        assertEquals(1, overlays().size());

        // The first action of the foreground notification is taken as Stop. Sending its
        // PendingIntent and idling the looper runs the stop path, which must remove the overlay,
        // stop the service by itself and turn touch off in the prefs.
        shadowOf(service).getLastForegroundNotification().actions[0].actionIntent.send();
        ShadowLooper.idleMainLooper();
        assertTrue(overlays().isEmpty());
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertFalse(AssistPrefs.getInstance().isTouchEnabled());
    }

    @Test
    public void bootRelaunchesTheServiceOnlyWhileTouchIsEnabled() {
        // With touch disabled, boot must start nothing, which the null from the activity queue
        // proves.
        AssistPrefs.getInstance().setTouchEnabled(false);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(app).getNextStartedActivity());

        AssistPrefs.getInstance().setTouchEnabled(true);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowLooper.idleMainLooper();
        // With touch enabled, boot goes through StartServiceActivity rather than starting the
        // service directly. Setting up that activity must start AssistiveTouchService and finish
        // at once.
        Intent relaunch = shadowOf(app).getNextStartedActivity();
        assertEquals(StartServiceActivity.class.getName(), relaunch.getComponent().getClassName());
        assertTrue(Robolectric.buildActivity(StartServiceActivity.class, relaunch).setup().get().isFinishing());
        assertEquals(AssistiveTouchService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void whileTheAccessibilityServiceIsOffAnItemLeadsToItsSettings() {
        // Item type 2 needs the accessibility service, which this test never enables, so the click
        // starts no service and instead opens DummyActivity to host a dialog.
        PanelItem.createItem(2).handleClick();
        assertNull(shadowOf(app).getNextStartedService());
        Intent dialog = shadowOf(app).getNextStartedActivity();
        DummyActivity activity = Robolectric.buildActivity(DummyActivity.class, dialog).setup().get();
        // Pressing the dialog's rate_yes button must open the system accessibility settings,
        // finish the host activity and dismiss the dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.rate_yes).performClick();
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        assertTrue(activity.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void deviceAdminCallbacksRun() {
        DeviceAdminReceiver receiver = new AltiDeviceAdminReceiver();
        List<String> logged = new ArrayList<>();
        // Each of the five admin actions is delivered straight to onReceive. The expected log has
        // no onEnabled, so enabling must log nothing under the tag, while the other four log their
        // names in delivery order.
        for (String action : new String[]{DeviceAdminReceiver.ACTION_DEVICE_ADMIN_ENABLED,
                DeviceAdminReceiver.ACTION_DEVICE_ADMIN_DISABLED, DeviceAdminReceiver.ACTION_PASSWORD_CHANGED,
                DeviceAdminReceiver.ACTION_PASSWORD_FAILED, DeviceAdminReceiver.ACTION_PASSWORD_SUCCEEDED}) {
            receiver.onReceive(app, new Intent(action));
        }
        // Only entries under the AssistiveTouch tag are collected, so other log output does not
        // change the list.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AssistiveTouch")) {
            logged.add(item.msg);
        }
        assertEquals(Arrays.asList("onDisabled", "onPasswordChanged", "onPasswordFailed", "onPasswordSucceeded"), logged);
    }

    @Test
    public void brightnessActivitySetsTheWindowBrightnessThenFinishes() {
        // Item type 20 starts BrightnessControlActivity with a float extra named "brightness
        // value". The activity must copy that value to its window's screenBrightness, which is
        // compared exactly with a delta of 0.
        PanelItem.createItem(20).handleClick();
        Intent start = shadowOf(app).getNextStartedActivity();
        BrightnessControlActivity activity = Robolectric.buildActivity(BrightnessControlActivity.class, start).setup().get();
        assertEquals(start.getFloatExtra("brightness value", -1), activity.getWindow().getAttributes().screenBrightness, 0);
        // Finishing is delayed: after 150 ms the activity is still open, and after 200 ms in total
        // it has finished, so the delay falls in the range (150, 200] ms.
        ShadowLooper.idleMainLooper(150, TimeUnit.MILLISECONDS);
        assertFalse(activity.isFinishing());
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void testScreenShowsEveryTypeAndAClickRunsTheItemOrAsksItsPermission() {
        ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
        TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.recycler_view);
        // Idling runs any pending layout before view holders are looked up by adapter position
        // below.
        ShadowLooper.idleMainLooper();
        assertEquals(27, grid.getAdapter().getItemCount()); // types 0 to 25 and 1001

        View home = grid.findViewHolderForAdapterPosition(1).itemView;
        // Wi-Fi off draws dimmed; Home, available, is multiplied by white: drawn as is
        assertEquals(new PorterDuffColorFilter(0xFF555555, PorterDuff.Mode.MULTIPLY),
                ((ImageView) grid.findViewHolderForAdapterPosition(8).itemView.findViewById(R.id.item_img)).getColorFilter());
        assertEquals(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY),
                ((ImageView) home.findViewById(R.id.item_img)).getColorFilter());
        assertEquals("Home", ((TextView) home.findViewById(R.id.item_title)).getText().toString());
        // Clicking Home must start an activity carrying the HOME category, read here from the test
        // screen's own shadow.
        home.performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));

        View screenshot = grid.findViewHolderForAdapterPosition(18).itemView;
        assertEquals("Screenshot", ((TextView) screenshot.findViewById(R.id.item_title)).getText().toString());
        // Screenshot needs a permission the test does not grant, so its click must open
        // PermissionActivity rather than act at once.
        screenshot.performClick();
        assertEquals(PermissionActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
