package com.pelrano.assistivetouch.permission.helper;

/**
 * Outcome of a request made through ItemValidator.
 */
public interface PermissionCallback {

    void onPermissionsGranted();

    void onPermissionsDenied();
}
