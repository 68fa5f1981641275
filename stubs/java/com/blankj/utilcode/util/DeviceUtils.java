/*
 * Stand-in for utilcode's DeviceUtils (the served utilcode 1.30 needs androidx): the device's
 * ANDROID_ID from Settings.Secure.
 */
package com.blankj.utilcode.util;

import android.provider.Settings;

public final class DeviceUtils {

    public static String getAndroidID() {
        return Settings.Secure.getString(Utils.getApp().getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
