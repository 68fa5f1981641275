/*
 * Shows the splash image saved by an earlier launch, if any, while fetching the current splash for
 * the next launch, and after two seconds opens the main screen and finishes.
 */
package com.nortatra.finance.view.activity;

import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.nortatra.finance.support.Navigator;
import com.nortatra.finance.support.SplashManager;

/**
 * Launcher: shows the splash image cached last time, fetches the splash config so its image is
 * cached for next time, then opens the main screen.
 */
public class SplashActivity extends BaseActivity {

    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        setContentView(imageView);
        SplashManager.SplashResult cached = SplashManager.getInstance().getCachedSplash();
        // On a first launch nothing is cached and the screen stays blank.
        if (cached != null) {
            imageView.setImageBitmap(cached.getBitmap());
        }
        SplashManager.getInstance().loadSplash();
        // The handler belongs to the main looper; SplashTest moves that looper three seconds
        // forward to see this run.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Navigator.getInstance().openMain(SplashActivity.this);
                finish();
            }
        }, 2000);
    }
}
