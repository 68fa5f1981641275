/*
 * Checks, under Robolectric's application from the manifest, that the app registers itself as the
 * singleton and as the utils library's app, logs its cache path during setup, and reports the
 * package name as its process name.
 */
package com.nortatra.finance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.blankj.utilcode.util.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AndroidApplicationTest {

    /** In the main process the manifest's application sets up utils, preferences, Constants. */
    @Test
    public void mainProcessSetup() {
        AndroidApplication app = (AndroidApplication) RuntimeEnvironment.getApplication();
        assertSame(app, AndroidApplication.getInstance());
        assertSame(app, Utils.getApp());
        // logged matches a substring of any captured log line.
        assertTrue(AppTesting.logged("Constants.initialize path = " + app.getExternalCacheDir().getAbsolutePath()));
        assertEquals("com.nortatra.finance", AndroidApplication.getProcessName(app));
    }
}
