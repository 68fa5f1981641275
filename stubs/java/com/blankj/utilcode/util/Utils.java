/*
 * Stand-in for utilcode's Utils (the served utilcode 1.30 needs androidx): holds the application
 * context that the other util stand-ins use.
 */
package com.blankj.utilcode.util;

import android.content.Context;

public final class Utils {

    private static Context app;

    public static void init(Context context) {
        app = context.getApplicationContext();
    }

    public static Context getApp() {
        if (app == null) {
            throw new IllegalStateException("Utils.init has not run");
        }
        return app;
    }
}
