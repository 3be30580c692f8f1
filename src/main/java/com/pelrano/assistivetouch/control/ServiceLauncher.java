/*
 * Lazily created singleton that starts AssistiveTouchService and stops its overlay. launch does
 * nothing unless the touch is enabled in AssistPrefs. When a foreground start is requested, it
 * opens StartServiceActivity; otherwise it starts the service directly. stop works only after
 * setService has supplied the service; it calls stopOverlay and clears the reference, so a second
 * call does nothing.
 */
package com.pelrano.assistivetouch.control;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.pelrano.assistivetouch.MvpApp;
import com.pelrano.assistivetouch.prefs.AssistPrefs;
import com.pelrano.assistivetouch.service.AssistiveTouchService;
import com.pelrano.assistivetouch.ui.dummy.StartServiceActivity;

public class ServiceLauncher {

    private static ServiceLauncher instance;

    private AssistiveTouchService service;

    private ServiceLauncher() {
    }

    public static ServiceLauncher getInstance() {
        if (instance == null)
            instance = new ServiceLauncher();

        return instance;
    }

    public void start() {
        launch(false);
    }

    public void startForeground() {
        // Below Android O this method does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Context context = MvpApp.getContext();

            Intent intent = new Intent(context.getApplicationContext(), AssistiveTouchService.class);
            // setPackage keeps the intent within this app.
            intent.setPackage(context.getPackageName());
            // Android requires a service started this way to call startForeground shortly
            // afterwards.
            context.startForegroundService(intent);
        }
    }

    public void launch(boolean startForeground) {
        Context context = MvpApp.getContext();

        if (!AssistPrefs.getInstance().isTouchEnabled())
            return;

        if (startForeground) {
            Intent intent = new Intent(context, StartServiceActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(context.getApplicationContext(), AssistiveTouchService.class);
            intent.setPackage(context.getPackageName());
            context.startService(intent);
        }
    }

    public void setService(AssistiveTouchService service) {
        this.service = service;
    }

    public void stop() {
        if (service != null) {
            service.stopOverlay();
            service = null;
        }
    }
}
