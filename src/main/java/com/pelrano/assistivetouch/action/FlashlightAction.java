package com.pelrano.assistivetouch.action;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;

import com.pelrano.assistivetouch.MvpApp;
import com.pelrano.assistivetouch.R;

/**
 * The camera is static so every instance shares one handle; non-null means the torch is on.
 */
public class FlashlightAction extends PanelItem {

    private static Camera camera;

    public FlashlightAction() {
        this.titleRes = R.string.action_flash_light;
        this.iconRes = R.drawable.ic_panel_flashlight;
        this.toggleable = true;
    }

    @Override
    public void performAction() {
        Context context = MvpApp.getContext();
        // Null means off, so this branch turns the torch on. Without a flash it returns with
        // nothing changed.
        if (camera == null) {
            PackageManager pm = context.getPackageManager();
            if (!pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
                return;
            }
            try {
                camera = Camera.open();
                Camera.Parameters p = camera.getParameters();
                p.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                camera.setParameters(p);
                camera.startPreview();
                active = true;
            } catch (Exception e) {
                // A camera that opened but failed to light is released for other apps.
                if (camera != null) camera.release();
                camera = null;
                active = false;
            }
        } else {
            // The handle is cleared in finally, so the state reads off even if stopping fails.
            try {
                camera.stopPreview();
                camera.release();
            } catch (Exception e) {
                // just ignore
            } finally {
                camera = null;
                active = false;
            }
        }
    }

    /**
     * Here availability means the torch is currently on.
     */
    @Override
    public boolean isAvailable() {
        return camera != null;
    }

    @Override
    public void performLongAction() {

    }

    /**
     * Camera.open needs the CAMERA permission.
     */
    @Override
    public String[] getPermissions() {
        return new String[]{Manifest.permission.CAMERA};
    }

    @Override
    public String getPermissionExplanation() {
        return "Camera explain please...";
    }
}
