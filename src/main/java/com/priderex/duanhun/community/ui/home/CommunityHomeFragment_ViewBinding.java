/*
 * Connects the community home layout to the fragment: it fills the indicator and pager fields and
 * sends clicks on the release view to onReleaseViewClicked. unbind undoes this and may run only
 * once.
 */
package com.priderex.duanhun.community.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priderex.duanhun.R;
import com.priderex.duanhun.ui.widget.magicindicator.MagicIndicator;

public class CommunityHomeFragment_ViewBinding implements Unbinder {
  private CommunityHomeFragment target;

  private View releaseView;

  @UiThread
  public CommunityHomeFragment_ViewBinding(final CommunityHomeFragment target, View source) {
    this.target = target;

    View view;
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magicIndicator'", MagicIndicator.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    // A required lookup throws if the id is missing from the layout, so a renamed view fails at
    // bind time.
    view = Utils.findRequiredView(source, R.id.v_release, "method 'onReleaseViewClicked'");
    releaseView = view;
    // The debouncing listener drops clicks that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReleaseViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CommunityHomeFragment target = this.target;
    // A second unbind throws rather than clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.magicIndicator = null;
    target.viewPager = null;

    // Removing the listener drops its reference to the fragment.
    releaseView.setOnClickListener(null);
    releaseView = null;
  }
}
