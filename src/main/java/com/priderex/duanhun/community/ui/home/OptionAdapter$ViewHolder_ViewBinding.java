/*
 * Looks up the five child views of a vote option row by resource id and stores them on the holder,
 * then clears them on unbind. The constructor has to run on the UI thread. A missing id or a view
 * of the wrong type makes findRequiredViewAsType fail with the given field description.
 */
package com.priderex.duanhun.community.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priderex.duanhun.R;
import com.priderex.duanhun.community.widget.RadioBgView;

/**
 * A view binding implementation.
 */

public class OptionAdapter$ViewHolder_ViewBinding implements Unbinder {
  private OptionAdapter.ViewHolder target;

  @UiThread
  public OptionAdapter$ViewHolder_ViewBinding(OptionAdapter.ViewHolder target, View source) {
    this.target = target;
      target.vBgRatio = Utils.findRequiredViewAsType(source, R.id.v_bg_ratio, "field 'vBgRatio'", RadioBgView.class);
      target.tvIndex = Utils.findRequiredViewAsType(source, R.id.tv_index, "field 'tvIndex'", TextView.class);
      target.ivSelected = Utils.findRequiredViewAsType(source, R.id.iv_selected, "field 'ivSelected'", ImageView.class);
      target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
      target.tvRatio = Utils.findRequiredViewAsType(source, R.id.tv_ratio, "field 'tvRatio'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OptionAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

      target.vBgRatio = null;
      target.tvIndex = null;
      target.ivSelected = null;
      target.tvContent = null;
      target.tvRatio = null;
  }
}
