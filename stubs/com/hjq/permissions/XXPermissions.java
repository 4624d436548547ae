/* Stand-in for XXPermissions (the library is not served here): tells whether permissions, special ones included, are granted. */
package com.hjq.permissions;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;
import android.provider.Settings;

public final class XXPermissions {

    public static boolean isGranted(Context context, String... permissions) {
        for (String p : permissions) {
            boolean granted = switch (p) {
                case Manifest.permission.SYSTEM_ALERT_WINDOW -> Settings.canDrawOverlays(context);
                case Manifest.permission.PACKAGE_USAGE_STATS -> context.getSystemService(AppOpsManager.class).checkOpNoThrow(
                        AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
                // Special permissions other than these two reach checkSelfPermission in this stub,
                // unlike XXPermissions, which checks settings such as install-package or all-files
                // access through their own APIs.
                default -> context.checkSelfPermission(p) == PackageManager.PERMISSION_GRANTED;
            };
            if (!granted) {
                return false;
            }
        }
        return true;
    }
}
