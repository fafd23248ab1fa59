/*
 * Gathers the permissions the manifest declares that are not granted and count as dangerous or
 * unknown. Then it does one of three things: reports granted, reports each one as denied, or asks
 * the system. A singleton flag records that a request was made, so later calls with permissions
 * still missing report denials instead of prompting again. When it prompts, this method does not
 * call the action; the system answer comes back to the activity under REQUEST_CODE.
 */
package com.hyphenate.easeui.common.permission;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks once for the dangerous permissions the manifest declares and the app does not hold yet.
 */
public class PermissionsManager {
    private static final int REQUEST_CODE = 1001;
    private static PermissionsManager mInstance;
    private boolean requested;

    public static synchronized PermissionsManager getInstance() {
        if (mInstance == null) {
            mInstance = new PermissionsManager();
        }
        return mInstance;
    }

    public synchronized void requestAllManifestPermissionsIfNecessary(Activity activity, PermissionsResultAction action) {
        List<String> missing = new ArrayList<>();
        // Below API 23 there are no runtime permissions, so the list stays empty and the action is
        // told granted.
        if (Build.VERSION.SDK_INT >= 23) {
            for (String permission : getManifestPermissions(activity)) {
                if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED
                        && isDangerous(activity, permission)) {
                    missing.add(permission);
                }
            }
        }
        if (missing.isEmpty()) {
            if (action != null) {
                action.onGranted();
            }
        } else if (requested) {
            if (action != null) {
                for (String permission : missing) {
                    action.onDenied(permission);
                }
            }
        } else {
            requested = true;
            activity.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
        }
    }

    private String[] getManifestPermissions(Activity activity) {
        try {
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS);
            // requestedPermissions is null when the manifest declares none; the empty array
            // returned then means the loop does nothing.
            if (info.requestedPermissions != null) {
                return info.requestedPermissions;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return new String[0];
    }

    // A permission the system does not describe is treated as one to ask for.
    private boolean isDangerous(Activity activity, String permission) {
        try {
            PermissionInfo info = activity.getPackageManager().getPermissionInfo(permission, 0);
            // The mask strips the flag bits so that only the base protection level is compared.
            return (info.protectionLevel & PermissionInfo.PROTECTION_MASK_BASE) == PermissionInfo.PROTECTION_DANGEROUS;
        } catch (PackageManager.NameNotFoundException e) {
            return true;
        }
    }
}
