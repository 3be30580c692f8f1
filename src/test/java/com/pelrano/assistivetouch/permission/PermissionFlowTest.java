/*
 * An item that lacks a permission starts PermissionActivity; clickWithoutPermission checks that
 * request's extras and builds the activity from it. Runtime permissions are asked for with
 * requestPermissions and finish the activity on any answer. WRITE_SETTINGS instead opens its own
 * settings screen, is judged by the WRITE_SETTINGS app op and finishes when that screen returns.
 * The last test pins ItemValidator.hasPermissions: every listed permission must be held, and
 * WRITE_SETTINGS counts only through the app op.
 */
package com.pelrano.assistivetouch.permission;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Process;
import android.provider.Settings;

import com.pelrano.assistivetouch.AppTestBase;
import com.pelrano.assistivetouch.R;
import com.pelrano.assistivetouch.action.PanelItem;
import com.pelrano.assistivetouch.permission.helper.ItemValidator;
import com.pelrano.assistivetouch.ui.dummy.PermissionActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * An item that lacks its permission opens PermissionActivity, which asks for it and
 * finishes on the answer.
 */
public class PermissionFlowTest extends AppTestBase {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Runs the item; returns the PermissionActivity it opened, created as the system would. */
    private PermissionActivity clickWithoutPermission(int type, String[] permissions, String explanation) {
        // A new item each time, so no state carries over from an earlier click.
        PanelItem.createItem(type).handleClick();
        Intent ask = shadowOf(app).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), ask.getComponent().getClassName());
        assertArrayEquals(permissions, ask.getStringArrayExtra("intent_key_permissions"));
        assertEquals(explanation, ask.getStringExtra("intent_key_permission_explain"));
        // The item's own action must not have started anything besides the request.
        assertNull(shadowOf(app).getNextStartedActivity()); // the item's own action did not run
        // setup runs the activity's creation, where it makes its request.
        return Robolectric.buildActivity(PermissionActivity.class, ask).setup().get();
    }

    /** The user's choice on the modify-system-settings screen, which Settings.System.canWrite reads. */
    private void writeSettings(int mode) {
        // Sets the WRITE_SETTINGS app op for this app's uid and package: MODE_ERRORED refuses and
        // MODE_ALLOWED grants.
        shadowOf((AppOpsManager) app.getSystemService(Application.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), mode);
    }

    @Test
    public void runtimePermissionIsRequestedAndTheAnswerFinishes() {
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Type 18 (Screenshot) needs storage write access and sends no explanation text.
        PermissionActivity activity = clickWithoutPermission(18, storage, null);
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(storage, request.requestedPermissions);
        // The activity stays open until the answer arrives.
        assertFalse(activity.isFinishing());
        // A denial still finishes the activity.
        activity.onRequestPermissionsResult(request.requestCode, storage,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(activity.isFinishing());
    }

    @Test
    public void writeSettingsOpensItsSettingsScreenAndItsReturnFinishes() {
        // Refused first, so Brightness (type 20) has to ask.
        writeSettings(AppOpsManager.MODE_ERRORED);
        PermissionActivity activity = clickWithoutPermission(20, new String[]{Manifest.permission.WRITE_SETTINGS},
                app.getString(R.string.write_settings_permission_details));
        // No runtime request is made; the activity opens the modify-settings screen for this
        // package instead.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        Intent screen = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, screen.getAction());
        assertEquals("package:" + app.getPackageName(), screen.getDataString());
        writeSettings(AppOpsManager.MODE_ALLOWED);
        // After granting, even a cancelled return from the screen finishes the activity.
        shadowOf(activity).receiveResult(screen, Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void hasPermissionsRules() {
        String camera = Manifest.permission.CAMERA;
        String writeSettings = Manifest.permission.WRITE_SETTINGS;
        writeSettings(AppOpsManager.MODE_ERRORED);
        // CAMERA is not yet granted.
        assertFalse(ItemValidator.hasPermissions(new String[]{camera}));
        shadowOf(app).grantPermissions(camera, writeSettings);
        assertTrue(ItemValidator.hasPermissions(new String[]{camera}));
        // WRITE_SETTINGS is granted on its own screen only: the runtime grant does not count.
        assertFalse(ItemValidator.hasPermissions(new String[]{camera, writeSettings}));
        writeSettings(AppOpsManager.MODE_ALLOWED);
        assertTrue(ItemValidator.hasPermissions(new String[]{camera, writeSettings}));
        shadowOf(app).denyPermissions(camera);
        // The order of the list does not matter: losing CAMERA fails the check even when it is
        // listed second.
        assertFalse(ItemValidator.hasPermissions(new String[]{writeSettings, camera}));
    }
}
