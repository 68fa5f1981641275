/*
 * Stand-in for utilcode's AppUtils (the served utilcode 1.30 needs androidx): the app's own
 * versionCode from PackageManager, -1 when it can't be read.
 */
package com.blankj.utilcode.util;

import android.content.pm.PackageManager;

public final class AppUtils {

    public static int getAppVersionCode() {
        try {
            return Utils.getApp().getPackageManager()
                    .getPackageInfo(Utils.getApp().getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }
}
