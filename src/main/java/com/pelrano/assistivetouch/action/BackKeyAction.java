/*
 * Panel item whose tap starts AltiAccessibilityService with the backAction intent action; a long
 * press does nothing.
 */
package com.pelrano.assistivetouch.action;

import android.content.Context;
import android.content.Intent;

import com.pelrano.assistivetouch.MvpApp;
import com.pelrano.assistivetouch.R;
import com.pelrano.assistivetouch.service.AltiAccessibilityService;
import com.pelrano.assistivetouch.util.AppUtils;

public class BackKeyAction extends PanelItem {

    public BackKeyAction() {
        titleRes = R.string.action_back_key;
        iconRes = R.drawable.ic_panel_back;
        clickable = true;
    }

    @Override
    public void performAction() {
        // Nothing is sent while AppUtils reports that accessibility permission is still needed, so
        // the tap gives no feedback.
        if (!AppUtils.needsAccessibilityPermission()) {
            Context context = MvpApp.getContext();

            Intent intent = new Intent(context, AltiAccessibilityService.class);
            intent.setAction(AltiAccessibilityService.backAction);
            context.startService(intent);
        }
    }

    @Override
    public void performLongAction() {
    }
}
