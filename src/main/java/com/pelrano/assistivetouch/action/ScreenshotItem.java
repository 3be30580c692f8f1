/*
 * Panel entry that captures the screen. On Lollipop and later it starts the ScreenCapture activity
 * in a new task, and on older versions it calls AppUtils.takeScreenshot directly. handleClick
 * first requires the storage permission named in getPermissions.
 */
package com.pelrano.assistivetouch.action;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.pelrano.assistivetouch.MvpApp;
import com.pelrano.assistivetouch.R;
import com.pelrano.assistivetouch.ui.screencapture.ScreenCapture;
import com.pelrano.assistivetouch.util.AppUtils;

public class ScreenshotItem extends PanelItem {

    public ScreenshotItem() {
        iconRes = R.drawable.ic_panel_camera;
        titleRes = R.string.action_screenshot;
        clickable = true;
    }

    @Override
    public void performAction() {
        // The version check decides between the activity path and the direct AppUtils call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Context context = MvpApp.getContext();
            Intent intent = new Intent(context, ScreenCapture.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            AppUtils.takeScreenshot(MvpApp.getContext());
        }
    }

    /**
     * Empty: only clickable is set for this item.
     */
    @Override
    public void performLongAction() {
    }

    /**
     * Saving the image needs storage; without it handleClick opens PermissionActivity instead of
     * capturing.
     */
    @Override
    public String[] getPermissions() {
        return new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

}
