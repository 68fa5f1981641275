/*
 * Connects MainFragment's bound fields and its retry click to views in an inflated layout, and
 * clears them again on unbind. The constructor looks up each view by id and throws an exception
 * naming the field if a view is missing. It keeps the retry view so its listener can be removed
 * later.
 */
package com.nortatra.finance.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nortatra.finance.R;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.GoogleDotView;

public class MainFragment_ViewBinding implements Unbinder {
  private MainFragment target;

  private View retryView;

  @UiThread
  public MainFragment_ViewBinding(final MainFragment target, View source) {
    this.target = target;

    View view;
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refreshLayout'", TwinklingRefreshLayout.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.rlProgress = Utils.findRequiredViewAsType(source, R.id.rl_progress, "field 'rlProgress'", RelativeLayout.class);
    target.dotView = Utils.findRequiredViewAsType(source, R.id.dotView, "field 'dotView'", GoogleDotView.class);
    target.rlRetry = Utils.findRequiredViewAsType(source, R.id.rl_retry, "field 'rlRetry'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_retry, "method 'onButtonRetryClick'");
    retryView = view;
    // The debouncing listener drops clicks that arrive in quick succession, so a double tap does
    // not run onButtonRetryClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onButtonRetryClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainFragment target = this.target;
    // target is set to null just below, so a second unbind throws instead of clearing the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.recyclerview = null;
    target.rlProgress = null;
    target.dotView = null;
    target.rlRetry = null;

    retryView.setOnClickListener(null);
    retryView = null;
  }
}
