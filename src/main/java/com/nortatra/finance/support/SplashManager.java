/*
 * Fetches splash screen settings from a server, caches the splash image in the external cache
 * directory and hands back the last cached image with its settings. loadSplash requests the
 * settings, keeps the response in splashBean and passes the image URL to fetchImage. On the shared
 * background pool, fetchImage either finds the image already on disk or downloads and writes it.
 * The settings are saved as JSON under the splash_img preference only once the matching image is
 * on disk. getCachedSplash reads that preference and the image file, so it returns a result only
 * when both exist.
 */
package com.nortatra.finance.support;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.SPUtils;
import com.nortatra.finance.AndroidApplication;
import com.nortatra.finance.net.Api;
import com.nortatra.finance.net.converter.JsonConverterFactory;
import com.nortatra.finance.bean.SplashBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class SplashManager {

    /**
     * Created when the class loads, which needs the application instance to exist by then.
     */
    private static SplashManager instance = new SplashManager();
    private SplashBean splashBean;
    private String imageUrl = null;
    private DiskCache diskCache;

    private SplashManager() {
        // Without external storage there is no cache dir, and so no disk cache.
        File directory = AndroidApplication.getInstance().getExternalCacheDir();
        // With a null cache, reads return null and writes do nothing, so getCachedSplash always
        // returns null.
        diskCache = directory != null ? new DiskCache(directory) : null;
    }

    public static SplashManager getInstance() {

        return instance;
    }


    //后台加载 splash 内容
    public void loadSplash() {
        // A new client is built for each call, with the JSON converter turning the response body
        // into a SplashBean.
        Retrofit retrofit = new Retrofit.Builder().baseUrl("http://203.0.113.10:8010/")
                .addConverterFactory(JsonConverterFactory.create())
                .build();

        Api api = retrofit.create(Api.class);
        Call<SplashBean> call = api.getSplash();
        call.enqueue(new Callback<SplashBean>() {
            @Override
            public void onResponse(Call<SplashBean> call, Response<SplashBean> response) {
                try {
                    SplashBean splashBean = response.body();
                    // Only a response with a non-empty image URL replaces the stored settings and
                    // starts caching. Otherwise the previous state is kept, though the body is
                    // still logged.
                    if (splashBean != null && splashBean.getData() != null && !TextUtils.isEmpty(splashBean.getData().getSplashimgurl())) {
                        SplashManager.this.splashBean = splashBean;
                        imageUrl = splashBean.getData().getSplashimgurl();
                        fetchImage(imageUrl);//提前缓存splash图片
                    }
                    Logger.error(JSON.toJSONString(splashBean));
                } catch (Exception e) {
                    // Any exception here is printed and dropped; a failed request below is handled
                    // the same way.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<SplashBean> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }


    //获取上次缓存的  spash 有可能为空
    public SplashResult getCachedSplash() {
        String json = SPUtils.getInstance().getString("splash_img");
        // isEmpty covers a null as well as an empty preference value.
        if (!TextUtils.isEmpty(json)) {
            try {
                SplashBean splashBean = JSON.parseObject(json, SplashBean.class);

                // A stored bean without data throws here; the catch logs it and the method returns
                // null.
                String url = splashBean.getData().getSplashimgurl();

                Bitmap bitmap = readBitmap(buildCacheKey(url));

                //返回上次缓存的 splash 信息
                if (bitmap != null)
                    return new SplashResult(bitmap, splashBean);
            } catch (Exception e) {
                Logger.error("splash " + e.getMessage());
            }
        }
        // Null means no saved settings, no readable cached image, or settings that failed to
        // parse.
        return null;

    }


    //提前下载和缓存 splash 图片
    private void fetchImage(final String url) {

        // The disk check and the download both block, so they run on the background pool rather
        // than on the callback's thread.
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = readBitmap(buildCacheKey(url));
                if (bitmap != null) {  //文件中  存在该图片

                    Logger.error("广告  imageUrl=" + url + "   已经存储");


                    // The image is already cached, so the settings can be saved at once. The JSON
                    // comes from the splashBean field as it stands when this task runs.
                    String json = JSON.toJSONString(splashBean);
                    SPUtils.getInstance().put("splash_img", json);  //更新 sp信息

                } else {//文件中  不存在该图片
                    // Without a network nothing is fetched and the preference stays as it was.
                    if (isNetworkAvailable()) {//此时要先下载splash图片
                        new ImageDownloader().download(url, new ImageDownloader.DownloadCallback() {


                            // Runs on the background thread because download is synchronous;
                            // writeCache also saves the settings once the file is written.
                            @Override
                            public void onSuccess(Bitmap bitmap) {
                                Logger.error(" splash  下载成功");
                                //下载成功后 存储该图片
                                writeBitmap(bitmap, buildCacheKey(url));

                            }

                            @Override
                            public void onFailure() {
                                Logger.error(" splash  下载失败");
                            }
                        });


                    }

                }
            }
        });

    }


    private Bitmap readBitmap(String cacheKey) {
        return diskCache != null ? diskCache.readCache(cacheKey) : null;
    }


    private void writeBitmap(Bitmap bitmap, String cacheKey) {
        if (null != diskCache)
            diskCache.writeCache(bitmap, cacheKey);
    }


    /**
     * Holds no state; each download opens its own connection.
     */
    private static class ImageDownloader {


        ImageDownloader() {

        }

        interface DownloadCallback {
            void onFailure();

            void onSuccess(Bitmap bitmap);
        }

        /**
         * This is synchronous and runs on the caller's thread. An IOException, or data that does
         * not decode as an image, reaches onFailure.
         */
        void download(String url, DownloadCallback downloadCallback) {


            URLConnection conn = null;
            try {
                URL remoteUrl = new URL(url);
                conn = remoteUrl.openConnection();
                conn.connect();

                final Bitmap bitmap;
                // The stream is closed even when decoding throws.
                try (InputStream in = conn.getInputStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                }

                // A null callback is allowed on both paths.
                if (bitmap == null) {
                    notifyFailure(downloadCallback);
                } else if (downloadCallback != null) {
                    downloadCallback.onSuccess(bitmap);
                }
            } catch (IOException e) {
                notifyFailure(downloadCallback);
            }


        }

        private void notifyFailure(DownloadCallback downloadCallback) {

            if (downloadCallback != null) {
                downloadCallback.onFailure();
            }
        }
    }


    /**
     * An inner class, so writeCache can read splashBean. Both methods lock the one cache instance,
     * so reads and writes through it never overlap.
     */
    private class DiskCache {
        private final File directory;

        DiskCache(File directory) {
            this.directory = directory;
        }


        synchronized Bitmap readCache(String cacheKey) {
            Bitmap bitmap = null;

            File file = getCacheFile(cacheKey);

            if (file.exists()) {
                bitmap = BitmapFactory.decodeFile(file.getPath());

                // Size is in whole KiB, so a 150000-byte file logs 146.
                Logger.error(" splash  读取缓存 文件大小 " + file.length() / 1024 + " 路径 " + file.getAbsolutePath());
            }

            return bitmap;
        }


        synchronized void writeCache(Bitmap bitmap, String cacheKey) {
            File file = getCacheFile(cacheKey);

            // An existing file is never overwritten, so one that fails to be written whole is
            // deleted. The saved config is updated only after the file is written.
            if (!file.exists()) {


                try (FileOutputStream fos = new FileOutputStream(file)) {
                    // A false return becomes an IOException, so the catch deletes the partial
                    // file. PNG is lossless, so the quality of 90 has no effect.
                    if (!bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos)) {
                        throw new IOException("compress failed");
                    }
                    fos.flush();
                    // Closing before reading the length makes the logged size cover all written
                    // bytes; the later automatic close has no further effect.
                    fos.close();
                    Logger.error(" splash  缓存成功 文件大小 " + file.length() / 1024);

                    String json = JSON.toJSONString(splashBean);
                    SPUtils.getInstance().put("splash_img", json);  //更新 sp信息

                } catch (IOException e) {
                    file.delete();
                    Logger.error(" splash  缓存失败 " + e.getMessage());
                }

            }


        }

        /**
         * Creates the splash subfolder on first use; a key of image_905 maps to <cache
         * dir>/splash/image_905.
         */
        private File getCacheFile(String cacheKey) {

            String splashDir = directory.getPath() + File.separator + "splash";

            File file = new File(splashDir);

            if (!file.exists()) {

                file.mkdir();//不存在，则新建文件夹

            }
            return new File(splashDir, cacheKey);
        }
    }


    /**
     * A network that is still connecting also counts as available.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connMgr =
                (ConnectivityManager) AndroidApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }


    /**
     * Keys on the URL's hash with any minus sign dropped, so a URL hashing to -905 gives
     * image_905.
     */
    private String buildCacheKey(String url) {
        String hashCode = String.valueOf(url.hashCode());
        if (hashCode.startsWith("-")) {
            hashCode = hashCode.substring(1);
        }
        return "image_" + hashCode;


    }


    /**
     * Pairs the cached bitmap with the settings saved for it, as returned by getCachedSplash.
     */
    public class SplashResult {
        Bitmap bitmap;

        SplashBean splash;

        public SplashResult(Bitmap bitmap, SplashBean splash) {
            this.bitmap = bitmap;
            this.splash = splash;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        public SplashBean getSplash() {
            return splash;
        }
    }

}
