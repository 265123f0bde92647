/*
 * Connects a living-room ViewHolder to its item view by finding the single avatar ImageView by id
 * and storing it in the holder. unbind nulls that field and throws if called a second time.
 */
package com.priderex.duanhun.ui.home.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priderex.duanhun.R;

public class HomeChildLivingRoomAdapter$ViewHolder_ViewBinding implements Unbinder {
  private HomeChildLivingRoomAdapter.ViewHolder target;

  @UiThread
  public HomeChildLivingRoomAdapter$ViewHolder_ViewBinding(HomeChildLivingRoomAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.ivUserAvatar = Utils.findRequiredViewAsType(source, R.id.iv_user_avatar, "field 'ivUserAvatar'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeChildLivingRoomAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivUserAvatar = null;
  }
}
