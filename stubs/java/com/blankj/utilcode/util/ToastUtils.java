/*
 * Stand-in for utilcode's ToastUtils (the served utilcode 1.30 needs androidx, and it lacks
 * showShortSafe): a short Toast, shown on the main thread whichever thread asks.
 */
package com.blankj.utilcode.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public final class ToastUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void showShortSafe(final CharSequence text) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(Utils.getApp(), text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
