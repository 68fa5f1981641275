/*
 * Robolectric tests for the update check that MainActivity runs at start. When the server offers a
 * newer version, a DownloadPopupWindow opens and follows the APK download; when the versions
 * match, nothing opens. latestPopup() reads the last popup Robolectric saw shown, and text() reads
 * a TextView inside a popup. The second test also drives a popup by hand by posting Range events
 * on the default EventBus.
 */
package com.nortatra.finance.view.activity;

import static com.nortatra.finance.AppTesting.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Environment;
import android.os.Looper;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nortatra.finance.AppTesting;
import com.nortatra.finance.R;
import com.nortatra.finance.model.Range;
import com.nortatra.finance.view.component.DownloadPopupWindow;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        AppTesting.server();
    }

    private PopupWindow latestPopup() {
        return shadowOf(app).getLatestPopupWindow();
    }

    private static String text(PopupWindow popup, int id) {
        return ((TextView) popup.getContentView().findViewById(id)).getText().toString();
    }

    /** A newer version opens the popup, which follows the download to 100% and closes. */
    @Test
    public void newerVersionIsDownloadedUnderTheProgressPopup() throws Exception {
        // The package's versionCode is left at Robolectric's value, which this test needs to be
        // older than what the server offers.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> latestPopup() != null);
        PopupWindow popup = latestPopup();
        assertEquals("正在下载新版本", text(popup, R.id.tv_title));
        waitFor(() -> !popup.isShowing());
        assertEquals("100%", text(popup, R.id.tv_progress));
        File apk = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "kbdr_128_20170725.apk");
        // The path is relative to the working directory, so the test must run from the directory
        // that holds stubs/. The downloaded bytes must equal the served file exactly.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/files/kubo/kbdr_128_20170725.apk")),
                Files.readAllBytes(apk.toPath()));
    }

    /** The same version opens nothing; the popup shows start * 100 / end of each Range, closing at 100. */
    @Test
    public void sameVersionOpensNothingAndRangeShowsItsPercent() throws Exception {
        // Raising the installed versionCode to 2 makes it match, so no update popup should open.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waiting for the pager's adapter, then 300 ms and a main-looper idle, gives a late update
        // answer time to show a popup before its absence is checked.
        waitFor(() -> ((android.support.v4.view.ViewPager) activity.findViewById(R.id.view_pager)).getAdapter() != null);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(latestPopup());

        DownloadPopupWindow popup = new DownloadPopupWindow(activity);
        popup.toggle(activity.findViewById(R.id.view_pager));
        // 30 * 100 / 120 = 25, which is shown as 25% and set as the bar's progress. Idling the
        // main looper first lets any delivery queued for the main thread run.
        EventBus.getDefault().post(new Range(30, 120));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("25%", text(popup, R.id.tv_progress));
        assertEquals(25, ((ProgressBar) popup.getContentView().findViewById(R.id.progress)).getProgress());
        assertTrue(popup.isShowing());
        EventBus.getDefault().post(new Range(120, 120)); // 100% of a download of any size closes it
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(popup.isShowing());
    }
}
