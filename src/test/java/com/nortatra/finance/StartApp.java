package com.nortatra.finance;

import static com.nortatra.finance.AppTesting.texts;
import static com.nortatra.finance.AppTesting.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;

import com.nortatra.finance.view.activity.MainActivity;
import com.nortatra.finance.view.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The README's start command (not a test; surefire leaves it out): starts the stand-in server,
 * launches the app from its launcher to the first category page, prints what each screen shows
 * and writes target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        System.out.println("stand-in server on 127.0.0.1:" + AppTesting.server().port());
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        System.out.println("splash: " + splash.getClass().getSimpleName() + " shown");
        // Three seconds pass the launcher's two-second delay, so its posted runnable has started
        // MainActivity by now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("splash opened " + next.getComponent().getShortClassName()
                + (splash.isFinishing() ? " and finished" : ""));

        // Built from the launcher's own intent, so the main screen starts as it would after the
        // splash.
        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ViewPager pager = main.findViewById(R.id.view_pager);
        waitFor(() -> pager.getAdapter() != null);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            titles.append(i == 0 ? "" : " | ").append(pager.getAdapter().getPageTitle(i));
        }
        System.out.println("main screen categories: " + titles);

        RecyclerView list = pager.findViewById(R.id.recyclerview);
        // The list may not be attached yet, hence the null test; rows must also be laid out as
        // children, not only counted by the adapter.
        waitFor(() -> list != null && list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0);
        for (int i = 0; i < 4; i++) { // the pictures load in the background, then fade in
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        System.out.println("first category page shows: " + texts(main.getWindow().getDecorView()));

        // Null when no popup was shown, such as when the version check found no higher code.
        PopupWindow update = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (update != null) {
            System.out.println("update popup: " + texts(update.getContentView())
                    + (update.isShowing() ? "" : ", closed"));
        }

        View root = main.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot)); // a cross-fade starts at its first draw
        // The first draw started the fade; after 1.5 s of looper time the second draw captures the
        // finished images.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        root.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/main-screen.png");
    }
}
