/*
 * Sends one form-encoded POST with HttpURLConnection on a new Thread started by each execute call,
 * and reports the body or an error text through ResultCallback. The target URL is a fixed field;
 * only the parameter map and the callback come from the caller. Parameters are joined as key=value
 * pairs with URL-encoded values and written to the request body. The response is read line by
 * line, and only a 200 status counts as success.
 */
package com.nortatra.finance.net.http;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.LogUtils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;

public class HttpPostRequest {


    /**
     * Fixed endpoint; no constructor or setter changes it.
     */
    private String url = "http://203.0.113.10:8010/video/user/getCate";
    private Map<String, String> params;
    private ResultCallback callback;

    public HttpPostRequest(Map<String, String> params, ResultCallback callback) {
        this.params = params;
        this.callback = callback;
    }

    public void execute() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection urlConnection = (HttpURLConnection) new URL(url).openConnection();
                    urlConnection.setConnectTimeout(5 * 1000);
                    urlConnection.setReadTimeout(5 * 1000);
                    urlConnection.setDoOutput(true);//使用 URL 连接进行输出
                    urlConnection.setDoInput(true);//使用 URL 连接进行输入
                    urlConnection.setUseCaches(false);//忽略缓存
                    urlConnection.setRequestMethod("POST");//设置URL请求方法
                    //设置请求属性
                    urlConnection.setRequestProperty("dev_id", DeviceUtils.getAndroidID());
                    urlConnection.setRequestProperty("apk_version", String.valueOf(AppUtils.getAppVersionCode()));
                    String requestString = new String();
                    Set<Map.Entry<String, String>> entrySet = params.entrySet();
                    // Values are URL-encoded in UTF-8 but keys are appended as they are, in the
                    // map's iteration order. E.g. {a: "x y", b: "1"} builds "a=x+y&b=1&". A null
                    // value makes URLEncoder.encode throw, and a null map fails at entrySet; both
                    // end in onError.
                    for (Map.Entry<String, String> entry : entrySet) {
                        requestString += entry.getKey() + "=" + URLEncoder.encode(entry.getValue(), "UTF-8") + "&";
                    }
                    // The trailing "&" is cut only when there is one. An empty map leaves the body
                    // empty.
                    if (requestString.length() > 0) {
                        requestString = requestString.substring(0, requestString.length() - 1);
                    }
                    DataOutputStream os = new DataOutputStream(urlConnection.getOutputStream());
                    // writeBytes writes the low byte of each char, which keeps the full value for
                    // the ASCII text that URL encoding produces.
                    os.writeBytes(requestString);//转换为二进制数据写入输出流，提交请求参数
                    os.flush();
                    os.close();
                    // getOutputStream has already opened the connection, so this call adds
                    // nothing.
                    urlConnection.connect();
                    int responseCode = urlConnection.getResponseCode();

                    // Same status handling as the GET request: only 200 is success, and any other
                    // code goes to onError with the number.
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream(), "UTF-8"));

                        // 读取BufferedReader
                        StringBuilder builder = new StringBuilder();
                        String line;
                        // Line breaks are dropped, so a multi-line body arrives joined with no
                        // separator.
                        while ((line = reader.readLine()) != null) {
                            builder.append(line);
                        }
                        reader.close();
                        urlConnection.disconnect();
                        if (callback != null) {
                            callback.onSuccess(builder.toString());
                        }
                        // Logged through LogUtils after the callback, not through the app's
                        // Logger. An exception thrown by onSuccess lands in the catch and leads to
                        // onError.
                        LogUtils.e(builder.toString());
                    } else {
                        urlConnection.disconnect();
                        if (callback != null) {
                            callback.onError("ERROR_CODE  the respone code is :>>>:" + responseCode);
                        }
                    }

                } catch (Exception e) {
                    // Timeouts, encoding errors and null parameters reach onError only when a
                    // callback is set; nothing is logged here.
                    if (callback != null) {
                        callback.onError(e.getMessage());
                    }
                }
            }
        }).start();
    }
}
