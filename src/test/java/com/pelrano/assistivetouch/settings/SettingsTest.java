/*
 * Tests the main settings screen through its preference fragment and toolbar buttons. Each test
 * calls open, which stores the activity in the field that pref, click and nextStarted read, so
 * open must come first; reopening replaces the field. Preferences are found by their key string in
 * the fragment hosted in first_setting_container. Started intents are drained from the shadow
 * queue one at a time. Overlay permission is set per test through ShadowSettings, and it decides
 * whether opening the screen starts the service or asks for the permission.
 */
package com.pelrano.assistivetouch.settings;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.preference.ListPreference;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.preference.SwitchPreferenceCompat;
import android.view.View;
import android.widget.ListView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.billingclient.api.BillingConnection;
import com.pelrano.assistivetouch.AppTestBase;
import com.pelrano.assistivetouch.R;
import com.pelrano.assistivetouch.action.PanelItem;
import com.pelrano.assistivetouch.prefs.AssistPrefs;
import com.pelrano.assistivetouch.prefs.DotPrefs;
import com.pelrano.assistivetouch.prefs.PanelPrefs;
import com.pelrano.assistivetouch.prefs.TouchMenuPrefs;
import com.pelrano.assistivetouch.receiver.AltiDeviceAdminReceiver;
import com.pelrano.assistivetouch.service.AssistiveTouchService;
import com.pelrano.assistivetouch.ui.privacy.PrivacyActivity;
import com.pelrano.assistivetouch.ui.settings.DotSettingActivity;
import com.pelrano.assistivetouch.ui.settings.LayoutSettingActivity;
import com.pelrano.assistivetouch.ui.settings.SettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsTest extends AppTestBase {

    private SettingActivity activity;

    /**
     * Idling after setup lets anything posted during creation run before the test inspects the
     * screen.
     */
    private SettingActivity open() {
        activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @SuppressWarnings("unchecked")
    private <T extends Preference> T pref(int key) {
        // The key resource id is resolved to its string because preferences are looked up by key
        // text. Because the cast is unchecked, a wrong type only fails at the assignment in the
        // caller.
        return (T) ((PreferenceFragmentCompat) activity.getSupportFragmentManager()
                .findFragmentById(R.id.first_setting_container)).findPreference(activity.getString(key));
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private String nextStarted() {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // An explicit intent is named by its target class, and an implicit one by its action and
        // data string, as in the DELETE action followed by package:<name>.
        return next.getComponent() != null ? next.getComponent().getClassName() : next.getAction() + " " + next.getDataString();
    }

    @Test
    public void enableSwitchOffStopsTheOverlay() {
        ShadowSettings.setCanDrawOverlays(true);
        open();
        // With overlays allowed, opening the screen starts the service. The test creates the
        // service from that same intent, so exactly one overlay, the dot, is up.
        Intent start = shadowOf(activity.getApplication()).getNextStartedService();
        Robolectric.buildService(AssistiveTouchService.class, start).create().startCommand(0, 1);
        assertEquals(1, overlays().size());

        SwitchPreferenceCompat enable = pref(R.string.pref_key_assistive_enable);
        // Turning the switch off removes every overlay and stores the disabled state.
        enable.performClick();
        assertEquals(0, overlays().size());
        assertFalse(enable.isChecked());
        assertFalse(AssistPrefs.getInstance().isTouchEnabled());
    }

    @Test
    public void gestureListsOfferTheChoicesAndStoreThePick() {
        open();
        // Index 0 of the gesture choices is never picked: the i-th list takes choice i + 1, so
        // single tap, double tap and long press end with choices[1], [2] and [3].
        int[] choices = TouchMenuPrefs.getInstance().getGestureChoices();
        int[] keys = {R.string.pref_key_single_tap, R.string.pref_key_double_tap, R.string.pref_key_long_press};
        for (int i = 0; i < keys.length; i++) {
            ListPreference list = pref(keys[i]);
            list.performClick();
            ShadowLooper.idleMainLooper();
            ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
            assertEquals(choices.length, items.getAdapter().getCount());
            // performItemClick at position i + 1 selects that entry in the list dialog, and the
            // list summary then shows the chosen item's title.
            items.performItemClick(null, i + 1, i + 1);
            ShadowLooper.idleMainLooper();
            assertEquals(activity.getString(PanelItem.createItem(choices[i + 1]).getTitleRes()), list.getSummary());
        }
        TouchMenuPrefs menu = TouchMenuPrefs.getInstance();
        assertEquals(choices[1], menu.getSingleTapAction());
        assertEquals(choices[2], menu.getDoubleTapAction());
        assertEquals(choices[3], menu.getLongPressAction());
    }

    @Test
    public void switchesStoreTheirValues() {
        open();
        // All four switches start off, so a single click turns each one on.
        for (int key : new int[]{R.string.pref_key_fix_position, R.string.pref_key_pause_landscape,
                R.string.pref_key_pause_fullscreen, R.string.pref_key_vibrate_touch}) {
            SwitchPreferenceCompat toggle = pref(key);
            toggle.performClick();
            assertTrue(toggle.isChecked());
        }
        assertTrue(PanelPrefs.getInstance().isPanelFixPosition());
        assertTrue(DotPrefs.getInstance().isPauseLandscape());
        assertTrue(DotPrefs.getInstance().isPauseFullscreen());
        assertTrue(AssistPrefs.getInstance().isVibrateEnabled());
    }

    @Test
    public void entriesOpenTheirScreensThroughTheInterstitial() {
        ShadowSettings.setCanDrawOverlays(true);
        open();
        int[] keys = {R.string.pref_key_privacy_policy, R.string.pref_key_icon_size, R.string.pref_key_icon_color,
                R.string.pref_key_menu_layout, R.string.pref_key_menu_color};
        Class<?>[] screens = {PrivacyActivity.class, DotSettingActivity.class, DotSettingActivity.class,
                LayoutSettingActivity.class, LayoutSettingActivity.class};
        for (int i = 0; i < keys.length; i++) {
            // The target screen only starts once the main looper has run, so each click is
            // followed by an idle. Icon size and icon colour both open DotSettingActivity; menu
            // layout and menu colour both open LayoutSettingActivity.
            pref(keys[i]).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(screens[i].getName(), nextStarted());
        }
    }

    @Test
    public void uninstallDropsAnActiveDeviceAdminFirst() {
        ShadowSettings.setCanDrawOverlays(true);
        open();
        String uninstall = Intent.ACTION_DELETE + " package:" + activity.getPackageName();
        // With no active device admin, the done button starts the uninstall straight away.
        click(R.id.toolbar_done);
        assertEquals(uninstall, nextStarted());

        ComponentName admin = new ComponentName(activity, AltiDeviceAdminReceiver.class);
        DevicePolicyManager policy = (DevicePolicyManager) activity.getSystemService(Context.DEVICE_POLICY_SERVICE);
        // Once the app's admin receiver is active, the uninstall is held back. The dialog's
        // positive button removes the admin and only then starts the uninstall.
        shadowOf(policy).setActiveAdmin(admin);
        click(R.id.toolbar_done);
        assertNull(shadowOf(activity).getNextStartedActivity());
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertFalse(policy.isAdminActive(admin));
        assertEquals(uninstall, nextStarted());
    }

    @Test
    public void firstBackAndTheRateButtonShowThePrompt() {
        ShadowSettings.setCanDrawOverlays(true);
        // The first back press shows the prompt instead of finishing; the negative answer then
        // finishes the activity.
        open().onBackPressed();
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertFalse(activity.isFinishing());
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());

        // On a fresh open, the rate button shows the same prompt. The positive answer opens the
        // store page and turns off isShowRating, after which back finishes right away with no
        // prompt.
        open();
        click(R.id.toolbar_rate);
        prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Intent.ACTION_VIEW + " market://details?id=com.pelrano.assistivetouch", nextStarted());
        assertFalse(AssistPrefs.getInstance().isShowRating());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void removeAdsEndsUnpaidAndAnOwnedPurchaseHidesTheAds() {
        open();
        // With no owned purchase, the remove-ads button leaves ads on and the ad container shown.
        click(R.id.toolbar_ads);
        assertTrue(AssistPrefs.getInstance().isAdEnabled());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_ad_container).getVisibility());

        // Once remove_ad is owned, the next open picks up the purchase and hides the ads.
        BillingConnection.addOwnedPurchase("remove_ad");
        open();
        assertFalse(AssistPrefs.getInstance().isAdEnabled());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_ad_container).getVisibility());
    }

    @Test
    public void overlayPermissionIsRequestedAndItsGrantStartsTheService() {
        open();
        // Without overlay permission, opening the screen asks for it with request code 102 and
        // does not start the service.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, request.intent.getAction());
        assertEquals(102, request.requestCode);
        assertNull(shadowOf(activity.getApplication()).getNextStartedService());

        ShadowSettings.setCanDrawOverlays(true);
        // The result is RESULT_CANCELED, yet the service starts. The permission is granted in
        // ShadowSettings first, so on return the screen checks the permission itself rather than
        // the result code.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertEquals(AssistiveTouchService.class.getName(),
                shadowOf(activity.getApplication()).getNextStartedService().getComponent().getClassName());

        // Below M overlays need no grant: switching on starts the service.
        ShadowSettings.setCanDrawOverlays(false);
        SwitchPreferenceCompat enable = pref(R.string.pref_key_assistive_enable);
        // This click turns the switch off. The next one, made with SDK_INT forced to 22, turns it
        // back on.
        enable.performClick();
        int sdk = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.LOLLIPOP_MR1);
        try {
            enable.performClick();
        } finally {
            // SDK_INT is a static field shared by every test in the run, so it is restored in
            // finally even if the click throws.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        // Below M no permission request is made, and the service starts even though
        // canDrawOverlays is false.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals(AssistiveTouchService.class.getName(),
                shadowOf(activity.getApplication()).getNextStartedService().getComponent().getClassName());
    }
}
