/*
 * Each panel item is built from its stored type number with createItem and run through handleClick
 * or handleLongClick, and each test checks what the item left in Robolectric's framework shadows.
 * Those results are a started activity or service, a changed setting, a flipped radio, a toast or
 * a change of overlay windows. Started intents queue on the application's shadow, and every
 * getNextStartedActivity or getNextStartedService call pops one, so a test drains the queue and
 * ends by asserting it is empty. Items missing a grant (the accessibility service, device admin or
 * camera) start a request screen instead of acting, and the same item acts once the grant is
 * present.
 */
package com.pelrano.assistivetouch.action;

import android.Manifest;
import android.accessibilityservice.AccessibilityService;
import android.app.ActivityManager;
import android.app.Application;
import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;

import com.pelrano.assistivetouch.AppTestBase;
import com.pelrano.assistivetouch.receiver.AltiDeviceAdminReceiver;
import com.pelrano.assistivetouch.service.AltiAccessibilityService;
import com.pelrano.assistivetouch.ui.dummy.DummyActivity;
import com.pelrano.assistivetouch.widget.FloatingTouchManager;
import com.pelrano.assistivetouch.widget.PanelView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each panel item type run as the overlay's panel runs it, through handleClick and
 * handleLongClick, which first check the item's permissions.
 */
public class PanelItemTest extends AppTestBase {

    /**
     * Shared by all tests. Intents started from it queue on its shadow, so an extra
     * getNextStartedActivity returning null proves nothing more was started.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** AudioManager.adjustVolume goes to the media session service, which Robolectric does not record. */
    @Implements(AudioManager.class)
    public static class VolumeKeys extends ShadowAudioManager {
        /**
         * Directions in call order, so the volume check can see both the raise and the lower and
         * the order they came in.
         */
        final List<Integer> adjusted = new ArrayList<>();

        @Implementation
        protected void adjustVolume(int direction, int flags) {
            adjusted.add(direction);
        }
    }

    @Test
    public void createItemMapsEveryStoredTypeAndInertItemsDoNothing() {
        // The index in this array is the stored type number: createItem(0) must give NoneAction
        // and createItem(25) SettingsItem, so reordering or inserting an entry shifts every later
        // type.
        String[] classes = {"NoneAction", "HomeKeyAction", "BackKeyAction", "RecentAppsItem", "MenuKeyAction",
                "FavoriteAction", "DevicesAction", "PowerItem", "WifiAction", "GoBackAction", "LockScreenAction",
                "BluetoothAction", "LocationAction", "RotationItem", "FlashlightAction", "AirplaneModeAction",
                "VolumeUpAction", "VolumeDownAction", "ScreenshotItem", "ClearRamAction", "BrightnessAction",
                "PopupPanelAction", "HidePanelAction", "NotificationAction", "QuickSettingsAction", "SettingsItem"};
        List<Integer> types = new ArrayList<>();
        for (int t = 0; t < classes.length; t++) types.add(t);
        // 1001 and 2002 lie outside the dense 0..25 range, so they are checked by the explicit
        // names on the next lines.
        types.addAll(Arrays.asList(1001, 2002));
        // the action dialog lists only items with an icon and a title
        List<Integer> bare = Arrays.asList(4, 9, 22, 1001, 2002);
        for (int type : types) {
            PanelItem item = PanelItem.createItem(type);
            // For example, type 7 gives classes[7], PowerItem, and 1001 gives AppShortcutAction.
            String name = type == 1001 ? "AppShortcutAction" : type == 2002 ? "PlaceholderAction" : classes[type];
            assertEquals(name, item.getClass().getSimpleName());
            assertEquals(type, item.getType());
            // The message carries the type, so a failure shows which item broke the icon-and-title
            // rule.
            assertEquals("type " + type, !bare.contains(type), item.hasIconAndTitle());
        }
        // Values just outside each range (-1 and 26 around 0..25; 1000 and 3003 around the two
        // special types) must give null, not some default item.
        for (int unknown : new int[]{-1, 26, 1000, 3003}) assertNull(PanelItem.createItem(unknown));

        // none, menu, favourite, devices, go-back and placeholder: the panel itself handles 5, 6, 9
        for (int type : new int[]{0, 4, 5, 6, 9, 2002}) {
            // A fresh item for each call, so the long press cannot see state left by the click.
            PanelItem.createItem(type).handleClick();
            PanelItem.createItem(type).handleLongClick();
        }
        // Checked once after all twelve calls, so a stray intent from any of these items fails the
        // test.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void accessibilityItemsAskForTheServiceThenSendItTheirGlobalAction() {
        // With the accessibility service not enabled, Back starts DummyActivity with request type
        // 1 instead of sending anything to the service.
        PanelItem.createItem(2).handleClick();
        Intent dialog = shadowOf(app).getNextStartedActivity();
        assertEquals(DummyActivity.class.getName(), dialog.getComponent().getClassName());
        assertEquals(1, dialog.getIntExtra("request_type_extra", -1));
        assertNull(shadowOf(app).getNextStartedService());

        // Enabling is done by writing the secure setting. Another service comes first in the
        // colon-separated list, so the app's component has to be found among several entries, not
        // only as the whole value.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                "other/.Service:" + new ComponentName(app, AltiAccessibilityService.class).flattenToString());
        // home's long press opens recents
        int[][] expected = {{2, AccessibilityService.GLOBAL_ACTION_BACK}, {3, AccessibilityService.GLOBAL_ACTION_RECENTS},
                {7, AccessibilityService.GLOBAL_ACTION_POWER_DIALOG}, {23, AccessibilityService.GLOBAL_ACTION_NOTIFICATIONS},
                {24, AccessibilityService.GLOBAL_ACTION_QUICK_SETTINGS}, {-1, AccessibilityService.GLOBAL_ACTION_RECENTS}};
        // Each pair is an item type and the single global action it must cause; -1 stands for a
        // long press on Home.
        for (int[] pair : expected) {
            if (pair[0] == -1) PanelItem.createItem(1).handleLongClick();
            else PanelItem.createItem(pair[0]).handleClick();
            // The item only starts the service with an intent. The test builds the service from
            // that intent and runs onStartCommand, which is where the global action is performed.
            Intent sent = shadowOf(app).getNextStartedService();
            assertEquals(AltiAccessibilityService.class.getName(), sent.getComponent().getClassName());
            // A new service for every pair, so getGlobalActionsPerformed holds only this item's
            // action and can be compared with a one-element list.
            AltiAccessibilityService service = Robolectric.buildService(AltiAccessibilityService.class, sent)
                    .create().startCommand(0, 1).get();
            assertEquals("type " + pair[0], Collections.singletonList(pair[1]),
                    shadowOf(service).getGlobalActionsPerformed());
        }
        // Once the service was enabled, no item fell back to the request screen.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void screenItemsOpenTheirScreensAndShortcutsLaunchTheirApp() {
        // {type, long press, action or class of the started activity}
        Object[][] cases = {{12, false, Settings.ACTION_LOCATION_SOURCE_SETTINGS},
                {12, true, Settings.ACTION_LOCATION_SOURCE_SETTINGS}, {15, false, Settings.ACTION_AIRPLANE_MODE_SETTINGS},
                {15, true, Settings.ACTION_AIRPLANE_MODE_SETTINGS}, {8, true, Settings.ACTION_WIFI_SETTINGS},
                {11, true, Settings.ACTION_BLUETOOTH_SETTINGS}, {20, true, Settings.ACTION_DISPLAY_SETTINGS},
                {16, true, Settings.ACTION_SOUND_SETTINGS}, {17, true, Settings.ACTION_SOUND_SETTINGS},
                {1, false, Intent.ACTION_MAIN}, {25, false, "SettingActivity"}, {25, true, "SettingActivity"},
                {1001, false, "AppPickerActivity"}, {1001, true, "AppPickerActivity"}};
        for (Object[] c : cases) {
            PanelItem item = PanelItem.createItem((Integer) c[0]);
            // Position 4 must come back as the AppItem extra when the shortcut opens the picker,
            // so the chosen app fills the right slot; the other items do not read it.
            item.setPosition(4);
            if ((Boolean) c[1]) item.handleLongClick();
            else item.handleClick();
            Intent started = shadowOf(app).getNextStartedActivity();
            // Implicit intents have no component and are compared by action. Explicit ones are
            // compared by class name with everything up to the last dot removed, so a class ending
            // in .SettingActivity compares as SettingActivity.
            String what = started.getComponent() == null ? started.getAction()
                    : started.getComponent().getShortClassName().replaceAll(".*\\.", "");
            assertEquals(Arrays.toString(c), c[2], what);
            if (c[0].equals(1001)) assertEquals(4, started.getIntExtra("AppItem", -1));
        }
        assertNull(shadowOf(app).getNextStartedActivity());

        // A shortcut with no component opens the picker; once a component is set, the same click
        // launches that app.
        AppShortcutAction shortcut = (AppShortcutAction) PanelItem.createItem(1001);
        // Package and class joined by a colon, the same form the picker stores in preferences.
        shortcut.setComponentName("com.example.app:com.example.app.Main");
        shortcut.handleClick();
        assertEquals(new ComponentName("com.example.app", "com.example.app.Main"),
                shadowOf(app).getNextStartedActivity().getComponent());
    }

    @Test
    public void lockScreenLocksWithDeviceAdminAndOtherwiseAsksForIt() {
        // With no active admin, Lock Screen starts DummyActivity with request type 0 instead of
        // locking.
        PanelItem.createItem(10).handleClick();
        Intent request = shadowOf(app).getNextStartedActivity();
        assertEquals(0, request.getIntExtra("request_type_extra", -1));
        // setup takes the activity through creation so its dialog is showing; the positive button
        // must lead to the add-device-admin screen.
        DummyActivity dummy = Robolectric.buildActivity(DummyActivity.class, request).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The button's result is posted, so the looper must run before the started activity is
        // read.
        ShadowLooper.idleMainLooper();
        // The add-admin intent comes from the dummy activity, so it is read from that activity's
        // shadow, not the application's.
        Intent admin = shadowOf(dummy).getNextStartedActivity();
        ComponentName receiver = new ComponentName(app, AltiDeviceAdminReceiver.class);
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, admin.getAction());
        assertEquals(receiver, admin.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN));

        KeyguardManager keyguard = (KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE);
        assertFalse(keyguard.isKeyguardLocked());
        // With the receiver marked active, the next click locks, which Robolectric reports through
        // isKeyguardLocked.
        shadowOf((DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE)).setActiveAdmin(receiver);
        PanelItem.createItem(10).handleClick();
        assertTrue(keyguard.isKeyguardLocked());
    }

    @Test
    @Config(shadows = VolumeKeys.class)
    public void togglesFlipTheirStateVolumeStepsAndTorchNeedsCamera() {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        PanelItem wifiItem = PanelItem.createItem(8), bluetoothItem = PanelItem.createItem(11);
        PanelItem rotationItem = PanelItem.createItem(13);
        // Each pass sets Wi-Fi, Bluetooth and rotation to on, then to off, and expects one click
        // to invert each: the true pass goes on to off and the false pass goes off to on.
        for (boolean on : new boolean[]{true, false}) {
            wifi.setWifiEnabled(on);
            // Disabling first and enabling only on the true pass makes the adapter's state match
            // on before the click.
            bluetooth.disable();
            if (on) bluetooth.enable();
            Settings.System.putInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, on ? 1 : 0);
            wifiItem.handleClick();
            bluetoothItem.handleClick();
            rotationItem.handleClick();
            assertEquals(!on, wifi.isWifiEnabled());
            assertEquals(!on, bluetooth.isEnabled());
            // Rotation writes ACCELEROMETER_ROTATION as 1 or 0; the default of -1 exposes a
            // missing value.
            assertEquals(on ? 0 : 1, Settings.System.getInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, -1));
        }
        // With Bluetooth unsupported, the click must not throw and the item reports itself
        // unavailable.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);   // a device without Bluetooth
        bluetoothItem.handleClick();
        assertFalse(bluetoothItem.isAvailable());

        // The VolumeKeys shadow records these two clicks as a raise and then a lower.
        PanelItem.createItem(16).handleClick();
        PanelItem.createItem(17).handleClick();
        assertEquals(Arrays.asList(AudioManager.ADJUST_RAISE, AudioManager.ADJUST_LOWER),
                ((VolumeKeys) Shadow.extract(app.getSystemService(Context.AUDIO_SERVICE))).adjusted);

        // a missing permission opens PermissionActivity and the item does not act
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        // The flash feature is declared so hardware does not rule the torch out. The first click
        // lacks CAMERA, so it only asks for the permission.
        PanelItem torch = PanelItem.createItem(14);
        torch.handleClick();
        Intent ask = shadowOf(app).getNextStartedActivity();
        assertEquals("PermissionActivity", ask.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, ask.getStringArrayExtra("intent_key_permissions"));
        // Here isAvailable follows the torch's on state: false after the refused click, true after
        // the first permitted click and false after the second.
        assertFalse(torch.isAvailable());
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        torch.handleClick();
        assertTrue(torch.isAvailable());
        torch.handleClick();
        assertFalse(torch.isAvailable());
        // Permitted torch clicks start no activity.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void brightnessCyclesAutoHighMediumLow() {
        // The cycle starts from automatic mode.
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        PanelItem brightness = PanelItem.createItem(20);
        // Traced click by click: automatic to manual 255, then 120, then 20, then back to
        // automatic with the level left at 20 and no screen opened, then manual 255 again.
        int[] levels = {255, 120, 20, 20, 255};
        for (int i = 0; i < levels.length; i++) {
            brightness.handleClick();
            boolean auto = i == 3;
            assertEquals(levels[i], Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1));
            assertEquals(auto ? Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC : Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL,
                    Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, -1));
            Intent started = shadowOf(app).getNextStartedActivity();
            if (auto) assertNull(started);
            else {
                assertEquals("BrightnessControlActivity", started.getComponent().getShortClassName().replaceAll(".*\\.", ""));
                // Each manual step opens BrightnessControlActivity with the level over 255 as the
                // extra; for example, 120 gives about 0.47.
                assertEquals(levels[i] / 255f, started.getFloatExtra("brightness value", -1), 0);
            }
        }
    }

    @Test
    public void clearRamStopsBackgroundAppsAndReports() {
        // Runs AsyncTask work on the calling thread, so the cleanup completes inside handleClick;
        // the toast is shown once the looper is idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        // The name carries a ":remote" suffix; the package before the colon is the one expected to
        // be force-stopped.
        process.processName = "com.example.other:remote";
        ActivityManager activityManager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(activityManager).setProcesses(Collections.singletonList(process));
        PanelItem.createItem(19).handleClick();
        ShadowLooper.idleMainLooper();
        assertTrue(shadowOf(activityManager).isPackageForceStopped("com.example.other"));
        // The toast reports the freed memory in MB, which is 0 in this environment.
        assertEquals("Cleaned 0 MB", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void popupOpensThePanelAndHideTakesTheOverlayAway() {
        // The overlay permission must be granted before start can add any window.
        ShadowSettings.setCanDrawOverlays(true);
        FloatingTouchManager.getInstance().start();
        PanelItem.createItem(21).handleClick();
        // Popup replaces the dot window with the panel, so exactly one overlay window remains.
        assertEquals(1, overlays().size());
        assertNotNull(overlay(PanelView.class));
        PanelItem.createItem(22).handleClick();
        // Hide removes the overlay completely, leaving no window.
        assertTrue(overlays().isEmpty());
    }
}
