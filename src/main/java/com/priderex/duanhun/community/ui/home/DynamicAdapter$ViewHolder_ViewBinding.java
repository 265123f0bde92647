/*
 * Binds the four views every feed card shares (author head, action menu, more button, comment
 * list) into DynamicAdapter.ViewHolder and clears them again on unbind. The card-specific bindings
 * extend it, calling this constructor before their own lookups and this unbind after their own
 * clears, which the @CallSuper mark on unbind asks of them.
 */
package com.priderex.duanhun.community.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priderex.duanhun.R;
import com.priderex.duanhun.community.widget.DynamicMenuView;
import com.priderex.duanhun.community.widget.UserHeadView1;

public class DynamicAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DynamicAdapter.ViewHolder target;

  @UiThread
  public DynamicAdapter$ViewHolder_ViewBinding(DynamicAdapter.ViewHolder target, View source) {
    this.target = target;

    target.vUser = Utils.findRequiredViewAsType(source, R.id.v_user, "field 'vUser'", UserHeadView1.class);
    target.vMenu = Utils.findRequiredViewAsType(source, R.id.v_menu, "field 'vMenu'", DynamicMenuView.class);
    target.ivMore = Utils.findRequiredViewAsType(source, R.id.iv_more, "field 'ivMore'", ImageView.class);
    target.rvComment = Utils.findRequiredViewAsType(source, R.id.rv_comment, "field 'rvComment'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DynamicAdapter.ViewHolder target = this.target;
    // Unbinding twice throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vUser = null;
    target.vMenu = null;
    target.ivMore = null;
    target.rvComment = null;
  }
}
