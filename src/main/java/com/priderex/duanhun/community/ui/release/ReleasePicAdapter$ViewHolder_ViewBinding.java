/*
 * Binds the three views of a ReleasePicAdapter item holder by id in its constructor; unbind clears
 * them and throws IllegalStateException if called a second time.
 */
package com.priderex.duanhun.community.ui.release;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priderex.duanhun.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class ReleasePicAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ReleasePicAdapter.ViewHolder target;

  @UiThread
  public ReleasePicAdapter$ViewHolder_ViewBinding(ReleasePicAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.ivPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'ivPic'", RoundedImageView.class);
    target.ivAdd = Utils.findRequiredViewAsType(source, R.id.iv_add, "field 'ivAdd'", ImageView.class);
    target.ivCancel = Utils.findRequiredViewAsType(source, R.id.iv_cancel, "field 'ivCancel'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReleasePicAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPic = null;
    target.ivAdd = null;
    target.ivCancel = null;
  }
}
