/*
 * Sets MainTabLayout's five tab fields and its click handling, the work ButterKnife.bind does for
 * that class. The constructor finds each required tab view, casts it to MainTab and stores it on
 * the target. It also keeps its own reference to the view and installs a debouncing click listener
 * that forwards to onViewClicked. unbind undoes this once: it clears the target's fields, removes
 * the listeners and drops its references, and a second call throws.
 */
package com.priderex.duanhun.ui.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priderex.duanhun.R;

public class MainTabLayout_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private MainTabLayout target;

  /**
   * The view fields hold the tabs so that unbind can still remove their listeners after the
   * target's fields have been cleared.
   */
  private View homeTabView;

  private View squareTabView;

  private View partyTabView;

  private View msgTabView;

  private View meTabView;

  @UiThread
  public MainTabLayout_ViewBinding(final MainTabLayout target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from source; the description string names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.main_home_tab, "field 'mainHomeTab' and method 'onViewClicked'");
    // castView throws if the view found is not a MainTab.
    target.mainHomeTab = Utils.castView(view, R.id.main_home_tab, "field 'mainHomeTab'", MainTab.class);
    homeTabView = view;
    // The debouncing listener ignores further clicks until the current one has been handled, so
    // quick repeated taps lead to one onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The square, party, message and me tabs below follow the same pattern with their own ids.
    view = Utils.findRequiredView(source, R.id.main_square_tab, "field 'mainSquareTab' and method 'onViewClicked'");
    target.mainSquareTab = Utils.castView(view, R.id.main_square_tab, "field 'mainSquareTab'", MainTab.class);
    squareTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_party_tab, "field 'mainPartyTab' and method 'onViewClicked'");
    target.mainPartyTab = Utils.castView(view, R.id.main_party_tab, "field 'mainPartyTab'", MainTab.class);
    partyTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_msg_tab, "field 'mainMsgTab' and method 'onViewClicked'");
    target.mainMsgTab = Utils.castView(view, R.id.main_msg_tab, "field 'mainMsgTab'", MainTab.class);
    msgTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_me_tab, "field 'mainMeTab' and method 'onViewClicked'");
    target.mainMeTab = Utils.castView(view, R.id.main_me_tab, "field 'mainMeTab'", MainTab.class);
    meTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainTabLayout target = this.target;
    // Clearing target first means a second unbind throws here instead of reaching the already
    // nulled view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainHomeTab = null;
    target.mainSquareTab = null;
    target.mainPartyTab = null;
    target.mainMsgTab = null;
    target.mainMeTab = null;

    // Removing the listeners stops clicks from reaching the target after unbind.
    homeTabView.setOnClickListener(null);
    homeTabView = null;
    squareTabView.setOnClickListener(null);
    squareTabView = null;
    partyTabView.setOnClickListener(null);
    partyTabView = null;
    msgTabView.setOnClickListener(null);
    msgTabView = null;
    meTabView.setOnClickListener(null);
    meTabView = null;
  }
}
