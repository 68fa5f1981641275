/*
 * Runs one GET request with HttpURLConnection inside a Runnable handed to BackgroundExecutor and
 * reports the body or an error text through ResultCallback. The request carries a fixed
 * user-agent, the device's Android ID and the app version code as headers. Only status 200 counts
 * as success; any other status and any exception go to onError. The callbacks are called from
 * inside the Runnable, so they run on whatever thread the executor uses. execute returns this at
 * once, before the request finishes.
 */
package com.nortatra.finance.net.http;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.nortatra.finance.support.BackgroundExecutor;
import com.nortatra.finance.support.Logger;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpGetRequest {

    private String url;
    private ResultCallback callback;

    public HttpGetRequest(String url, ResultCallback callback) {
        this.url = url;
        this.callback = callback;
    }

    public HttpGetRequest execute() {
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection urlConnection = (HttpURLConnection) new URL(url).openConnection();
                    // 5 * 1000 = 5000 ms, used for both the connect and the read phase.
                    urlConnection.setConnectTimeout(5 * 1000);
                    urlConnection.setReadTimeout(5 * 1000);
                    urlConnection.setRequestProperty("user-agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1;SV1)");
                    urlConnection.setRequestProperty("dev_id", DeviceUtils.getAndroidID());
                    urlConnection.setRequestProperty("apk_version", String.valueOf(AppUtils.getAppVersionCode()));
                    urlConnection.connect();
                    int responseCode = urlConnection.getResponseCode();
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream(), "UTF-8"));

                        // 读取BufferedReader
                        StringBuilder builder = new StringBuilder();
                        String line;
                        // readLine drops line breaks, so a multi-line body arrives joined with no
                        // separator; e.g. "a\nb" becomes "ab".
                        while ((line = reader.readLine()) != null) {
                            builder.append(line);
                        }
                        reader.close();
                        urlConnection.disconnect();
                        // A null callback is allowed: the request still runs and the body is only
                        // logged.
                        if (callback != null) {
                            callback.onSuccess(builder.toString());
                        }
                        // Logged after the callback. If onSuccess throws, control reaches the
                        // catch below and the same callback also gets onError.
                        Logger.error("--------->>> network = " + url + "\n" + builder.toString());
                    } else {
                        urlConnection.disconnect();
                        if (callback != null) {
                            // Any code other than 200, including redirects and 204, is reported as
                            // a text ending in the number, e.g. ":>>>:404".
                            callback.onError("ERROR_CODE  the respone code is :>>>:" + responseCode);
                        }
                    }
                } catch (Exception e) {
                    // Logging happens only when a callback exists, so with a null callback
                    // exceptions pass silently. getMessage() may return null, and then onError
                    // receives null.
                    if (callback != null) {
                        Logger.error("--------->>> network error = " + url + "\n" + e.getMessage());
                        callback.onError(e.getMessage());
                    }
                }
            }
        });
        // Returned while the request is still in flight.
        return this;
    }
}
