/*
 * A ButterKnife binding for TestActivity whose constructor finds tvJson in the source view and
 * assigns it to the activity. unbind clears the field and forgets the activity, so a second unbind
 * call throws.
 */
package com.nortatra.finance.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nortatra.finance.R;

public class TestActivity_ViewBinding implements Unbinder {
  private TestActivity target;

  @UiThread
  public TestActivity_ViewBinding(TestActivity target, View source) {
    this.target = target;

    target.tvJson = Utils.findRequiredViewAsType(source, R.id.tvJson, "field 'tvJson'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TestActivity target = this.target;
    // target is nulled right after this check, so this is what makes unbind one-shot.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvJson = null;
  }
}
