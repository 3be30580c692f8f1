/*
 * Panel item that opens the system airplane-mode settings on both tap and long press, and reports
 * whether airplane mode is on as its availability.
 */
package com.pelrano.assistivetouch.action;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.pelrano.assistivetouch.MvpApp;
import com.pelrano.assistivetouch.R;

public class AirplaneModeAction extends PanelItem {

    public AirplaneModeAction() {
        this.titleRes = R.string.action_airplane_mode;
        this.iconRes = R.drawable.ic_panel_airplane;
        clickable = true;
        longClickable = true;
    }

    @Override
    public void performAction() {
        Context c = MvpApp.getContext();
        // Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called from a context that
        // is not an activity.
        c.startActivity(new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    public void performLongAction() {
        Context c = MvpApp.getContext();
        c.startActivity(new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    public boolean isAvailable() {
        Context context = MvpApp.getContext();
        // The flag reads 1 when airplane mode is on; a missing value defaults to 0, so
        // availability is false.
        return (Settings.System.getInt(context.getContentResolver(),
                Settings.Global.AIRPLANE_MODE_ON, 0) == 1);
    }
}
