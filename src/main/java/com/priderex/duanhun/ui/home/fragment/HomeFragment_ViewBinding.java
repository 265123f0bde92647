/*
 * Connects HomeFragment to its layout: each view field is looked up by id and assigned, and six of
 * the views get click listeners that send every click to HomeFragment.onViewClicked, where a
 * switch on the view id decides what happens. The constructor needs the fragment and the root of
 * its inflated layout, and every id it asks for must be present there. unbind reverses all of this
 * once and only once, and this object keeps the six clickable views so that unbind can detach
 * their listeners.
 */
package com.priderex.duanhun.ui.home.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priderex.duanhun.R;
import com.priderex.duanhun.ui.home.view.HomeRankCardView;
import com.priderex.duanhun.ui.widget.Banner;
import com.priderex.duanhun.ui.widget.magicindicator.MagicIndicator;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; unbind sets it to null, which marks the bindings as cleared.
   */
  private HomeFragment target;

  /**
   * The six clickable views are kept here because unbind needs them to remove their listeners
   * after the fragment's own fields have been cleared.
   */
  private View viewRookieicRoomIn;

  private View viewSearch;

  private View viewOpenRoom;

  private View viewRank;

  private View viewFilter;

  private View viewDynamicFilter;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    // A required lookup fails at once with a message naming the field and method if the id is
    // missing from the layout, so this does not return null.
    view = Utils.findRequiredView(source, R.id.iv_rookieic_room_in, "field 'ivRookieicRoomIn' and method 'onViewClicked'");
    target.ivRookieicRoomIn = Utils.castView(view, R.id.iv_rookieic_room_in, "field 'ivRookieicRoomIn'", ImageView.class);
    viewRookieicRoomIn = view;
    // The debouncing listener ignores rapid repeated taps, so one burst of taps does not reach
    // onViewClicked more than once. The same pattern is used for search, open room, rank, filter
    // and dynamic filter.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These views are only looked up and assigned, with no click handling, because onViewClicked
    // has no case for their ids.
    target.vTop = Utils.findRequiredView(source, R.id.v_top, "field 'vTop'");
    target.vExitUntilCollapsed = Utils.findRequiredView(source, R.id.v_exitUntilCollapsed, "field 'vExitUntilCollapsed'");
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_search, "field 'ivSearch' and method 'onViewClicked'");
    target.ivSearch = Utils.castView(view, R.id.iv_search, "field 'ivSearch'", ImageView.class);
    viewSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_open_room, "field 'ivOpenRoom' and method 'onViewClicked'");
    target.ivOpenRoom = Utils.castView(view, R.id.iv_open_room, "field 'ivOpenRoom'", ImageView.class);
    viewOpenRoom = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_rank, "field 'ivRank' and method 'onViewClicked'");
    target.ivRank = Utils.castView(view, R.id.iv_rank, "field 'ivRank'", ImageView.class);
    viewRank = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.app_coordinator_layout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magicIndicator'", MagicIndicator.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.ivIconFilterMore = Utils.findRequiredViewAsType(source, R.id.iv_icon_filter_more, "field 'ivIconFilterMore'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.v_filter, "field 'vFilter' and method 'onViewClicked'");
    target.vFilter = Utils.castView(view, R.id.v_filter, "field 'vFilter'", LinearLayout.class);
    viewFilter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivIconDynamicFilter = Utils.findRequiredViewAsType(source, R.id.iv_icon_dynamic_filter, "field 'ivIconDynamicFilter'", ImageView.class);
    target.tvDynamicFilter = Utils.findRequiredViewAsType(source, R.id.tv_dynamic_filter, "field 'tvDynamicFilter'", TextView.class);
    view = Utils.findRequiredView(source, R.id.v_dynamic_filter, "field 'vDynamicFilter' and method 'onViewClicked'");
    target.vDynamicFilter = Utils.castView(view, R.id.v_dynamic_filter, "field 'vDynamicFilter'", LinearLayout.class);
    viewDynamicFilter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.vRankRow2 = Utils.findRequiredViewAsType(source, R.id.v_rank_row_2, "field 'vRankRow2'", LinearLayout.class);
    target.mBanner = Utils.findRequiredViewAsType(source, R.id.mBanner, "field 'mBanner'", Banner.class);
    // The list order v_top1 to v_top6 is the index order that showTopRooms uses when it fills
    // cards from the list of top rooms.
    target.vTops = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.v_top1, "field 'vTops'", HomeRankCardView.class), 
        Utils.findRequiredViewAsType(source, R.id.v_top2, "field 'vTops'", HomeRankCardView.class), 
        Utils.findRequiredViewAsType(source, R.id.v_top3, "field 'vTops'", HomeRankCardView.class), 
        Utils.findRequiredViewAsType(source, R.id.v_top4, "field 'vTops'", HomeRankCardView.class), 
        Utils.findRequiredViewAsType(source, R.id.v_top5, "field 'vTops'", HomeRankCardView.class), 
        Utils.findRequiredViewAsType(source, R.id.v_top6, "field 'vTops'", HomeRankCardView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // A second call to unbind fails here rather than clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the views be garbage-collected after the fragment's view is
    // destroyed. Code that runs later, such as setBannerVisible, must check for null.
    target.ivRookieicRoomIn = null;
    target.vTop = null;
    target.vExitUntilCollapsed = null;
    target.tvTitle = null;
    target.ivSearch = null;
    target.ivOpenRoom = null;
    target.ivRank = null;
    target.refreshLayout = null;
    target.coordinatorLayout = null;
    target.appBarLayout = null;
    target.magicIndicator = null;
    target.viewPager = null;
    target.ivIconFilterMore = null;
    target.vFilter = null;
    target.ivIconDynamicFilter = null;
    target.tvDynamicFilter = null;
    target.vDynamicFilter = null;
    target.vRankRow2 = null;
    target.mBanner = null;
    target.vTops = null;

    // Removing the listeners ends the anonymous classes' hold on the fragment, so late clicks can
    // no longer reach onViewClicked.
    viewRookieicRoomIn.setOnClickListener(null);
    viewRookieicRoomIn = null;
    viewSearch.setOnClickListener(null);
    viewSearch = null;
    viewOpenRoom.setOnClickListener(null);
    viewOpenRoom = null;
    viewRank.setOnClickListener(null);
    viewRank = null;
    viewFilter.setOnClickListener(null);
    viewFilter = null;
    viewDynamicFilter.setOnClickListener(null);
    viewDynamicFilter = null;
  }
}
