/*
 * Panel entry that asks the app's accessibility service to carry out its power action by starting
 * the service with the powerAction intent action. The long action is empty.
 */
package com.pelrano.assistivetouch.action;

import android.content.Context;
import android.content.Intent;

import com.pelrano.assistivetouch.MvpApp;
import com.pelrano.assistivetouch.R;
import com.pelrano.assistivetouch.service.AltiAccessibilityService;
import com.pelrano.assistivetouch.util.AppUtils;

public class PowerItem extends PanelItem {

    public PowerItem() {
        iconRes = R.drawable.ic_panel_power;
        titleRes = R.string.action_power_dialog;
        clickable = true;
    }

    /**
     * Sends the request to the accessibility service with powerAction. Nothing happens while
     * AppUtils.needsAccessibilityPermission() is true.
     */
    @Override
    public void performAction() {
        if (!AppUtils.needsAccessibilityPermission()) {
            Context context = MvpApp.getContext();

            Intent serviceIntent = new Intent(context, AltiAccessibilityService.class);
            // The action string is the only payload; the service tells requests apart by it.
            serviceIntent.setAction(AltiAccessibilityService.powerAction);

            context.startService(serviceIntent);
        }
    }

    /**
     * Only clickable is set, so this body is never expected to do anything.
     */
    @Override
    public void performLongAction() {

    }

}
