/*
 * Keeps the process-wide Application instance and runs set-up only in the process whose name
 * equals the package name: the utility library, a named preferences store, then the Constants
 * fields. getProcessName finds the current process by matching its pid in the running-process
 * list. It returns null when no entry matches, which fails the equality check in onCreate and
 * skips all set-up.
 */
package com.nortatra.finance;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.nortatra.finance.support.Logger;

public class AndroidApplication extends Application {
    private static AndroidApplication instance;

    public static AndroidApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before any set-up so that Constants.init, which reads getInstance(), sees a
        // non-null application.
        instance = this;
        if (TextUtils.equals(getProcessName(instance), this.getPackageName())) {
            Utils.init(instance);//android util code init
            // Obtains the named preferences store up front; the returned instance is not kept.
            SPUtils.getInstance("PREFERENCE_ZHFY");
            Constants.init();//init const field
        }
    }

    public static String getProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Logs the VM heap ceiling in megabytes at error level, e.g. 268435456 / 1024 / 1024 =
        // 256M.
        Logger.error("AndroidApplication", "Runtime memory is " + Runtime.getRuntime().maxMemory() / 1024 / 1024 + "M");
        for (ActivityManager.RunningAppProcessInfo appProcess : am.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                Logger.error("AndroidApplication", "currrent processName = " + appProcess.processName + "   process pid = " + pid);
                return appProcess.processName;
            }
        }
        return null;
    }

}
