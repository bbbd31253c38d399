/*
 * Checks whether an app is installed by asking the package manager for its info;
 * NameNotFoundException means it is not.
 */
package com.xp.core.common.tools.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class AndroidShare {

    public static boolean isAppInstall(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
