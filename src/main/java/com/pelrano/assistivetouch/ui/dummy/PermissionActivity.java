/*
 * Screen with no layout of its own that asks for the permissions listed in its launching intent
 * and closes once ItemValidator reports the outcome. The system's permission and activity results
 * are passed on to ItemValidator, which answers through this class's PermissionCallback methods.
 */
package com.pelrano.assistivetouch.ui.dummy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.pelrano.assistivetouch.permission.helper.ItemValidator;
import com.pelrano.assistivetouch.permission.helper.PermissionCallback;

public class PermissionActivity extends Activity implements PermissionCallback {

    private String[] permissions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestPermissions();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        ItemValidator.handleRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        ItemValidator.handleActivityResult(requestCode, resultCode, data);
    }

    private void requestPermissions() {
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("intent_key_permissions")) {
            permissions = intent.getStringArrayExtra("intent_key_permissions");
        }
        // With no extra, or no intent, there is nothing to ask, so the screen closes at once.
        if (permissions != null) {
            // Only the first entry picks the route; the special route is not given the array at
            // all.
            if (ItemValidator.isSpecialPermission(permissions[0])) { // just care about the first permission
                ItemValidator.requestSpecialPermission(this, this);
            } else {
                ItemValidator.requestPermissions(this, permissions, this);
            }
        } else {
            finish();
        }
    }

    /**
     * Both outcomes simply close the screen.
     */
    @Override
    public void onPermissionsGranted() {
        finish();
    }

    @Override
    public void onPermissionsDenied() {
        finish();
    }
}
