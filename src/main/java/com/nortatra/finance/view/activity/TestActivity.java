/*
 * A test screen for the app's networking and download paths, with each public method taking a View
 * and writing its outcome into tvJson. httpGet and HttpPost go through HttpGetRequest and
 * HttpPostRequest with a ResultCallback. Retrofit_Json makes a blocking Retrofit call on
 * BackgroundExecutor, while Retrofit_Obj makes an asynchronous Retrofit call that converts the
 * body into a BannerBean. download queues a file with DownloadManager. Two broadcast receivers,
 * registered in onCreate and released in onDestroy, match broadcasts against the downloadId that
 * download stores.
 */
package com.nortatra.finance.view.activity;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.nortatra.finance.R;
import com.nortatra.finance.net.Api;
import com.nortatra.finance.net.converter.JsonConverterFactory;
import com.nortatra.finance.net.http.HttpGetRequest;
import com.nortatra.finance.net.http.HttpPostRequest;
import com.nortatra.finance.net.http.ResultCallback;
import com.nortatra.finance.bean.BannerBean;
import com.nortatra.finance.support.BackgroundExecutor;
import com.nortatra.finance.support.Logger;

import java.util.HashMap;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class TestActivity extends BaseActivity {

    /**
     * Bound by ButterKnife.bind in onCreate, so it is null before that call and any handler
     * touching it must run afterwards.
     */
    @BindView(R.id.tvJson)
    TextView tvJson;

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        // Views are bound before the receivers are registered, and both happen before the user can
        // trigger any request or download.
        ButterKnife.bind(this);
        registerDownloadReceivers();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the two receivers created in registerDownloadReceivers, pairing this call with
        // the one in onCreate.
        unregisterReceiver(completeReceiver);
        unregisterReceiver(clickReceiver);
    }

    /**
     * The success text is posted through runOnUiThread, so the TextView is changed on the main
     * thread whichever thread calls the callback. Nothing happens on error, so tvJson keeps its
     * previous text.
     */
    public void httpGet (View view){
        new HttpGetRequest("http://203.0.113.10:8010/video/user/getCate", new ResultCallback() {
            @Override
            public void onSuccess( final String result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tvJson.setText(result);
                    }
                });
            }

            @Override
            public void onError( String e) {

            }
        }).execute();

    }

    /**
     * Shows a placeholder first and then sends an empty parameter map, and a successful result
     * replaces the placeholder.
     */
    public void HttpPost(View view){
        tvJson.setText("hello world");
        new HttpPostRequest(new HashMap<String, String>(), new ResultCallback() {
            @Override
            public void onSuccess( final String result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tvJson.setText(result);
                    }
                });
            }

            @Override
            public void onError( String e) {

            }
        }).execute();
    }

    /**
     * call.execute() blocks until the response arrives, which is why the whole exchange runs on
     * BackgroundExecutor and only the display step goes back to the UI thread.
     */
    public void Retrofit_Json(View view){
        tvJson.setText("hello world");
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // No converter factory is added, so the Api method must return Call<ResponseBody>,
                // which Retrofit handles with its built-in converter.
                Retrofit retrofit = new Retrofit.Builder().baseUrl("http://203.0.113.10:8020/").build();
                Api api = retrofit.create(Api.class);
                Call<ResponseBody> call = api.getApkResponse();
                try {
                    // string() reads the whole body into memory. A network failure or a null body
                    // throws here, the catch below only prints it, and the placeholder stays.
                    final String json = call.execute().body().string();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tvJson.setText(json);
                            Logger.error(json);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Unlike Retrofit_Json, this uses enqueue, so the request runs off the main thread and the
     * callback methods below set tvJson directly.
     */
    public void Retrofit_Obj(View view){
        tvJson.setText("hello world");
        // JsonConverterFactory turns the response body into the BannerBean declared by
        // api.getBanner.
        Retrofit retrofit = new Retrofit.Builder().baseUrl("http://203.0.113.10:8020/")
                .addConverterFactory(JsonConverterFactory.create())
                .build();
        Api api = retrofit.create(Api.class);
        retrofit2.Call<BannerBean> call = api.getBanner("90002");
        call.enqueue(new retrofit2.Callback<BannerBean>() {
            @Override
            public void onResponse(Call<BannerBean> call, Response<BannerBean> response) {
                try {
                    BannerBean banner = response.body();
                    tvJson.setText(JSON.toJSONString(banner));
                    Logger.error(JSON.toJSONString(banner));
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure while reading or serialising the body puts the exception message
                    // in place of the result.
                    tvJson.setText(e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<BannerBean> call, Throwable t) {
                t.printStackTrace();
                // Transport or conversion failures show their message with an "onFailure = "
                // prefix, so they are easy to tell apart from a normal result.
                tvJson.setText("onFailure = " + t.getMessage());
            }
        });
    }
    
    
    /**
     * downloadManager stays null until download runs, and downloadId stays 0 until then, so the
     * receivers compare incoming ids against 0 before any enqueue.
     */
    DownloadManager downloadManager;
    long downloadId;
    private BroadcastReceiver completeReceiver;
    private BroadcastReceiver clickReceiver;

    /**
     * Registers one receiver for finished downloads and one for clicks on the download
     * notification, keeping both in fields so onDestroy can unregister them.
     */
    private void registerDownloadReceivers() {
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        registerReceiver(completeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // -1 is the fallback when the broadcast carries no id, and a broadcast for any
                // other app download fails the comparisons below.
                long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                if (downloadId == id) {
                    Logger.error("============>>>> 下载完成  = " + downloadId );
                }
                if (downloadId == id){
                    // Looks up only the tracked download's row, and the cursor is closed whether
                    // or not a row was found.
                    DownloadManager.Query query = new DownloadManager.Query().setFilterById(id);
                    Cursor cur = downloadManager.query(query);
                    if (cur.moveToFirst()) {
                        cur.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME);
                        cur.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI);
                    }
                    cur.close();
                }
            }
        }, filter);
        filter = new IntentFilter(DownloadManager.ACTION_NOTIFICATION_CLICKED);
        registerReceiver(clickReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The extra holds every download id attached to the clicked notification, so the
                // loop logs once if the tracked id is among them.
                long[] ids = intent.getLongArrayExtra(DownloadManager.EXTRA_NOTIFICATION_CLICK_DOWNLOAD_IDS);
                for (long id : ids) {
                    if (id == downloadId){
                        Logger.error("============>>>> 下载点击  = " + downloadId );
                    }
                }
            }
        }, filter);
    }

    /**
     * The service is fetched here rather than in onCreate, so downloadManager is set only after
     * the first call.
     */
    public void download(View view){
        downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse("http://files.example/kubo/kbdr_128_20170725.apk"));
        // Limited to Wi-Fi, so the system holds the download while the device is on mobile data.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
        request.setTitle("Finance App");
        request.setDescription("hello the world   my  world");
        request.setDestinationInExternalFilesDir(this, Environment.DIRECTORY_DOWNLOADS, "kbdr_128_20170725.apk");
        // Logs only the directory type constant, not the full destination path.
        Logger.error("========>>> 下载保存地址 = " + Environment.DIRECTORY_DOWNLOADS);
        // The returned id is what both receivers match against, and a second call overwrites it,
        // so only the latest download is tracked.
        downloadId = downloadManager.enqueue(request);
    }

}
