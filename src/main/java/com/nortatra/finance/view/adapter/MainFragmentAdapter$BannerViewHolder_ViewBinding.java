/*
 * Connects a BannerViewHolder to its inflated row by finding the banner view by id and storing it
 * in the holder, then clears that field again on unbind.
 */
package com.nortatra.finance.view.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nortatra.finance.R;
import com.youth.banner.Banner;

public class MainFragmentAdapter$BannerViewHolder_ViewBinding implements Unbinder {
  private MainFragmentAdapter.BannerViewHolder target;

  @UiThread
  public MainFragmentAdapter$BannerViewHolder_ViewBinding(MainFragmentAdapter.BannerViewHolder target,
      View source) {
    this.target = target;

    // Fails at bind time if the row has no view with this id or that view is not a Banner.
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainFragmentAdapter.BannerViewHolder target = this.target;
    // A second unbind call throws, because the first one has already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.banner = null;
  }
}
