/*
 * Panel item that opens location settings on both tap and long press, and reports whether location
 * is on as its availability. From KitKat on it reads LOCATION_MODE; earlier versions check the
 * list of allowed providers.
 */
package com.pelrano.assistivetouch.action;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.pelrano.assistivetouch.MvpApp;
import com.pelrano.assistivetouch.R;

public class LocationAction extends PanelItem {

    public LocationAction() {
        this.iconRes = R.drawable.ic_panel_location;
        this.titleRes = R.string.tool_location;
        this.toggleable = true;
        clickable = true;
        longClickable = true;
    }

    @Override
    public void performAction() {
        Context c = MvpApp.getContext();
        c.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    public void performLongAction() {
        Context c = MvpApp.getContext();
        c.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    public boolean isAvailable() {
        Context context = MvpApp.getContext();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int locationMode;
            try {
                // Any mode other than LOCATION_MODE_OFF, such as battery saving or high accuracy,
                // counts as on, and a missing setting counts as off.
                locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
                return locationMode != Settings.Secure.LOCATION_MODE_OFF;
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                return false;
            }
        } else {
            String locationProviders = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            // The value lists the enabled providers, so any non-empty string means at least one
            // provider is on.
            return !TextUtils.isEmpty(locationProviders);
        }
    }
}
