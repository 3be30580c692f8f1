/*
 * Reacts to a single broadcast action by calling stop() on ServiceLauncher's shared instance;
 * broadcasts with any other action do nothing.
 */
package com.pelrano.assistivetouch.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelrano.assistivetouch.control.ServiceLauncher;

/**
 * Receives the overlay notification's Stop button and stops the overlay.
 */
public class NotificationClickReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The literal comes first, so an intent with no action compares false instead of throwing.
        if ("com.pelrano.assistivetouch.ACTION_STOP".equals(intent.getAction())) {
            ServiceLauncher.getInstance().stop();
        }
    }
}
