package com.pelrano.assistivetouch.action;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.pelrano.assistivetouch.MvpApp;
import com.pelrano.assistivetouch.R;

public class BluetoothAction extends PanelItem {

    public BluetoothAction() {
        this.titleRes = R.string.action_bluetooth;
        this.iconRes = R.drawable.ic_panel_bluetooth;
        this.toggleable = true;
        longClickable = true;
    }

    /**
     * Toggles the default adapter and mirrors the requested state in active. On a device without
     * Bluetooth the default adapter is null and nothing happens.
     */
    @Override
    public void performAction() {
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        if (bluetooth == null) {
            return;
        }
        if (bluetooth.isEnabled()) {
            bluetooth.disable();
            active = false;
        } else {
            bluetooth.enable();
            active = true;
        }
    }

    /**
     * Here availability means Bluetooth is currently enabled; a device without it has none.
     */
    @Override
    public boolean isAvailable() {
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        return bluetooth != null && bluetooth.isEnabled();
    }

    @Override
    public void performLongAction() {
        Context c = MvpApp.getContext();
        c.startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS).
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
