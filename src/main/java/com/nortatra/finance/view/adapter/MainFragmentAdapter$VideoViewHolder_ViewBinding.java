/*
 * Fills a VideoViewHolder's four view fields from the inflated row by id and type, and nulls all
 * four on unbind so the holder stops referencing the row's views.
 */
package com.nortatra.finance.view.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nortatra.finance.R;
import com.nortatra.finance.view.component.RoundCornerImageView;

public class MainFragmentAdapter$VideoViewHolder_ViewBinding implements Unbinder {
  private MainFragmentAdapter.VideoViewHolder target;

  @UiThread
  public MainFragmentAdapter$VideoViewHolder_ViewBinding(MainFragmentAdapter.VideoViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails at once if the id is missing from the row or names a view of another type,
    // so a layout change shows up at bind time and not later as a null field.
    target.ivThumb = Utils.findRequiredViewAsType(source, R.id.iv_thumb, "field 'ivThumb'", RoundCornerImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvSource = Utils.findRequiredViewAsType(source, R.id.tv_source, "field 'tvSource'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainFragmentAdapter.VideoViewHolder target = this.target;
    // Unbinding twice throws; the first call has nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivThumb = null;
    target.tvTitle = null;
    target.tvSource = null;
    target.tvTime = null;
  }
}
