package com.pelrano.assistivetouch.util;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

/**
 * Package manager look-ups for the app shortcuts.
 */
public class AppUtils2 {

    /**
     * @param pair package name and activity class name
     * @return null when no such activity is installed
     */
    public static ResolveInfo resolveActivity(PackageManager pm, String[] pair) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(pair[0], pair[1]));
        return pm.resolveActivity(intent, 0);
    }

    /**
     * The activities that a launcher shows.
     */
    public static List<ResolveInfo> queryLaunchableApps(PackageManager pm) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        return pm.queryIntentActivities(intent, 0);
    }
}
