/*
 * Panel item that toggles Wi-Fi on tap, stores the requested state in active, reports whether
 * Wi-Fi is enabled as its availability, and opens Wi-Fi settings on long press.
 */
package com.pelrano.assistivetouch.action;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import com.pelrano.assistivetouch.MvpApp;
import com.pelrano.assistivetouch.R;

public class WifiAction extends PanelItem {

    public WifiAction() {
        this.titleRes = R.string.action_wifi;
        this.iconRes = R.drawable.ic_panel_wifi;
        this.toggleable = true;
        longClickable = true;
    }

    @Override
    public void performAction() {
        Context context = MvpApp.getContext();
        // WifiManager is taken from the application context, so it does not hold on to a
        // shorter-lived context.
        WifiManager wifiManager = (WifiManager) context.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        if (wifiManager.isWifiEnabled()) {
            // active follows the requested state, not the boolean that setWifiEnabled returns.
            wifiManager.setWifiEnabled(false);
            active = false;
        } else {
            wifiManager.setWifiEnabled(true);
            active = true;
        }
    }

    @Override
    public boolean isAvailable() {
        Context context = MvpApp.getContext();
        WifiManager manager = (WifiManager) context.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        return manager.isWifiEnabled();
    }

    @Override
    public void performLongAction() {
        Context c = MvpApp.getContext();
        c.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS).
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
