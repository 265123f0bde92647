/*
 * Connects a LabelFilterPopup to its inflated content. The constructor looks up the list and the
 * two buttons, stores them on the popup's fields, and routes clicks on reset, OK and the
 * background view to the popup's onViewClicked. The binding keeps the target and the three clicked
 * views so that unbind() can detach every listener and clear every field it set. A second unbind()
 * throws.
 */
package com.priderex.duanhun.ui.home.pop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priderex.duanhun.R;

public class LabelFilterPopup_ViewBinding implements Unbinder {
  private LabelFilterPopup target;

  private View viewTvReset;

  private View viewTvOk;

  private View viewFlBg;

  @UiThread
  public LabelFilterPopup_ViewBinding(final LabelFilterPopup target, View source) {
    this.target = target;

    View view;
    // findRequiredView and findRequiredViewAsType throw if the id is missing from the layout or
    // the view has the wrong type, so the layout must contain every id bound here.
    target.rvLabel = Utils.findRequiredViewAsType(source, R.id.rv_label, "field 'rvLabel'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_reset, "field 'tvReset' and method 'onViewClicked'");
    target.tvReset = Utils.castView(view, R.id.tv_reset, "field 'tvReset'", TextView.class);
    viewTvReset = view;
    // The debouncing listener drops clicks that arrive before the main thread re-enables it, so a
    // fast double tap on OK is unlikely to report the selection twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ok, "field 'tvOk' and method 'onViewClicked'");
    target.tvOk = Utils.castView(view, R.id.tv_ok, "field 'tvOk'", TextView.class);
    viewTvOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The background view gets a click listener and no field, because the popup declares no field
    // for it.
    view = Utils.findRequiredView(source, R.id.fl_bg, "method 'onViewClicked'");
    viewFlBg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LabelFilterPopup target = this.target;
    // A null target marks a binding that has already been unbound.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvLabel = null;
    target.tvReset = null;
    target.tvOk = null;

    viewTvReset.setOnClickListener(null);
    viewTvReset = null;
    viewTvOk.setOnClickListener(null);
    viewTvOk = null;
    viewFlBg.setOnClickListener(null);
    viewFlBg = null;
  }
}
