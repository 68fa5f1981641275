/*
 * Robolectric test that clicks each button of TestActivity in turn and waits for the text view
 * tvJson to show the matching server answer. It then checks the APK download started by the last
 * button. click() finds buttons by label among the children of tvJson's grandparent. The download
 * part feeds DownloadManager's two broadcasts back to the activity using the id the activity
 * stored.
 */
package com.nortatra.finance.view.activity;

import static com.nortatra.finance.AppTesting.logged;
import static com.nortatra.finance.AppTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.nortatra.finance.AppTesting;
import com.nortatra.finance.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {

    private TestActivity activity;
    private TextView tvJson;

    @Before
    public void setUp() throws Exception {
        AppTesting.server();
        activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        tvJson = activity.findViewById(R.id.tvJson);
    }

    private void click(String label) {
        // The buttons sit beside tvJson's parent, so the search starts two levels up and looks
        // only at direct children. A label not found there fails the test with the label in the
        // message.
        ViewGroup buttons = (ViewGroup) tvJson.getParent().getParent();
        for (int i = 0; i < buttons.getChildCount(); i++) {
            View child = buttons.getChildAt(i);
            if (child instanceof Button && label.contentEquals(((Button) child).getText())) {
                child.performClick();
                return;
            }
        }
        throw new AssertionError("no button " + label);
    }

    /** Each button does its request and shows the answer; the download is enqueued and found. */
    @Test
    public void eachButtonShowsItsAnswer() throws Exception {
        click("HTTP GET");
        waitFor(() -> tvJson.getText().toString().contains("\"name\":\"推荐\""));
        click("HTTP POST");
        // The POST button sets this text at once, before its answer replaces it, so this check
        // needs no wait.
        assertEquals("hello world", tvJson.getText().toString());
        waitFor(() -> tvJson.getText().toString().contains("\"name\":\"期货\""));
        click("Retrofit JSON");
        waitFor(() -> tvJson.getText().toString().contains("\"finance_apk\":2"));
        click("Retrofit 对象");
        waitFor(() -> tvJson.getText().toString().contains("\"adverurl\":\"http://203.0.113.10:8010/adver/3\""));
        assertTrue(tvJson.getText().toString().contains("\"cateid\":90002"));

        click("下载 APK");
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        // downloadId holds the id DownloadManager gave the enqueued request. Robolectric's shadow
        // keeps that request, so its address can be compared.
        long id = activity.downloadId;
        assertEquals("http://files.example/kubo/kbdr_128_20170725.apk",
                shadowOf(shadowOf(manager).getRequest(id)).getUri().toString());
        // Both broadcasts carry that id, the click broadcast as a long array. The receivers must
        // log these exact texts, including the two spaces before '='.
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_NOTIFICATION_CLICKED)
                .putExtra(DownloadManager.EXTRA_NOTIFICATION_CLICK_DOWNLOAD_IDS, new long[]{id}));
        waitFor(() -> logged("下载完成  = " + id) && logged("下载点击  = " + id));
    }
}
