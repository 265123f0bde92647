/*
 * Connects a barrage ViewHolder to its inflated row. The constructor looks up the content text
 * view and the avatar image by id in the source view and stores them in the holder's fields.
 * unbind clears those fields again, and it may run only once per binding.
 */
package com.priderex.duanhun.ui.home.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.coorchice.library.SuperTextView;
import com.priderex.duanhun.R;
import com.priderex.duanhun.common.widget.CircleImageView;

public class HomeBarrageAdapter$ViewHolder_ViewBinding implements Unbinder {
  private HomeBarrageAdapter.ViewHolder target;

  @UiThread
  public HomeBarrageAdapter$ViewHolder_ViewBinding(HomeBarrageAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", SuperTextView.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", CircleImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeBarrageAdapter.ViewHolder target = this.target;
    // Because the first unbind sets target to null, a second call fails here instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvContent = null;
    target.ivAvatar = null;
  }
}
