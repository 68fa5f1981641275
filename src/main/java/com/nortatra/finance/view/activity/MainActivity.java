/*
 * Builds the main screen from two calls that onCreate starts through one Retrofit client with the
 * JSON converter. The category list becomes the pager's adapter. The version check may open a
 * download popup and start an APK download. Both calls run asynchronously and their callbacks
 * touch views, so they rely on Retrofit delivering callbacks on the main thread. The download runs
 * on BackgroundExecutor and reports progress only through EventBus posts; nothing here keeps the
 * popup afterwards.
 */
package com.nortatra.finance.view.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;

import com.blankj.utilcode.util.AppUtils;
import com.nortatra.finance.R;
import com.nortatra.finance.bean.CateBean;
import com.nortatra.finance.bean.CheckVersionBean;
import com.nortatra.finance.model.Range;
import com.nortatra.finance.net.Api;
import com.nortatra.finance.net.converter.JsonConverterFactory;
import com.nortatra.finance.support.BackgroundExecutor;
import com.nortatra.finance.support.Logger;
import com.nortatra.finance.view.adapter.CategoryPagerAdapter;
import com.nortatra.finance.view.component.DownloadPopupWindow;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.net.URL;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 主页: one pager page per category, titled with the category's name. On start it checks for a
 * newer version and downloads it, showing the progress in DownloadPopupWindow.
 */
public class MainActivity extends BaseActivity {

    /**
     * Set in onCreate before either request starts; it is both the adapter's target and the
     * popup's anchor.
     */
    private ViewPager viewPager;
    private Api api;

    public static Intent newIntent(Context context) {
        return new Intent(context, MainActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        viewPager = findViewById(R.id.view_pager);
        Retrofit retrofit = new Retrofit.Builder().baseUrl("http://203.0.113.10:8020/")
                .addConverterFactory(JsonConverterFactory.create())
                .build();
        api = retrofit.create(Api.class);
        loadCategories();
        // The two requests run in parallel and may answer in either order; the popup's anchor
        // already exists from setContentView, so the order doesn't matter.
        checkVersion();
    }

    private void loadCategories() {
        api.getCateList().enqueue(new Callback<CateBean>() {
            @Override
            public void onResponse(Call<CateBean> call, Response<CateBean> response) {
                CateBean cateBean = response.body();
                // A failed parse or an error status gives a null body, and then the pager gets no
                // adapter at all.
                if (cateBean != null && cateBean.getData() != null) {
                    viewPager.setAdapter(new CategoryPagerAdapter(getSupportFragmentManager(), cateBean.getData()));
                }
            }

            @Override
            public void onFailure(Call<CateBean> call, Throwable t) {
                Logger.error("getCateList " + t.getMessage());
            }
        });
    }

    private void checkVersion() {
        api.getVersion().enqueue(new Callback<CheckVersionBean>() {
            @Override
            public void onResponse(Call<CheckVersionBean> call, Response<CheckVersionBean> response) {
                CheckVersionBean version = response.body();
                // The popup appears only for a strictly higher code: with 7 on the server and 7
                // installed nothing happens; with 8 it shows and the download starts at once.
                if (version != null && version.getFinance_apk() > AppUtils.getAppVersionCode()) {
                    DownloadPopupWindow popupWindow = new DownloadPopupWindow(MainActivity.this);
                    popupWindow.setTitle(getString(R.string.download_title));
                    popupWindow.toggle(viewPager);
                    downloadApk(version.getFinance_url());
                }
            }

            @Override
            public void onFailure(Call<CheckVersionBean> call, Throwable t) {
                Logger.error("getVersion " + t.getMessage());
            }
        });
    }

    /**
     * Downloads the APK into the app's external Downloads folder, posting its progress as
     * Range(percent, 100) on EventBus.
     */
    private void downloadApk(final String url) {
        // The file is named after the url's last path segment, so a url ending in /a.apk lands in
        // Downloads/a.apk, overwriting a file from an earlier run.
        final File file = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), Uri.parse(url).getLastPathSegment());
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                Logger.download("start " + url + " -> " + file);
                try {
                    URLConnection connection = new URL(url).openConnection();
                    // getContentLength returns -1 when the length is unknown; the total > 0 test
                    // below then suppresses progress while the bytes are still written.
                    long total = connection.getContentLength();
                    try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[1024];
                        long done = 0;
                        int count;
                        while ((count = in.read(buffer)) != -1) {
                            out.write(buffer, 0, count);
                            done += count;
                            if (total > 0) {
                                // Percent is computed in long, so done * 100 cannot overflow; with
                                // total 4096 the first 1024-byte read posts 25 and the last posts
                                // 100, one event per read.
                                EventBus.getDefault().post(new Range(done * 100 / total, 100));
                            }
                        }
                    }
                    Logger.download("done " + file + " " + file.length() + " bytes");
                } catch (IOException e) {
                    Logger.download("failed " + url + " " + e.getMessage());
                }
            }
        });
    }
}
