/*
 * Connects a find-friend ViewHolder to its inflated card. The constructor finds seven views by id
 * and stores them in the holder's fields: avatar, name, gender icon, signature, the FlexboxLayout
 * that holds tag labels, and the chat and go buttons. A missing view or a view of the wrong type
 * makes the lookup throw. unbind sets every field back to null and may run only once.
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
import com.google.android.flexbox.FlexboxLayout;

public class HomeChildFindFriendAdapter$ViewHolder_ViewBinding implements Unbinder {
  private HomeChildFindFriendAdapter.ViewHolder target;

  @UiThread
  public HomeChildFindFriendAdapter$ViewHolder_ViewBinding(HomeChildFindFriendAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.ivUserAvatar = Utils.findRequiredViewAsType(source, R.id.iv_user_avatar, "field 'ivUserAvatar'", ImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.ivGender = Utils.findRequiredViewAsType(source, R.id.iv_gender, "field 'ivGender'", ImageView.class);
    target.tvUserSign = Utils.findRequiredViewAsType(source, R.id.tv_user_sign, "field 'tvUserSign'", TextView.class);
    target.vLabel = Utils.findRequiredViewAsType(source, R.id.v_label, "field 'vLabel'", FlexboxLayout.class);
    target.tvChat = Utils.findRequiredViewAsType(source, R.id.tv_chat, "field 'tvChat'", TextView.class);
    target.tvGo = Utils.findRequiredViewAsType(source, R.id.tv_go, "field 'tvGo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeChildFindFriendAdapter.ViewHolder target = this.target;
    // A repeated unbind throws here, because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivUserAvatar = null;
    target.tvUserName = null;
    target.ivGender = null;
    target.tvUserSign = null;
    target.vLabel = null;
    target.tvChat = null;
    target.tvGo = null;
  }
}
