package com.nortatra.finance;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StandInServer;

/** What the tests and the start program share: the stand-in server and the main looper. */
public final class AppTesting {

    /**
     * Static, so every test class in the same JVM reuses the one started server.
     */
    private static StandInServer server;

    /** The stand-in server, started once, with this JVM's HTTP requests sent to it. */
    public static StandInServer server() throws IOException {
        if (server == null) {
            server = StandInServer.start(Paths.get("stubs/server"), 0);
        }
        // Re-applied on every call, since some tests point the proxy port at their own server;
        // calling server() again sends requests back here.
        server.useAsProxy();
        return server;
    }

    /** Runs the main looper until condition holds; fails after 10 seconds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // Runs the tasks already posted to the main looper, where network callbacks land,
            // before each check.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            // The sleep gives background threads time to finish their requests.
            Thread.sleep(10);
        }
    }

    /** Whether a log line holds text. */
    public static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** The texts of the shown TextViews under view, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // A hidden view drops its whole subtree, so texts inside a GONE panel never appear.
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
