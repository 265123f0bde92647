/*
 * Finds the author, content and menu views of a CommentDetailHeadViewHolder by id, casts each to
 * its widget type and assigns it to the holder's fields; unbind nulls those fields again. Every
 * lookup is required, so a layout that lacks one of these ids fails while binding instead of
 * leaving a null field.
 */
package com.priderex.duanhun.community.ui.detail.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priderex.duanhun.R;
import com.priderex.duanhun.community.widget.DynamicMenuView;
import com.priderex.duanhun.community.widget.UserHeadView2;

public class CommentDetailHeadViewHolder_ViewBinding implements Unbinder {
  private CommentDetailHeadViewHolder target;

  @UiThread
  public CommentDetailHeadViewHolder_ViewBinding(CommentDetailHeadViewHolder target, View source) {
    this.target = target;

    target.vUser = Utils.findRequiredViewAsType(source, R.id.v_user, "field 'vUser'", UserHeadView2.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.vMenu = Utils.findRequiredViewAsType(source, R.id.v_menu, "field 'vMenu'", DynamicMenuView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentDetailHeadViewHolder target = this.target;
    // Unbinding works once: the first call nulls target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vUser = null;
    target.tvContent = null;
    target.vMenu = null;
  }
}
