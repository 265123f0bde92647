/*
 * Connects a party-room ViewHolder to its inflated card. The constructor finds seven views by id
 * in the source view and stores them in the holder: avatar, title, tag label, ID text, popularity
 * icon and value, and the nameplate SVGARVImageView. A missing view or a view of the wrong type
 * makes the lookup throw. unbind nulls each of those fields and can be called only once.
 */
package com.priderex.duanhun.ui.home.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priderex.duanhun.R;
import com.priderex.duanhun.avroom.widget.SVGARVImageView;

public class HomeChildHomePartyAdapter$ViewHolder_ViewBinding implements Unbinder {
  private HomeChildHomePartyAdapter.ViewHolder target;

  @UiThread
  public HomeChildHomePartyAdapter$ViewHolder_ViewBinding(HomeChildHomePartyAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.ivUserAvatar = Utils.findRequiredViewAsType(source, R.id.iv_user_avatar, "field 'ivUserAvatar'", ImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvLabel = Utils.findRequiredViewAsType(source, R.id.tv_label, "field 'tvLabel'", TextView.class);
    target.tvId = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'tvId'", TextView.class);
    target.ivIconPopular = Utils.findRequiredViewAsType(source, R.id.iv_icon_popular, "field 'ivIconPopular'", ImageView.class);
    target.tvPopularValue = Utils.findRequiredViewAsType(source, R.id.tv_popular_value, "field 'tvPopularValue'", TextView.class);
    target.vNameplate = Utils.findRequiredViewAsType(source, R.id.v_nameplate, "field 'vNameplate'", SVGARVImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeChildHomePartyAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means any later unbind call hits the IllegalStateException
    // above.
    this.target = null;

    target.ivUserAvatar = null;
    target.tvUserName = null;
    target.tvLabel = null;
    target.tvId = null;
    target.ivIconPopular = null;
    target.tvPopularValue = null;
    target.vNameplate = null;
  }
}
