/*
 * Static utilities that read the application context from MvpApp, so they all need its onCreate to
 * have run. Screen width and height swap the long and short sides according to the orientation the
 * overlay service recorded, and fall back to the live configuration. needsAccessibilityPermission
 * both checks and, when the check fails, launches DummyActivity. takeScreenshot runs a shell tool
 * and then opens the preview.
 */
package com.pelrano.assistivetouch.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;

import com.pelrano.assistivetouch.MvpApp;
import com.pelrano.assistivetouch.R;
import com.pelrano.assistivetouch.service.AltiAccessibilityService;
import com.pelrano.assistivetouch.ui.dummy.DummyActivity;
import com.pelrano.assistivetouch.ui.screencapture.ScreenCapturePreview;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Static helpers over the application context: screen metrics, vibration, connectivity, the
 * toolbar back button, the accessibility check, the pre-Lollipop screenshot and the package manager
 * look-ups for the app shortcuts.
 */
public class AppUtils {

    /**
     * Recorded by the overlay service on each configuration change. Until then the current
     * configuration decides.
     */
    private static int orientation = Configuration.ORIENTATION_UNDEFINED;

    /**
     * Takes a Configuration orientation constant; storing ORIENTATION_UNDEFINED hands the choice
     * back to the live configuration.
     */
    public static void setOrientation(int orientation) {
        AppUtils.orientation = orientation;
    }

    private static boolean isLandscape() {
        // Anything but ORIENTATION_LANDSCAPE counts as portrait for the width and height below.
        int current = orientation != Configuration.ORIENTATION_UNDEFINED ? orientation
                : MvpApp.getContext().getResources().getConfiguration().orientation;
        return current == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * The long side of the screen in landscape, the short side otherwise.
     */
    public static int getScreenWidth() {
        DisplayMetrics metrics = MvpApp.getContext().getResources().getDisplayMetrics();
        // Built from min and max rather than widthPixels alone, so the result follows the recorded
        // orientation even when the metrics report the other one. On a 1080x1920 screen, landscape
        // gives width 1920 and height 1080 whichever way the metrics list them.
        return isLandscape() ? Math.max(metrics.widthPixels, metrics.heightPixels)
                : Math.min(metrics.widthPixels, metrics.heightPixels);
    }

    public static int getScreenHeight() {
        DisplayMetrics metrics = MvpApp.getContext().getResources().getDisplayMetrics();
        return isLandscape() ? Math.min(metrics.widthPixels, metrics.heightPixels)
                : Math.max(metrics.widthPixels, metrics.heightPixels);
    }

    public static int dpToPx(int dp) {
        // Rounds to the nearest pixel: at density 1.5, 10 dp gives 15 px and 3 dp gives 4.5, which
        // rounds to 5.
        return Math.round(dp * MvpApp.getContext().getResources().getDisplayMetrics().density);
    }

    /**
     * 0 when the system defines no status bar height.
     */
    public static int getStatusBarHeight() {
        Resources resources = MvpApp.getContext().getResources();
        // Looked up by name in the framework's resources; an id of 0 means the resource was not
        // found.
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    public static String getString(int resId) {
        return MvpApp.getContext().getString(resId);
    }

    public static void vibrate() {
        Vibrator vibrator = (Vibrator) MvpApp.getContext().getSystemService(Context.VIBRATOR_SERVICE);
        // A 50 ms pulse; this call requires the VIBRATE permission.
        vibrator.vibrate(50);
    }

    public static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        // No active network gives null, which counts as disconnected.
        return network != null && network.isConnected();
    }

    /**
     * The activity's layout must hold a view with id toolbar_back.
     */
    public static void setBackClickListener(Activity activity, View.OnClickListener listener) {
        activity.findViewById(R.id.toolbar_back).setOnClickListener(listener);
    }

    /**
     * True while AltiAccessibilityService is not among the enabled accessibility services. Then it
     * also opens DummyActivity's accessibility dialog, which leads the user to the settings.
     */
    public static boolean needsAccessibilityPermission() {
        Context context = MvpApp.getContext();
        ComponentName service = new ComponentName(context, AltiAccessibilityService.class);
        // A colon-separated list of flattened component names, or null when no service is enabled.
        String enabled = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        if (enabled != null) {
            for (String name : enabled.split(":")) {
                // Entries are unflattened and compared as components, so both the short and the
                // full class form match; a malformed entry unflattens to null and simply fails to
                // match.
                if (service.equals(ComponentName.unflattenFromString(name))) {
                    return false;
                }
            }
        }
        Intent intent = new Intent(context, DummyActivity.class);
        intent.putExtra("request_type_extra", 1);
        // NEW_TASK is required because the application context is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }

    /**
     * Screenshot before Lollipop, which has no capture API: the system's screencap tool writes the
     * image where ScreenCapture saves, then the preview opens. The tool needs system rights.
     */
    public static void takeScreenshot(Context context) {
        File dir = new File(Environment.getExternalStorageDirectory(), "Pictures/Screenshots");
        String path = new File(dir, "screenshot_"
                + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".png").getAbsolutePath();
        try {
            dir.mkdirs();
            // waitFor blocks until the screencap process exits, so the preview opens only after
            // the tool has finished.
            Runtime.getRuntime().exec(new String[]{"screencap", "-p", path}).waitFor();
        } catch (Exception e) {
            // Any exception, an interrupted wait included, ends the method before the preview
            // opens.
            e.printStackTrace();
            return;
        }
        Intent intent = new Intent(context, ScreenCapturePreview.class);
        intent.putExtra("image_path", path);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * @param pair package name and activity class name
     * @return null when no such activity is installed
     */
    public static ResolveInfo resolveActivity(PackageManager pm, String[] pair) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(pair[0], pair[1]));
        // An explicit component makes resolveActivity match only that one activity.
        return pm.resolveActivity(intent, 0);
    }

    /**
     * The activities that a launcher shows.
     */
    public static List<ResolveInfo> queryLaunchableApps(PackageManager pm) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // Lists the launcher activities of every package the package manager returns, including
        // this app's own.
        return pm.queryIntentActivities(intent, 0);
    }
}
