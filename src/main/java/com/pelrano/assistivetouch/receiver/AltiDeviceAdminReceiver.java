/*
 * Receives device-admin lifecycle and password callbacks and passes each one to the superclass
 * first. All of them except onEnabled then write the callback's name through Logger.
 */
package com.pelrano.assistivetouch.receiver;

import android.app.admin.DeviceAdminReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelrano.assistivetouch.util.Logger;

public class AltiDeviceAdminReceiver extends DeviceAdminReceiver {

    /**
     * Unlike the other callbacks here, enabling the admin writes nothing to the log.
     */
    @Override
    public void onEnabled(Context context, Intent intent) {
        super.onEnabled(context, intent);
    }

    @Override
    public void onDisabled(Context context, Intent intent) {
        super.onDisabled(context, intent);
        Logger.log("onDisabled");
    }

    @Override
    public void onPasswordChanged(Context context, Intent intent) {
        super.onPasswordChanged(context, intent);
        Logger.log("onPasswordChanged");
    }

    @Override
    public void onPasswordFailed(Context context, Intent intent) {
        super.onPasswordFailed(context, intent);
        Logger.log("onPasswordFailed");
    }

    @Override
    public void onPasswordSucceeded(Context context, Intent intent) {
        super.onPasswordSucceeded(context, intent);
        Logger.log("onPasswordSucceeded");
    }
}
