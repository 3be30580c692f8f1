/*
 * Panel item whose tap starts AltiAccessibilityService with notificationAction, but only when
 * AppUtils reports that accessibility permission is not still needed; a long press does nothing.
 */
package com.pelrano.assistivetouch.action;

import android.content.Context;
import android.content.Intent;

import com.pelrano.assistivetouch.MvpApp;
import com.pelrano.assistivetouch.R;
import com.pelrano.assistivetouch.service.AltiAccessibilityService;
import com.pelrano.assistivetouch.util.AppUtils;

public class NotificationAction extends PanelItem {

    public NotificationAction() {
        iconRes = R.drawable.ic_panel_notification;
        titleRes = R.string.action_expand_notification;
        clickable = true;
    }

    @Override
    public void performAction() {
        // Without the permission the tap is ignored and gives no feedback.
        if (!AppUtils.needsAccessibilityPermission()) {
            Context context = MvpApp.getContext();
            Intent intent = new Intent(context, AltiAccessibilityService.class);
            intent.setAction(AltiAccessibilityService.notificationAction);
            context.startService(intent);
        }
    }

    @Override
    public void performLongAction() {

    }
}
