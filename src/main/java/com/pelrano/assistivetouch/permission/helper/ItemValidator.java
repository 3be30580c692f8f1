/*
 * Keeps one pending PermissionCallback in a static field. A request method stores the callback and
 * starts either the runtime permission dialog or the write-settings screen. The host activity must
 * pass its result callbacks to the matching handle method, which turns them into a single granted
 * or denied answer. A second request made before the first is answered replaces the stored
 * callback. Request codes 200 and 201 keep the two paths apart.
 */
package com.pelrano.assistivetouch.permission.helper;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.pelrano.assistivetouch.MvpApp;

/**
 * Checks and requests the permissions of panel items. WRITE_SETTINGS is the special one: it is
 * granted on its own settings screen, not through the runtime permission dialog. One request runs
 * at a time; its callback is answered once and then dropped.
 */
public class ItemValidator {

    private static final int REQUEST_PERMISSIONS = 200;
    private static final int REQUEST_SPECIAL_PERMISSION = 201;

    private static PermissionCallback callback;

    /**
     * True when every permission is granted. Before Android M all of them are granted at install.
     */
    public static boolean hasPermissions(String[] permissions) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        Context context = MvpApp.getContext();
        for (String permission : permissions) {
            // A write-settings grant shows up through Settings.System.canWrite, not through
            // checkSelfPermission.
            boolean granted = isSpecialPermission(permission) ? Settings.System.canWrite(context)
                    : ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
            // Stops at the first missing permission; an empty array returns true.
            if (!granted) {
                return false;
            }
        }
        return true;
    }

    public static boolean isSpecialPermission(String permission) {
        return Manifest.permission.WRITE_SETTINGS.equals(permission);
    }

    /**
     * The answer comes to the activity's onRequestPermissionsResult, which hands it to
     * handleRequestPermissionsResult.
     */
    public static void requestPermissions(Activity activity, String[] permissions, PermissionCallback callback) {
        ItemValidator.callback = callback;
        // All runtime requests share code 200, so only one can be outstanding if the answers are
        // to be told apart.
        ActivityCompat.requestPermissions(activity, permissions, REQUEST_PERMISSIONS);
    }

    /**
     * Opens this package's modify-system-settings screen. The return comes to the activity's
     * onActivityResult, which hands it to handleActivityResult.
     */
    public static void requestSpecialPermission(Activity activity, PermissionCallback callback) {
        ItemValidator.callback = callback;
        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                Uri.parse("package:" + activity.getPackageName()));
        // Started from the activity, so the result comes back to that activity's onActivityResult.
        activity.startActivityForResult(intent, REQUEST_SPECIAL_PERMISSION);
    }

    /**
     * The settings screen returns no result code worth reading, so the permission itself is
     * checked.
     */
    public static void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_SPECIAL_PERMISSION) {
            answer(Settings.System.canWrite(MvpApp.getContext()));
        }
    }

    /**
     * Empty results mean the request was cancelled, which counts as denied.
     */
    public static void handleRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_PERMISSIONS) {
            // With results {GRANTED, DENIED}, the AND turns false at the second entry; a single
            // denial denies the whole request.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            answer(granted);
        }
    }

    private static void answer(boolean granted) {
        // The callback is cleared before it runs, so a callback that starts another request from
        // inside keeps the new callback that request stores.
        PermissionCallback pending = callback;
        callback = null;
        if (granted) {
            pending.onPermissionsGranted();
        } else {
            pending.onPermissionsDenied();
        }
    }
}
