/*
 * Returns the installed app's versionCode, or 0 when the package manager cannot find the app's own
 * package.
 */
package com.norvivel.jinniu.union.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppUtils {
    public static int getAppVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
