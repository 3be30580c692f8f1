/*
 * Panel item that locks the screen through DevicePolicyManager when AltiDeviceAdminReceiver is an
 * active device admin, and otherwise opens DummyActivity with request type 0. A long press does
 * nothing.
 */
package com.pelrano.assistivetouch.action;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.pelrano.assistivetouch.MvpApp;
import com.pelrano.assistivetouch.R;
import com.pelrano.assistivetouch.receiver.AltiDeviceAdminReceiver;
import com.pelrano.assistivetouch.ui.dummy.DummyActivity;

public class LockScreenAction extends PanelItem {

    public LockScreenAction() {
        this.titleRes = R.string.action_lock_screen;
        this.iconRes = R.drawable.ic_panel_lock;
        clickable = true;
    }

    @Override
    public void performAction() {
        Context context = MvpApp.getContext();
        DevicePolicyManager policyManager =
                (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        // lockNow is permitted only for an active device admin, so this check has to come first.
        boolean active = policyManager.isAdminActive(new ComponentName(context
                .getApplicationContext(), AltiDeviceAdminReceiver.class));
        if (active) {
            policyManager.lockNow();
        } else {
            // Without admin rights this tap only opens DummyActivity; the screen is not locked on
            // this tap.
            Intent intent = new Intent(context.getApplicationContext(), DummyActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("request_type_extra", 0);
            context.getApplicationContext().startActivity(intent);
        }
    }

    @Override
    public void performLongAction() {

    }
}
