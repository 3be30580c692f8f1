/*
 * Panel item that steps screen brightness through four states: automatic, high (255), medium (120)
 * and low (20). The current state is kept in iconRes. The constructor picks the starting state
 * from the system settings. Each tap writes the brightness mode, and for a manual state the level,
 * to Settings.System, then opens BrightnessControlActivity with the new level. refresh redraws the
 * icon. Writing these settings needs WRITE_SETTINGS, which getPermissions reports.
 */
package com.pelrano.assistivetouch.action;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.support.graphics.drawable.VectorDrawableCompat;

import com.pelrano.assistivetouch.MvpApp;
import com.pelrano.assistivetouch.R;
import com.pelrano.assistivetouch.ui.brightnessctl.BrightnessControlActivity;
import com.pelrano.assistivetouch.util.AppUtils;

public class BrightnessAction extends PanelItem {

    public BrightnessAction() {
        if (isAutoBrightness())
            this.iconRes = R.drawable.ic_panel_brightness_auto;
        else {
            // Manual mode: the highest of this item's levels that the current value reaches.
            int level = Settings.System.getInt(MvpApp.getContext().getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS, 255);
            // For example, a stored level of 200 is below 255 but at least 120, so the item starts
            // on the medium icon, and a level of 50 starts on low.
            this.iconRes = level >= 255 ? R.drawable.ic_panel_brightness_high : level >= 120
                    ? R.drawable.ic_panel_brightness_medium : R.drawable.ic_panel_brightness_low;
        }
        this.titleRes = R.string.action_brightness;
    }

    @Override
    public void performAction() {
        // cycles auto -> high -> medium -> low -> auto
        switch (this.iconRes) {
            case R.drawable.ic_panel_brightness_auto:
                setAutoBrightness(false);
                setBrightness(255);
                iconRes = R.drawable.ic_panel_brightness_high;
                break;
            case R.drawable.ic_panel_brightness_high:
                setAutoBrightness(false);
                setBrightness(120);
                iconRes = R.drawable.ic_panel_brightness_medium;
                break;
            case R.drawable.ic_panel_brightness_medium:
                setAutoBrightness(false);
                setBrightness(20);
                iconRes = R.drawable.ic_panel_brightness_low;
                break;
            case R.drawable.ic_panel_brightness_low:
                // Only the mode changes here; the last manual level stays stored and
                // BrightnessControlActivity is not opened.
                setAutoBrightness(true);
                iconRes = R.drawable.ic_panel_brightness_auto;
                break;
        }
    }

    @Override
    public void performLongAction() {
        Context c = MvpApp.getContext();
        c.startActivity(new Intent(Settings.ACTION_DISPLAY_SETTINGS)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    public void refresh() {
        Context context = MvpApp.getContext();
        // The vector icon for the current state is built with the app theme and set on the item's
        // icon view.
        icon.setImageDrawable(VectorDrawableCompat.create(context.getResources(), iconRes,
                context.getTheme()));
    }

    /**
     * Writes only the brightness mode; the level itself is written separately by setBrightness.
     */
    void setAutoBrightness(boolean enabled) {
        Context context = MvpApp.getContext();
        if (enabled)
            Settings.System.putInt(context.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS_MODE, Settings
                            .System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        else
            Settings.System.putInt(context.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS_MODE, Settings
                            .System.SCREEN_BRIGHTNESS_MODE_MANUAL);
    }

    private boolean isAutoBrightness() {
        Context context = MvpApp.getContext();
        try {
            // getInt without a default throws when the mode setting is absent; the catch turns
            // that into false, which the constructor treats as manual.
            int val =
                    Settings.System.getInt(context.getContentResolver(),
                            Settings.System.SCREEN_BRIGHTNESS_MODE);
            if (val == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
                return true;
            }
        } catch (Exception exception) {
        }
        return false;
    }

    /**
     * The float is truncated to int before being written, then BrightnessControlActivity is
     * opened with the same level on the window's 0 to 1 scale.
     */
    private void setBrightness(float val) {
        Context context = MvpApp.getContext();
        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS,
                (int) val);
        Intent intent = new Intent(context, BrightnessControlActivity.class);
        // For example, 120 becomes 120 / 255 ≈ 0.47, and 20 becomes about 0.078.
        intent.putExtra("brightness value", val / 255f);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public String[] getPermissions() {
        return new String[]{Manifest.permission.WRITE_SETTINGS};
    }

    @Override
    public String getPermissionExplanation() {
        return AppUtils.getString(R.string.write_settings_permission_details);
    }

}
