/*
 * A panel entry that opens quick settings. The constructor fills the icon, title and clickable
 * flag that PanelItem reads, and a tap sends an intent to the accessibility service.
 */
package com.pelrano.assistivetouch.action;

import android.content.Context;
import android.content.Intent;

import com.pelrano.assistivetouch.MvpApp;
import com.pelrano.assistivetouch.R;
import com.pelrano.assistivetouch.service.AltiAccessibilityService;
import com.pelrano.assistivetouch.util.AppUtils;

public class QuickSettingsAction extends PanelItem {

    public QuickSettingsAction() {
        iconRes = R.drawable.ic_quick_settings;
        titleRes = R.string.quick_settings;
        clickable = true;
    }

    /**
     * Expands quick settings through the accessibility service; does nothing while accessibility
     * permission is still needed.
     */
    @Override
    public void performAction() {
        // needsAccessibilityPermission also opens the explanation dialog when it returns true, so
        // a tap without the permission sends the user toward enabling the service.
        if (!AppUtils.needsAccessibilityPermission()) {
            Context context = MvpApp.getContext();
            Intent intent = new Intent(context, AltiAccessibilityService.class);
            intent.setAction(AltiAccessibilityService.quickSettingAction);
            context.startService(intent);
        }
    }

    @Override
    public void performLongAction() {

    }
}
