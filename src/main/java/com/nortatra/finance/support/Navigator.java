/*
 * Starts the web view or main screen from a given context through one shared instance, built when
 * the holder class is first loaded; a null context makes either call do nothing.
 */
package com.nortatra.finance.support;

import android.content.Context;

import com.nortatra.finance.view.activity.MainActivity;
import com.nortatra.finance.view.activity.WebViewActivity;

public class Navigator {

    private Navigator() {
    }

    public static Navigator getInstance() {
        return Holder.INSTANCE;
    }


    public void openWebView(Context context, String url, String title) {
        if (context != null) {
            context.startActivity(WebViewActivity.newIntent(context, url, title));
        }
    }


    public void openMain(Context context) {
        if (context != null) {
            context.startActivity(MainActivity.newIntent(context));

        }
    }


    private static class Holder {
        private static final Navigator INSTANCE = new Navigator();
    }

}
