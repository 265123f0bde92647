/*
 * Attaches SortSelectPop's two option views to its fields and sends their clicks, through
 * debouncing listeners, to onViewClicked. unbind() detaches both listeners, clears the fields and
 * drops the target, and it throws if called a second time.
 */
package com.priderex.duanhun.ui.home.pop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priderex.duanhun.R;

public class SortSelectPop_ViewBinding implements Unbinder {
  private SortSelectPop target;

  private View viewVNew;

  private View viewVHot;

  @UiThread
  public SortSelectPop_ViewBinding(final SortSelectPop target, View source) {
    this.target = target;

    View view;
    // Both ids are required, so a layout without v_new or v_hot fails here with an exception
    // rather than later on a null field.
    view = Utils.findRequiredView(source, R.id.v_new, "field 'vNew' and method 'onViewClicked'");
    target.vNew = Utils.castView(view, R.id.v_new, "field 'vNew'", TextView.class);
    viewVNew = view;
    // Debouncing makes it unlikely that a fast double tap runs the listener and dismiss() twice
    // for one choice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.v_hot, "field 'vHot' and method 'onViewClicked'");
    target.vHot = Utils.castView(view, R.id.v_hot, "field 'vHot'", TextView.class);
    viewVHot = view;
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
    SortSelectPop target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vNew = null;
    target.vHot = null;

    viewVNew.setOnClickListener(null);
    viewVNew = null;
    viewVHot.setOnClickListener(null);
    viewVHot = null;
  }
}
