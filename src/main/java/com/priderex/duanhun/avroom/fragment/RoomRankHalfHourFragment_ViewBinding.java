/*
 * Connects RoomRankHalfHourFragment's view fields to views in an inflated layout and clears them
 * again. The constructor finds each view by id under the given root, checks its type and writes it
 * into the matching fragment field. unbind nulls those same fields and drops the target, so a
 * second unbind throws. Binding has to happen after the layout exists, and the fragment's view
 * fields are null outside the bound period.
 */
package com.priderex.duanhun.avroom.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priderex.duanhun.R;
import com.priderex.duanhun.common.widget.CircleImageView;

/**
 * Implements Unbinder, so whoever holds the binding can release all 26 views with one call.
 */
public class RoomRankHalfHourFragment_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null afterwards marks the binding as cleared.
   */
  private RoomRankHalfHourFragment target;

  @UiThread
  public RoomRankHalfHourFragment_ViewBinding(RoomRankHalfHourFragment target, View source) {
    this.target = target;

    // Ids and field names here must match the @BindView annotations in the fragment; changing an
    // id there means changing it here too.
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mCoordinatorLayout = Utils.findRequiredViewAsType(source, R.id.app_coordinator_layout, "field 'mCoordinatorLayout'", CoordinatorLayout.class);
    target.mHalfHourTab = Utils.findRequiredViewAsType(source, R.id.tv_room_rank_half_hour_tab, "field 'mHalfHourTab'", TextView.class);
    target.mWeekStarTab = Utils.findRequiredViewAsType(source, R.id.tv_room_rank_week_star_tab, "field 'mWeekStarTab'", TextView.class);
    target.mInsideRoomTab = Utils.findRequiredViewAsType(source, R.id.tv_room_rank_in_room_tab, "field 'mInsideRoomTab'", TextView.class);
    target.mMineInfoLayout = Utils.findRequiredViewAsType(source, R.id.layout_room_rank_mine_info, "field 'mMineInfoLayout'", LinearLayout.class);
    target.mMineRanking = Utils.findRequiredViewAsType(source, R.id.tv_room_rank_mine_ranking, "field 'mMineRanking'", TextView.class);
    target.mMineRankingTop = Utils.findRequiredViewAsType(source, R.id.tv_room_rank_mine_ranking_top, "field 'mMineRankingTop'", TextView.class);
    target.mMineRankingNotOnTheList = Utils.findRequiredViewAsType(source, R.id.layout_room_rank_mine_ranking_not_on_the_list, "field 'mMineRankingNotOnTheList'", LinearLayout.class);
    target.mMineAvatar = Utils.findRequiredViewAsType(source, R.id.iv_room_rank_mine_avatar, "field 'mMineAvatar'", CircleImageView.class);
    target.mMineTitle = Utils.findRequiredViewAsType(source, R.id.tv_room_rank_mine_title, "field 'mMineTitle'", TextView.class);
    target.mMineValue = Utils.findRequiredViewAsType(source, R.id.tv_room_rank_mine_value, "field 'mMineValue'", TextView.class);
    // The assignment order differs from the field order in the fragment, which is harmless because
    // each lookup is independent.
    target.mTop2Layout = Utils.findRequiredViewAsType(source, R.id.layout_room_rank_top_2, "field 'mTop2Layout'", RelativeLayout.class);
    target.mTop2Avatar = Utils.findRequiredViewAsType(source, R.id.iv_room_rank_top_2_avatar, "field 'mTop2Avatar'", CircleImageView.class);
    target.mTop2Title = Utils.findRequiredViewAsType(source, R.id.tv_room_rank_top_2_title, "field 'mTop2Title'", TextView.class);
    target.mTop2Value = Utils.findRequiredViewAsType(source, R.id.tv_room_rank_top_2_value, "field 'mTop2Value'", TextView.class);
    target.mTop1Layout = Utils.findRequiredViewAsType(source, R.id.layout_room_rank_top_1, "field 'mTop1Layout'", RelativeLayout.class);
    target.mTop1Avatar = Utils.findRequiredViewAsType(source, R.id.iv_room_rank_top_1_avatar, "field 'mTop1Avatar'", CircleImageView.class);
    target.mTop1Title = Utils.findRequiredViewAsType(source, R.id.tv_room_rank_top_1_title, "field 'mTop1Title'", TextView.class);
    target.mTop1Value = Utils.findRequiredViewAsType(source, R.id.tv_room_rank_top_1_value, "field 'mTop1Value'", TextView.class);
    target.mTop3Layout = Utils.findRequiredViewAsType(source, R.id.layout_room_rank_top_3, "field 'mTop3Layout'", RelativeLayout.class);
    target.mTop3Avatar = Utils.findRequiredViewAsType(source, R.id.iv_room_rank_top_3_avatar, "field 'mTop3Avatar'", CircleImageView.class);
    target.mTop3Title = Utils.findRequiredViewAsType(source, R.id.tv_room_rank_top_3_title, "field 'mTop3Title'", TextView.class);
    target.mTop3Value = Utils.findRequiredViewAsType(source, R.id.tv_room_rank_top_3_value, "field 'mTop3Value'", TextView.class);
    target.mRoomRankRecycler = Utils.findRequiredViewAsType(source, R.id.recycler_room_rank_list, "field 'mRoomRankRecycler'", RecyclerView.class);
    target.mNoDataLayout = Utils.findRequiredViewAsType(source, R.id.layout_no_data, "field 'mNoDataLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RoomRankHalfHourFragment target = this.target;
    // The target is read into a local, checked, and the field cleared before any view is nulled,
    // so a repeated call fails here instead of touching the fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every view field lets the view tree be released while the fragment object lives on;
    // code that runs later, such as the fragment's posted callbacks, must expect null.
    target.mAppBarLayout = null;
    target.mCoordinatorLayout = null;
    target.mHalfHourTab = null;
    target.mWeekStarTab = null;
    target.mInsideRoomTab = null;
    target.mMineInfoLayout = null;
    target.mMineRanking = null;
    target.mMineRankingTop = null;
    target.mMineRankingNotOnTheList = null;
    target.mMineAvatar = null;
    target.mMineTitle = null;
    target.mMineValue = null;
    target.mTop2Layout = null;
    target.mTop2Avatar = null;
    target.mTop2Title = null;
    target.mTop2Value = null;
    target.mTop1Layout = null;
    target.mTop1Avatar = null;
    target.mTop1Title = null;
    target.mTop1Value = null;
    target.mTop3Layout = null;
    target.mTop3Avatar = null;
    target.mTop3Title = null;
    target.mTop3Value = null;
    target.mRoomRankRecycler = null;
    target.mNoDataLayout = null;
  }
}
