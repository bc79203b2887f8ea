/*
 * Callback interface with one method for a granted permission and one for a denied one.
 */
package com.zalneTia.ZalneTia.utils.permission;

public interface PermissionsResultListener {
    public void onPermissionGranted();
    public void onPermissionDenied();
}
