/*
 * Shows a page whose HTML is fetched from a server instead of loading the given url directly.
 * newIntent packs a title and url as extras, and onCreate binds the views and builds a WebView
 * inside fragmentContainer. loadFinanceMsg sends the url as a query parameter and loads the
 * driveinfo field of the JSON reply as HTML. Any failure shows the retry layout, whose button
 * hides it and fetches again. The progress bar follows the WebView's load progress.
 */
package com.nortatra.finance.view.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ToastUtils;
import com.nortatra.finance.R;
import com.nortatra.finance.net.http.HttpGetRequest;
import com.nortatra.finance.net.http.ResultCallback;
import com.nortatra.finance.bean.WebJsonBean;

public class WebViewActivity extends BaseActivity {

    private WebView webView;
    private String url;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.loading_progress)
    ProgressBar progressBar;
    @BindView(R.id.web_fragmentContainer)
    FrameLayout fragmentContainer;
    @BindView(R.id.rl_retry)
    RelativeLayout rlRetry;

    /**
     * The extra keys must match the ones setupWebView reads back.
     */
    public static Intent newIntent(Context context, String url, String title) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("webview_with_title", title);
        intent.putExtra("webview_with_url", url);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        ButterKnife.bind(this);
        setupWebView();
    }

    private void setupWebView() {
        tvTitle.setText(getIntent().getStringExtra("webview_with_title"));
        url = getIntent().getStringExtra("webview_with_url");
        // With no url, no WebView is created and nothing is fetched, so webView stays null, which
        // onDestroy allows for.
        if (TextUtils.isEmpty(url))return;
        webView = new WebView(this);
        configureWebSettings();
        fragmentContainer.addView(webView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        loadFinanceMsg();
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true tells the WebView not to load the link itself, which happens only
                // for schemes other than http and https; those are handed to startActivity
                // instead.
                boolean isjump = false;
                // 非http(s)的链接交给系统处理
                if (!url.startsWith("http:") && !url.startsWith("https:")) {
                    isjump = true;
                    Intent intent = new Intent();
                    intent.setData(Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // No installed app takes this scheme, so the page stays as it is.
                    }
                }
                return isjump;
            }

            // 证书错误时取消加载
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);
                // At 100 the bar is hidden, and any lower value shows it again. A later navigation
                // in the same page therefore brings the bar back after it was hidden.
                if (progress == 100) {
                    progressBar.setVisibility(View.GONE);//加载完网页进度条消失
                } else {
                    if (progressBar.getVisibility() == View.GONE)
                        progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(progress);//设置进度值
                }
            }
        });
    }

    /**
     * LOAD_NO_CACHE makes every load go to the network. The wide viewport and overview mode fit
     * the page to the screen width, and JavaScript and DOM storage are enabled for the loaded
     * HTML.
     */
    private void configureWebSettings() {
        WebSettings settings = webView.getSettings();
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setBuiltInZoomControls(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSavePassword(true);
        settings.setSaveFormData(true);
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setGeolocationEnabled(true);//H5的地理定位服务
        settings.setGeolocationDatabasePath("/data/data/org.itri.html5webview/databases/");//H5的地理定位服务
        settings.setDomStorageEnabled(true);
    }

    private void loadFinanceMsg() {
        // The local url is the request address, while this.url is the page address from the
        // intent. Uri.encode percent-escapes it, so characters such as & or ? in it stay inside
        // the single query parameter.
        String url = "http://203.0.113.10:8020/movie/financeinfo/getFinanceMsg?url=" + Uri.encode(this.url);
        new HttpGetRequest(url, new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    // An empty body parses to null, which throws here and takes the error path.
                    final String html = JSON.parseObject(result, WebJsonBean.class).getDriveinfo();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The HTML is loaded as data with no base or history URL, decoded as
                            // UTF-8.
                            webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
                        }
                    });
                } catch (Exception e) {
                    // Parse failures go down the same path as request errors, so the user always
                    // gets the retry layout and a toast.
                    onError(e.getMessage());
                }
            }
            @Override
            public void onError(String e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showRetry();
                    }
                });
                ToastUtils.showShortSafe("加载超时，请重试");
            }
        }).execute();
    }

    public void showRetry() {
        rlRetry.setVisibility(View.VISIBLE);
    }

    public void hideRetry() {
        rlRetry.setVisibility(View.GONE);
    }

    /**
     * Hides the retry layout before fetching again, and a repeated failure shows it once more
     * through onError.
     */
    @OnClick(R.id.tv_retry)
    void onButtonRetryClick() {
        hideRetry();
        loadFinanceMsg();
    }
    @OnClick(R.id.ib_back)
    public void onClick() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // Releases the WebView created in setupWebView.
            webView.destroy();
        }
    }

}
