/*
 * Caches the app's version data and the screen geometry in static fields, which init() fills once
 * the application instance exists. The screen sides are taken regardless of orientation and turned
 * into scale factors against a 1080 by 1920 reference layout.
 */
package com.nortatra.finance;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;

import com.nortatra.finance.support.Logger;

public class Constants {
    private static String versionName;
    private static int versionCode;
    private static int longSide;
    private static int shortSide;
    private static float scaledDensity;
    private static float widthScale;
    private static float heightScale;

    public static void init() {
        PackageManager pm = AndroidApplication.getInstance().getPackageManager();
        // If the package lookup fails, the stack trace is printed, versionName and versionCode
        // keep their defaults (null and 0), and init goes on to read the display metrics.
        try {
            PackageInfo pk = pm.getPackageInfo(AndroidApplication.getInstance().getPackageName(), 0);
            versionName = pk.versionName;
            versionCode = pk.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        DisplayMetrics metrics = AndroidApplication.getInstance().getResources().getDisplayMetrics();
        // max and min give the same long and short side in portrait and in landscape.
        longSide = Math.max(metrics.widthPixels, metrics.heightPixels);
        shortSide = Math.min(metrics.widthPixels, metrics.heightPixels);
        scaledDensity = metrics.scaledDensity;
        // The float cast avoids integer division, which would give 0. Example: a 720x1280 screen
        // gives widthScale 720/1080 ≈ 0.667 and heightScale 1280/1920 ≈ 0.667.
        widthScale = (float) shortSide / 1080;
        heightScale = (float) longSide / 1920;
        // Without external storage the cache dir is null, and the path logs as null.
        Logger.error("Constants.initialize path = " + AndroidApplication.getInstance().getExternalCacheDir());
    }
}
