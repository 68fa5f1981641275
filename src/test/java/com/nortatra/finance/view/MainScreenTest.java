package com.nortatra.finance.view;

import static com.nortatra.finance.AppTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortatra.finance.AppTesting;
import com.nortatra.finance.R;
import com.nortatra.finance.bean.CateBean;
import com.nortatra.finance.view.activity.MainActivity;
import com.nortatra.finance.view.activity.WebViewActivity;
import com.nortatra.finance.view.adapter.CategoryPagerAdapter;
import com.nortatra.finance.view.fragment.MainFragment;
import com.youth.banner.Banner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Kept so tests can move the activity through pause, stop, start, resume and recreate.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private ViewPager pager;

    @Before
    public void setUp() throws Exception {
        AppTesting.server();
        // setup runs create, start and resume, so both requests of onCreate are already under way.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        pager = activity.findViewById(R.id.view_pager);
    }

    private View firstPage() throws InterruptedException {
        waitFor(() -> pager.getAdapter() != null);
        View page = ((CategoryPagerAdapter) pager.getAdapter()).getItem(0).getView();
        RecyclerView list = page.findViewById(R.id.recyclerview);
        // The adapter count alone isn't enough; the rows must also be laid out before their views
        // can be read.
        waitFor(() -> list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0);
        return page;
    }

    /** Makes the pager show one category alone; returns its page. */
    private View openCategory(int cateId) throws InterruptedException {
        waitFor(() -> pager.getAdapter() != null);
        CateBean.DataBean cate = new CateBean.DataBean();
        cate.setFinance_cateid(cateId);
        // A new adapter with only this id makes the page request that category, so the id picks
        // which stub response it gets.
        pager.setAdapter(new CategoryPagerAdapter(activity.getSupportFragmentManager(), List.of(cate)));
        return ((CategoryPagerAdapter) pager.getAdapter()).getItem(0).getView();
    }

    private static List<String> rowTitles(View page) {
        RecyclerView list = page.findViewById(R.id.recyclerview);
        List<String> titles = new ArrayList<>();
        // Only laid-out children are read, so rows scrolled off screen are missing; rows without a
        // title, such as the banner, are skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.tv_title);
            if (title != null) {
                titles.add(title.getText().toString());
            }
        }
        return titles;
    }

    private static void pull(View layout, float fromY, float toY) {
        long now = SystemClock.uptimeMillis();
        // Down, move and up at x 100 within 100 ms; when fromY is below toY on screen the finger
        // moves upward, which is a pull up, and the reverse is a pull down.
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 100, toY, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    /** The categories are the pager's pages, titled with their names. */
    @Test
    public void categoriesArePagesWithTheirTitles() throws Exception {
        waitFor(() -> pager.getAdapter() != null);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("股市", pager.getAdapter().getPageTitle(0));
        assertEquals("外汇", pager.getAdapter().getPageTitle(2));
        assertTrue(((CategoryPagerAdapter) pager.getAdapter()).getItem(1) instanceof MainFragment);
    }

    /** Banners on top, then page 1's rows with thumbnails; auto-play follows start and pause. */
    @Test
    public void categoryPageShowsBannersThenFirstPage() throws Exception {
        View page = firstPage();
        RecyclerView list = page.findViewById(R.id.recyclerview);
        assertEquals(View.GONE, page.findViewById(R.id.rl_progress).getVisibility());
        // Four items: the banner row plus the three articles of page 1.
        assertEquals(4, list.getAdapter().getItemCount());
        // A nonzero bottom decoration on the first article row shows that a divider is set.
        assertTrue(list.getLayoutManager().getBottomDecorationHeight(list.getChildAt(1)) > 0);
        assertEquals(List.of("沪指高开震荡", "创业板指涨逾百分之一", "北向资金净流入"), rowTitles(page));
        ImageView thumb = list.getChildAt(1).findViewById(R.id.iv_thumb);
        assertTrue(thumb.getDrawable() != null);

        Banner banner = list.getChildAt(0).findViewById(R.id.banner);
        ImageView slide = (ImageView) banner.getChildAt(0);
        Drawable first = slide.getDrawable();
        // Just over three seconds of looper time is long enough for the carousel to move on once
        // in this test.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertNotSame(first, slide.getDrawable());

        controller.pause().stop();
        Drawable paused = slide.getDrawable();
        // Seven seconds while stopped show that auto-play has halted; after start and resume it
        // moves again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertSame(paused, slide.getDrawable());
        controller.start().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertNotSame(paused, slide.getDrawable());
    }

    /** A pull up appends the next page, an empty one changes nothing; a pull down reloads page 1. */
    @Test
    public void pullUpLoadsMoreAndPullDownRefreshes() throws Exception {
        View page = firstPage();
        View refresh = page.findViewById(R.id.refresh);
        RecyclerView list = page.findViewById(R.id.recyclerview);

        list.scrollToPosition(3); // a pull up loads more only at the list's end
        shadowOf(Looper.getMainLooper()).idle();
        pull(refresh, 400, 100);
        // Page 2 adds two rows, so 4 becomes 6.
        waitFor(() -> list.getAdapter().getItemCount() == 6);
        list.scrollToPosition(5);
        waitFor(() -> rowTitles(page).contains("券商板块午后拉升"));

        pull(refresh, 400, 100); // page 3 is empty: the next pull up asks for page 3 again
        // The private page field is read by reflection to see which page the next pull up asks
        // for.
        Field pageNo = MainFragment.class.getDeclaredField("page");
        pageNo.setAccessible(true);
        Object fragment = ((CategoryPagerAdapter) pager.getAdapter()).getItem(0);
        // Nothing visible changes for an empty page, so there is no condition to wait on; a fixed
        // sleep lets the request finish first.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(6, list.getAdapter().getItemCount());
        // Loading page 1 leaves the field at 2, page 2 leaves it at 3, and the empty page 3 leaves
        // it at 3.
        assertEquals(3, pageNo.getInt(fragment));

        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        pull(refresh, 100, 400);
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        // A pull down reloads page 1 and sets the next page back to 2, and the list drops to its
        // first four items.
        assertEquals(2, pageNo.getInt(fragment));
    }

    /** A failed first load shows the retry panel; its click hides it and refreshes. */
    @Test
    public void failedFirstLoadShowsRetryWhoseClickRefreshes() throws Exception {
        waitFor(() -> pager.getAdapter() != null);
        int deadPort;
        // Binding port 0 and closing the socket yields a port nothing listens on, so requests
        // through it fail to connect.
        try (ServerSocket socket = new ServerSocket(0)) {
            deadPort = socket.getLocalPort();
        }
        System.setProperty("http.proxyPort", String.valueOf(deadPort));
        View page = openCategory(90002);
        // The loading panel is shown as soon as the page starts its first request.
        assertEquals(View.VISIBLE, page.findViewById(R.id.rl_progress).getVisibility());
        waitFor(() -> page.findViewById(R.id.rl_retry).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, page.findViewById(R.id.rl_progress).getVisibility());

        AppTesting.server();
        page.findViewById(R.id.tv_retry).performClick();
        RecyclerView list = page.findViewById(R.id.recyclerview);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(View.GONE, page.findViewById(R.id.rl_retry).getVisibility());
    }

    /** A category whose first page is empty ends its loading dots in the retry panel too. */
    @Test
    public void emptyFirstPageShowsRetry() throws Exception {
        View page = openCategory(90009);
        waitFor(() -> page.findViewById(R.id.rl_retry).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, page.findViewById(R.id.rl_progress).getVisibility());
    }

    /** After a rotation the retained page gets a view of the new screen and loads page 1 into it. */
    @Test
    public void rotationGivesThePageAViewOfTheNewScreen() throws Exception {
        firstPage();
        // recreate destroys this activity and builds a new one, as a configuration change would.
        MainActivity rotated = controller.recreate().get();
        ViewPager rotatedPager = rotated.findViewById(R.id.view_pager);
        waitFor(() -> rotatedPager.getAdapter() != null);
        RecyclerView list = rotatedPager.findViewById(R.id.recyclerview);
        // The list must belong to the new activity, not keep a context from the destroyed one.
        assertSame(rotated, list.getContext());
        waitFor(() -> rowTitles(rotatedPager).equals(List.of("沪指高开震荡", "创业板指涨逾百分之一", "北向资金净流入")));
    }

    /** A banner click opens its adverurl. */
    @Test
    public void bannerClickOpensItsAdverurl() throws Exception {
        RecyclerView list = firstPage().findViewById(R.id.recyclerview);
        list.getChildAt(0).findViewById(R.id.banner).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The url arrives as the intent's data, for whatever app handles VIEW.
        assertEquals("http://203.0.113.10:8010/adver/1", intent.getDataString());
    }

    /** A row click opens the web screen with the article's url and the fixed title. */
    @Test
    public void rowClickOpensWebScreen() throws Exception {
        RecyclerView list = firstPage().findViewById(R.id.recyclerview);
        list.getChildAt(1).performClick(); // the first row under the carousel
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://203.0.113.10:8020/article/1", intent.getStringExtra("webview_with_url"));
        assertEquals("金融头条", intent.getStringExtra("webview_with_title"));
    }
}
