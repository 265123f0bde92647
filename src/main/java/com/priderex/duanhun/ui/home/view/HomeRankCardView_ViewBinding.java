/*
 * Binds the six HomeRankCardView view fields to child views found by id under a source view, and
 * clears them again. The constructor stores the target and assigns every field. unbind drops the
 * target reference before nulling each field, so a second unbind call fails at once.
 */
package com.priderex.duanhun.ui.home.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priderex.duanhun.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class HomeRankCardView_ViewBinding implements Unbinder {
  private HomeRankCardView target;

  @UiThread
  public HomeRankCardView_ViewBinding(HomeRankCardView target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of the wrong type makes ButterKnife throw an
    // IllegalStateException naming the field from the quoted description.
    target.ivRankTopAvatar = Utils.findRequiredViewAsType(source, R.id.iv_rank_top_avatar, "field 'ivRankTopAvatar'", RoundedImageView.class);
    target.vRank = Utils.findRequiredView(source, R.id.v_rank, "field 'vRank'");
    target.tvRankTopName = Utils.findRequiredViewAsType(source, R.id.tv_rank_top_name, "field 'tvRankTopName'", TextView.class);
    target.tvTopPopularValue = Utils.findRequiredViewAsType(source, R.id.tv_top_popular_value, "field 'tvTopPopularValue'", TextView.class);
    target.vTopPopularValue = Utils.findRequiredViewAsType(source, R.id.v_top_popular_value, "field 'vTopPopularValue'", LinearLayout.class);
    target.ivFireIcon = Utils.findRequiredViewAsType(source, R.id.iv_fire_icon, "field 'ivFireIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeRankCardView target = this.target;
    // A second unbind finds target already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivRankTopAvatar = null;
    target.vRank = null;
    target.tvRankTopName = null;
    target.tvTopPopularValue = null;
    target.vTopPopularValue = null;
    target.ivFireIcon = null;
  }
}
