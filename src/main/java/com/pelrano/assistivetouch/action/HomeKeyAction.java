/*
 * Panel item whose tap opens the home screen and whose long press toggles the recent-apps screen.
 * Before Android O, the toggle calls the status bar service by reflection. From O on, it starts
 * AltiAccessibilityService with recentAction, but only when AppUtils reports that accessibility
 * permission is not still needed.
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

public class HomeKeyAction extends PanelItem {

    public HomeKeyAction() {
        titleRes = R.string.action_home_press;
        iconRes = R.drawable.ic_panel_home;
        clickable = true;
        longClickable = true;
    }

    @Override
    public void performAction() {
        // ACTION_MAIN with CATEGORY_HOME resolves to the current home screen app.
        Intent main = new Intent(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_HOME);
        main.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MvpApp.getContext().startActivity(main);
    }

    @Override
    public void performLongAction() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // toggle recent apps through the hidden status bar service
            try {
                Class<?> serviceManagerClass = Class.forName("android.os.ServiceManager");
                Method getService = serviceManagerClass.getMethod("getService", String.class);
                IBinder binder = (IBinder) getService.invoke(serviceManagerClass, "statusbar");
                Class<?> statusBarClass = Class.forName(
                        "com.android.internal.statusbar.IStatusBarService");

                // The first nested class of IStatusBarService is used as its stub, and its static
                // asInterface wraps the raw binder in a callable object.
                Class<?> statusBarIfc = statusBarClass.getClasses()[0];
                Method asInterface = statusBarIfc.getMethod("asInterface", IBinder.class);
                Object statusBarObject = asInterface.invoke(null, binder);
                Method expandRecent = statusBarIfc.getMethod("toggleRecentApps");
                expandRecent.invoke(statusBarObject);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            if (!AppUtils.needsAccessibilityPermission()) {
                Context context = MvpApp.getContext();

                Intent intent = new Intent(context, AltiAccessibilityService.class);
                intent.setAction(AltiAccessibilityService.recentAction);
                context.startService(intent);
            }
        }
    }
}
