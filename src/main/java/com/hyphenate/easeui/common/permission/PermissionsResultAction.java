package com.hyphenate.easeui.common.permission;

/**
 * The answer to a permission request.
 */
public abstract class PermissionsResultAction {
    public abstract void onGranted();

    public abstract void onDenied(String permission);
}
