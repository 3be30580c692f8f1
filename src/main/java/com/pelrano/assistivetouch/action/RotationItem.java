/*
 * Toggle entry that flips the system auto-rotate setting between on (1) and off (0), records the
 * new state in active and swaps iconRes between the rotation and rotation-lock drawables. Writing
 * the setting needs WRITE_SETTINGS, which handleClick checks before performAction runs.
 * isAvailable re-reads the setting to bring the icon into step. The overridden refresh redraws the
 * ImageView from iconRes instead of toggling its enabled state.
 */
package com.pelrano.assistivetouch.action;

import android.Manifest;
import android.content.Context;
import android.provider.Settings;
import android.support.graphics.drawable.VectorDrawableCompat;

import com.pelrano.assistivetouch.MvpApp;
import com.pelrano.assistivetouch.R;
import com.pelrano.assistivetouch.util.AppUtils;

public class RotationItem extends PanelItem {

    public RotationItem() {
        titleRes = R.string.action_rotate;
        iconRes = R.drawable.ic_panel_rotation;
        toggleable = true;
    }

    @Override
    public void performAction() {
        Context context = MvpApp.getContext();
        // A missing setting reads as 0, so the item treats the screen as locked and the first
        // click turns rotation on.
        int screenRotationStatus = Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
        if (screenRotationStatus == 1) {
            Settings.System.putInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
            active = false;
            // Only iconRes changes here; the visible icon updates only when refresh is called.
            iconRes = R.drawable.ic_panel_rotation_lock;
        } else {
            Settings.System.putInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
            active = true;
            iconRes = R.drawable.ic_panel_rotation;
        }
    }

    @Override
    public void performLongAction() {

    }

    @Override
    public String[] getPermissions() {
        return new String[]{Manifest.permission.WRITE_SETTINGS};
    }

    @Override
    public boolean isAvailable() {
        Context context = MvpApp.getContext();
        int screenRotationStatus = Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
        // Only iconRes is synced here, and active keeps whatever value performAction last gave it.
        if (screenRotationStatus == 1) {
            iconRes = R.drawable.ic_panel_rotation;
        } else {
            iconRes = R.drawable.ic_panel_rotation_lock;
        }
        refresh();
        return super.isAvailable();
    }

    @Override
    public String getPermissionExplanation() {
        return AppUtils.getString(R.string.write_settings_permission_details);
    }

    /**
     * Replaces the base behaviour and ignores both toggleable and active. The drawable is rebuilt
     * from the current iconRes with VectorDrawableCompat.
     */
    @Override
    public void refresh() {
        Context context = MvpApp.getContext();
        if (icon != null) {
            icon.setImageDrawable(VectorDrawableCompat.create(context.getResources(), iconRes, context.getTheme()));
        }
    }
}
