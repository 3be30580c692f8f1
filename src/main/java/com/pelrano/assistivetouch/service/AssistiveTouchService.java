/*
 * Foreground service that hosts the floating touch overlay. Each start command registers the
 * service with ServiceLauncher and creates and starts the FloatingTouchManager singleton only if
 * none is held yet. It then marks touch as enabled and shows a notification with open-settings and
 * stop actions. Any exception instead clears the registration and stops the service, and
 * stopOverlay undoes the start steps. On orientation changes the overlay is either paused or
 * resumed, when landscape pausing is preferred, or the orientation is stored and the overlay
 * repositioned.
 */
package com.pelrano.assistivetouch.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.pelrano.assistivetouch.MvpApp;
import com.pelrano.assistivetouch.R;
import com.pelrano.assistivetouch.control.ServiceLauncher;
import com.pelrano.assistivetouch.prefs.AssistPrefs;
import com.pelrano.assistivetouch.prefs.DotPrefs;
import com.pelrano.assistivetouch.receiver.NotificationClickReceiver;
import com.pelrano.assistivetouch.ui.settings.SettingActivity;
import com.pelrano.assistivetouch.util.AppUtils;
import com.pelrano.assistivetouch.widget.FloatingTouchManager;

import java.util.Random;

public class AssistiveTouchService extends Service {

    /**
     * Picked once when the class loads, from a Random seeded with the current time. It stays fixed
     * for the life of the process, so every startForeground call reuses the same id.
     */
    private static final int notificationId = new Random(System.currentTimeMillis()).nextInt() + 1000;

    /**
     * Null before the first successful start and again after stopOverlay; the null check in
     * startOverlay keeps the manager from being started twice.
     */
    FloatingTouchManager touchManager;
    private AssistPrefs prefs = AssistPrefs.getInstance();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            startOverlay();
        }
        catch (Exception ex) {
            ServiceLauncher.getInstance().setService(null);
            stopSelf();
        }
        // START_STICKY asks the system to recreate the service if its process is killed while it
        // is running.
        return START_STICKY;
    }

    private void startOverlay() {
        // Registration happens before the overlay starts, so a failure in any later step is caught
        // by onStartCommand, which clears it.
        ServiceLauncher.getInstance().setService(this);
        if (touchManager == null) {
            touchManager = FloatingTouchManager.getInstance();
            touchManager.start();
        }

        prefs.setTouchEnabled(true);
        // Runs on every start command with the same id, so repeated starts replace one
        // notification instead of adding another.
        startForeground(notificationId, buildNotification());
    }

    /**
     * The preference is set to false before the teardown. The foreground notification is removed
     * (true) before stopSelf ends the service.
     */
    public void stopOverlay() {
        prefs.setTouchEnabled(false);
        if (touchManager != null) {
            touchManager.destroy();
            touchManager = null;
        }

        stopForeground(true);
        stopSelf();
    }

    private Notification buildNotification() {
        // Main Pending Intent
        PendingIntent mainActivityIntent = PendingIntent.getActivity(this, 0,
                new Intent(this, SettingActivity.class), 0);

        // The stop button sends a broadcast with this action to NotificationClickReceiver.
        Intent broadcastIntent = new Intent(this, NotificationClickReceiver.class);
        broadcastIntent.setAction("com.pelrano.assistivetouch.ACTION_STOP");
        PendingIntent stopIntent = PendingIntent.getBroadcast(this, 0, broadcastIntent, 0);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_circle_p)
                .setContentTitle(MvpApp.getContext().getString(R.string.app_name))
                .setContentText(MvpApp.getContext().getString(R.string.notification_stop_application_content))
                .setPriority(Notification.PRIORITY_MIN)
                .setContentIntent(mainActivityIntent)
                .addAction(R.drawable.ic_circle_p, getString(R.string.stop), stopIntent);

        return builder.build();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Orientation is read from the current resources, not from newConfig.
        int orientation = getResources().getConfiguration().orientation;
        // With pause-on-landscape set and a manager present, landscape pauses and portrait
        // resumes, and both return before repositioning. Otherwise landscape falls through into
        // the portrait check, whose condition is the same and also false. Then both cases, and any
        // other orientation, reach the repositioning step below.
        switch (orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                if (touchManager != null && DotPrefs.getInstance().isPauseLandscape()) {
                    touchManager.setPaused(true);
                    return;
                }

            case Configuration.ORIENTATION_PORTRAIT:
                if (touchManager != null && DotPrefs.getInstance().isPauseLandscape()) {
                    touchManager.setPaused(false);
                    return;
                }
        }
        if (touchManager != null) {
            AppUtils.setOrientation(orientation);
            touchManager.setPosition(orientation);
        }
    }
}
