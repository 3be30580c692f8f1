/*
 * Panel entry that opens the recent-apps screen. It is marked both clickable and long-clickable,
 * but its long action is empty.
 */
package com.pelrano.assistivetouch.action;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.pelrano.assistivetouch.MvpApp;
import com.pelrano.assistivetouch.R;
import com.pelrano.assistivetouch.service.AltiAccessibilityService;
import com.pelrano.assistivetouch.util.AppUtils;

import java.lang.reflect.Method;

public class RecentAppsItem extends PanelItem {

    public RecentAppsItem() {
        iconRes = R.drawable.ic_panel_recent;
        titleRes = R.string.action_recent_task;
        clickable = true;
        longClickable = true;
    }

    @Override
    public void performAction() {
        // Before Android O, the hidden status bar service is reached by reflection. From O on, the
        // accessibility service handles the request, and only that path checks needsAccessibilityPermission.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            try {
                // ServiceManager.getService is called by reflection to fetch the binder registered
                // under the name statusbar.
                Class<?> serviceManagerClass = Class.forName("android.os.ServiceManager");
                Method getService = serviceManagerClass.
                        getMethod("getService", String.class);
                IBinder iBinder = (IBinder) getService.invoke(serviceManagerClass, "statusbar");
                Class<?> statusBarClass = Class.forName("com.android.internal.statusbar.IStatusBarService");

                // The first nested class of the status bar interface is taken as its Stub. Its
                // asInterface turns the raw binder into a proxy on which toggleRecentApps can be
                // invoked.
                Class<?> classes[] = statusBarClass.getClasses();
                Class<?> stubClass = classes[0];
                Method asInterface = stubClass.getMethod("asInterface", IBinder.class);
                Object stubObject = asInterface.invoke(null, iBinder);
                Method toggleRecentApps = stubClass.getMethod("toggleRecentApps");
                toggleRecentApps.invoke(stubObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (!AppUtils.needsAccessibilityPermission()) {
                Context context = MvpApp.getContext();

                Intent serviceIntent = new Intent(context, AltiAccessibilityService.class);
                // recentAction tells the accessibility service which request this is.
                serviceIntent.setAction(AltiAccessibilityService.recentAction);

                context.startService(serviceIntent);
            }
        }
    }

    @Override
    public void performLongAction() {

    }

}
