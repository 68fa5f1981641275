/*
 * Writes Android log messages prefixed with the file, line and method of the calling code, which
 * it finds from the current thread's stack. The enabled flag turns all output off. error and
 * download are one-level wrappers over print, which picks the log priority.
 */
package com.nortatra.finance.support;

import android.util.Log;

public class Logger {
    public static final String TAG = Logger.class.getSimpleName();
    public static String fallbackTag = "";
    public static String defaultTag = "";

    public static boolean enabled = true;

    static {
        fallbackTag = "HXYL-CarMsg";
        defaultTag = "HXYL-CarMsg";
    }

    public static void download(String msg) {
        print(2, "DOWNLOAD", msg);
    }


    public static void error(Object msg) {
        print(5, defaultTag, msg);
    }

    public static void error(String tag, Object msg) {
        print(5, tag, msg);
    }

    // logLevel: 1 verbose, 2 debug, 3 info, 4 warn, 5 error
    public static void print(int logLevel, String tag, Object msgObj) {
        if (enabled == false)
            return;
        StackTraceElement[] elements = Thread.currentThread().getStackTrace();
        // Index 4 passes over the stack-trace frames, print itself and the wrapper, landing on the
        // code that called error or download. A direct call to print reports the frame one level
        // further out.
        String fileName = elements[4].getFileName();
        String methodName = elements[4].getMethodName();
        int lineNumber = elements[4].getLineNumber();
        if (tag == null) {
            tag = fileName;
        }

        methodName = methodName.substring(0, 1).toUpperCase() + methodName.substring(1); //首字母大写

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("[ (")
                .append(fileName)
                .append(":")
                .append(lineNumber)
                .append(")")
                .append("#")
                .append(methodName)
                .append(" ] ");

        String msgStr = null;
        if (msgObj == null) {
            msgStr = "Log with null Object";
        } else {
            msgStr = msgObj.toString();
        }

        if (msgStr != null) {
            stringBuilder.append(msgStr);
        }

        msgStr = stringBuilder.toString();

        // Levels outside 1 to 5 drop the message without logging it.
        switch (logLevel) {
            case 1:
                Log.v(tag, msgStr);
                break;
            case 2:
                Log.d(tag, msgStr);
                break;
            case 3:
                Log.i(tag, msgStr);
                break;
            case 4:
                Log.w(tag, msgStr);
                break;
            case 5:
                Log.e(tag, msgStr);
                break;
            default:
                break;
        }
    }
}
