/*
 * Exercises the network layer against a local HttpServer used as the JVM's HTTP proxy. The GET and
 * POST request classes report through a callback that queues one string per result, and the test
 * reads each result back before starting the next request. A second test feeds JSON straight to
 * the converter to check that the beans bind their underscored keys.
 */
package com.nortatra.finance.net;

import static org.junit.Assert.assertEquals;

import com.nortatra.finance.bean.CateBean;
import com.nortatra.finance.bean.CateListBean;
import com.nortatra.finance.bean.CheckVersionBean;
import com.nortatra.finance.net.converter.JsonConverterFactory;
import com.nortatra.finance.net.http.HttpGetRequest;
import com.nortatra.finance.net.http.HttpPostRequest;
import com.nortatra.finance.net.http.ResultCallback;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.lang.annotation.Annotation;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

@RunWith(RobolectricTestRunner.class)
public class NetTest {

    private HttpServer server;
    /**
     * Capacity 4 is plenty, since each test takes a result before the next request; add would
     * throw on a full queue.
     */
    private final BlockingQueue<String> results = new ArrayBlockingQueue<>(4);
    private final ResultCallback callback = new ResultCallback() {
        @Override
        public void onSuccess(String result) {
            results.add("ok " + result);
        }

        @Override
        public void onError(String result) {
            results.add("error " + result);
        }
    };

    /** A server (reached as the proxy) that answers a body with "fail" in it with 500, else echoes it. */
    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, read back below for the proxy setting.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // A POST signals failure through its body and a GET through its path, since a GET
            // sends no body.
            boolean fail = body.contains("fail") || exchange.getRequestURI().getPath().contains("fail");
            // Two lines, so a 200 result shows how lines are joined: a GET gives "first linebody="
            // with no separator and an empty body.
            byte[] answer = ("first line\r\nbody=" + body + "\n").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(fail ? 500 : 200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        // Requests to the fixed remote host are sent to this proxy instead, which answers whatever
        // the path.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private String result() throws InterruptedException {
        // Returns null after ten seconds, so a lost callback fails the assertion instead of
        // hanging.
        return results.poll(10, TimeUnit.SECONDS);
    }

    /** 200 joins the body's lines; any other code goes to onError with the code. */
    @Test
    public void requestsJoinLinesOrReportTheCode() throws Exception {
        new HttpGetRequest("http://203.0.113.10:8010/video/user/getCate", callback).execute();
        assertEquals("ok first linebody=", result());
        new HttpGetRequest("http://203.0.113.10:8010/fail", callback).execute();
        assertEquals("error ERROR_CODE  the respone code is :>>>:500", result());

        Map<String, String> params = new LinkedHashMap<>();
        params.put("q", "a b&c=中");
        params.put("n", "1");
        new HttpPostRequest(params, callback).execute();
        // LinkedHashMap keeps q before n; form encoding in UTF-8 turns the space into +, & into
        // %26, = into %3D and 中 into its three bytes.
        assertEquals("ok first linebody=q=a+b%26c%3D%E4%B8%AD&n=1", result());
        // Replacing n's value keeps its position and puts fail in the body, so the server answers
        // 500.
        params.put("n", "fail");
        new HttpPostRequest(params, callback).execute();
        assertEquals("error ERROR_CODE  the respone code is :>>>:500", result());
    }

    private static <T> T parse(Class<T> type, String json) throws Exception {
        // Goes straight through the converter with an empty annotation array and no Retrofit, so
        // no HTTP is involved.
        return type.cast(JsonConverterFactory.create().responseBodyConverter(type, new Annotation[0], null)
                .convert(ResponseBody.create(MediaType.parse("application/json"), json)));
    }

    /** The converter binds the beans' underscored JSON keys. */
    @Test
    public void converterBindsUnderscoredKeys() throws Exception {
        CateListBean list = parse(CateListBean.class, "{\"data\":[{\"finance_name\":\"标题\","
                + "\"finance_imgurl\":\"http://i/1.png\",\"finance_playurl\":\"http://p/1\"}]}");
        assertEquals("标题", list.getData().get(0).getFinance_name());
        assertEquals("http://i/1.png", list.getData().get(0).getFinance_imgurl());
        assertEquals("http://p/1", list.getData().get(0).getFinance_playurl());

        CateBean cates = parse(CateBean.class, "{\"data\":[{\"finance_catename\":\"股市\",\"finance_cateid\":90001}]}");
        assertEquals("股市", cates.getData().get(0).getFinance_catename());
        assertEquals(90001, cates.getData().get(0).getFinance_cateid());

        CheckVersionBean version = parse(CheckVersionBean.class, "{\"finance_apk\":7,\"finance_url\":\"http://f/a.apk\"}");
        assertEquals(7, version.getFinance_apk());
        assertEquals("http://f/a.apk", version.getFinance_url());
    }
}
