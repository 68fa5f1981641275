/*
 * Stand-in for utilcode's LogUtils (the served utilcode 1.30 needs androidx): error lines to
 * android.util.Log.
 */
package com.blankj.utilcode.util;

import android.util.Log;

public final class LogUtils {

    public static void e(Object message) {
        Log.e("LogUtils", String.valueOf(message));
    }
}
