/*
 * Starts the service through ServiceLauncher for every broadcast it receives, without looking at
 * the intent or its action.
 */
package com.pelrano.assistivetouch.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelrano.assistivetouch.control.ServiceLauncher;

public class BootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ServiceLauncher.getInstance().launch(true);
    }
}
