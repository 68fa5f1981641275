/*
 * Robolectric tests for the article screen. open() builds a WebViewActivity from an intent
 * carrying an article address and a title, and webView() pulls the WebView out of its container so
 * its Robolectric shadow can be inspected. The first test checks that the article's HTML reaches
 * loadDataWithBaseURL. The second swaps in a server that answers badly three times, which drives
 * the retry panel. The third calls the WebView's clients directly to check link handling, SSL
 * errors, the progress bar and the back button. Conditions that depend on background requests are
 * polled with waitFor.
 */
package com.nortatra.finance.view;

import static com.nortatra.finance.AppTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nortatra.finance.AppTesting;
import com.nortatra.finance.R;
import com.nortatra.finance.view.activity.WebViewActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    /**
     * Used by open() with no argument; showsTheArticlesHtml expects this article's HTML to contain
     * its headline.
     */
    private static final String ARTICLE = "http://203.0.113.10:8020/article/2";

    @Before
    public void setUp() throws Exception {
        AppTesting.server();
    }

    private static WebViewActivity open() {
        return open(ARTICLE);
    }

    private static WebViewActivity open(String article) {
        // newIntent takes the application context, the article address and the title shown in
        // tv_title. setup() runs the activity through create, start, resume and visible so its
        // views can be found and clicked.
        Intent intent = WebViewActivity.newIntent(RuntimeEnvironment.getApplication(), article, "金融头条");
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    private static WebView webView(WebViewActivity activity) {
        // The WebView must be the container's first child; any view added ahead of it would make
        // this cast throw.
        return (WebView) ((FrameLayout) activity.findViewById(R.id.web_fragmentContainer)).getChildAt(0);
    }

    /** The web screen shows the article's HTML under the fixed title. */
    @Test
    public void showsTheArticlesHtml() throws Exception {
        WebViewActivity activity = open();
        ShadowWebView web = shadowOf(webView(activity));
        // The activity hands the article to the WebView as data rather than as a URL, so the test
        // waits for the shadow's last loadDataWithBaseURL call, which comes only after the
        // background request has answered.
        waitFor(() -> web.getLastLoadDataWithBaseURL() != null);
        assertTrue(web.getLastLoadDataWithBaseURL().data.contains("创业板指涨逾百分之一"));
        assertEquals("text/html", web.getLastLoadDataWithBaseURL().mimeType);
        assertEquals("金融头条", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());

        // An address with its own query reaches the server whole.
        ShadowWebView withQuery = shadowOf(webView(open("http://203.0.113.10:8020/article/10?from=list&id=10")));
        waitFor(() -> withQuery.getLastLoadDataWithBaseURL() != null);
        // A different headline here shows that the address with a query fetched article 10, not
        // the default article 2.
        assertTrue(withQuery.getLastLoadDataWithBaseURL().data.contains("离岸人民币走强"));
    }

    /**
     * An answer that isn't the article JSON, an empty one and an error code each show the retry
     * panel and a toast; retry loads again.
     */
    @Test
    public void unreadableAnswerShowsRetryWhichReloads() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below; a backlog of 0 takes
        // the system default.
        HttpServer garbage = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // The counter lives in an array so the lambda can change it. With no executor set,
        // HttpServer runs handlers one at a time on its own thread, so requests are counted in
        // arrival order.
        int[] calls = {0};
        garbage.createContext("/", exchange -> {
            try {
                Thread.sleep(300); // answers once the screen is laid out, as a slow server does
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            int call = calls[0]++;
            // Call 0 sends 17 bytes of HTML with status 200, call 1 sends status 200 with no body,
            // and call 2 sends status 500 with no body. A length of -1 in sendResponseHeaders
            // means no body, so writing the empty array adds nothing.
            byte[] body = (call == 0 ? "<html>busy</html>" : "").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(call == 2 ? 500 : 200, call == 0 ? body.length : -1);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        garbage.start();
        // The test relies on the activity's request for ARTICLE being routed through this proxy
        // port, so from here on it reaches the garbage server.
        System.setProperty("http.proxyPort", String.valueOf(garbage.getAddress().getPort()));
        try {
            WebViewActivity activity = open();
            // The first failure, from call 0, must both show the retry panel and toast the timeout
            // text.
            waitFor(() -> activity.findViewById(R.id.rl_retry).isShown());
            waitFor(() -> "加载超时，请重试".equals(ShadowToast.getTextOfLatestToast()));
            // Each pass clicks retry and waits for the next failure, first call 1 and then call 2.
            // The click hides the panel at once, as asserted below, so isShown can only pass again
            // once the new answer has failed. Resetting the toasts first makes a count of 1 mean
            // exactly one toast per failure.
            for (int call = 1; call <= 2; call++) {
                ShadowToast.reset();
                activity.findViewById(R.id.tv_retry).performClick();
                waitFor(() -> activity.findViewById(R.id.rl_retry).isShown() && ShadowToast.shownToastCount() == 1);
            }

            // After AppTesting.server() runs again, the fourth request must load the article. The
            // panel must already be gone straight after the click, before any answer arrives.
            AppTesting.server();
            activity.findViewById(R.id.tv_retry).performClick();
            assertFalse(activity.findViewById(R.id.rl_retry).isShown());
            ShadowWebView web = shadowOf(webView(activity));
            waitFor(() -> web.getLastLoadDataWithBaseURL() != null);
        } finally {
            garbage.stop(0);
        }
    }

    /** Other schemes go to the system, SSL errors cancel, the bar follows progress, back finishes. */
    @Test
    public void linksSslProgressAndBack() {
        WebViewActivity activity = open();
        WebView webView = webView(activity);
        ShadowWebView web = shadowOf(webView);

        // false means the WebView loads http and https addresses itself.
        assertFalse(web.getWebViewClient().shouldOverrideUrlLoading(webView, "https://example.org/"));
        // Other schemes are handed to the system as an intent whose data is the address, and the
        // client reports them as handled.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(webView, "tel:10086"));
        assertEquals("tel:10086", shadowOf(activity).getNextStartedActivity().getDataString());
        // With checkActivities on, starting an intent that nothing resolves throws
        // ActivityNotFoundException. A true result here therefore shows that the client catches
        // the exception and still claims the address.
        shadowOf(activity.getApplication()).checkActivities(true); // a scheme no app takes
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(webView, "nosuchapp://open"));

        boolean[] cancelled = {false};
        // The SslError passed is null, so the client must decide to cancel without reading it.
        web.getWebViewClient().onReceivedSslError(webView, new SslErrorHandler() {
            @Override
            public void cancel() {
                cancelled[0] = true;
            }
        }, null);
        assertTrue(cancelled[0]);

        ProgressBar bar = activity.findViewById(R.id.loading_progress);
        // 100 hides the bar, and 40 shows it again with that value; checking in this order covers
        // both directions.
        web.getWebChromeClient().onProgressChanged(webView, 100);
        assertEquals(View.GONE, bar.getVisibility());
        web.getWebChromeClient().onProgressChanged(webView, 40);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(40, bar.getProgress());

        activity.findViewById(R.id.ib_back).performClick();
        assertTrue(activity.isFinishing());
        // ButterKnife's debounce is shared by all of its click listeners, so without this the next
        // test's first click could be dropped.
        shadowOf(Looper.getMainLooper()).idle(); // lets ButterKnife take clicks again
    }
}
