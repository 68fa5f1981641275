package com.nortatra.finance.support;

import static com.nortatra.finance.AppTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.blankj.utilcode.util.SPUtils;
import com.nortatra.finance.AppTesting;
import com.nortatra.finance.view.activity.MainActivity;
import com.nortatra.finance.view.activity.SplashActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SplashTest {

    @Before
    public void setUp() throws Exception {
        AppTesting.server();
    }

    /** The launcher opens the main screen after its delay and finishes. */
    @Test
    public void launcherOpensMainScreenAndFinishes() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Before the delay runs out nothing has been started.
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    /** No cached splash until loadSplash has stored the configured image; then the launcher shows it. */
    @Test
    public void cachedSplashOnlyAfterLoadSplashStoredIt() throws Exception {
        // Overwrites whatever an earlier test stored under splash_img, so this test starts with no
        // cached splash, as the next line confirms.
        SPUtils.getInstance().put("splash_img", "");
        assertNull(SplashManager.getInstance().getCachedSplash());

        SplashManager.getInstance().loadSplash();
        // loadSplash works in the background; waitFor keeps the main looper running until the
        // bitmap is stored.
        waitFor(() -> SplashManager.getInstance().getCachedSplash() != null);
        SplashManager.SplashResult cached = SplashManager.getInstance().getCachedSplash();
        assertEquals("http://203.0.113.10:8010/img/splash_purple.png", cached.getSplash().getData().getSplashimgurl());
        assertEquals(90, cached.getBitmap().getWidth());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ViewGroup content = splash.findViewById(android.R.id.content);
        BitmapDrawable shown = (BitmapDrawable) ((ImageView) content.getChildAt(0)).getDrawable();
        // A pixel of the shown drawable matches the stored image's colour, so the launcher
        // displayed the cached bitmap.
        assertEquals(0xFF6A1B9A, shown.getBitmap().getPixel(10, 10));
    }

    /** A configured image that doesn't decode ends as a failed download. */
    @Test
    public void undecodableImageIsAFailedDownload() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // Every .png path gets plain text and any other path gets a config naming a png, so
            // the config parses but the image fails to decode.
            byte[] body = (exchange.getRequestURI().getPath().endsWith(".png") ? "not an image"
                    : "{\"data\":{\"splashimgurl\":\"http://203.0.113.10:8010/img/broken.png\"}}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // Only the port changes, so the proxy host set earlier still applies.
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        try {
            SplashManager.getInstance().loadSplash();
            waitFor(() -> AppTesting.logged("splash  下载失败"));
        } finally {
            server.stop(0);
        }
    }
}
