package com.nortatra.finance.view.activity;

import android.support.v4.app.FragmentActivity;

/**
 * Base of the app's activities: a support FragmentActivity, since the main screen hosts support
 * fragments.
 */
public class BaseActivity extends FragmentActivity {
}
