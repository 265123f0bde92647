/*
 * Finds the eight views that a DynamicDetailHeadDynamicViewHolder declares by id, casts each to
 * its widget type and assigns it to the holder's fields; unbind nulls all of them. Every lookup is
 * required, so a layout that lacks one of these ids, or holds a different view type under one,
 * fails when the holder is constructed rather than later in bind.
 */
package com.priderex.duanhun.community.ui.detail.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.Barrier;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priderex.duanhun.R;
import com.priderex.duanhun.community.widget.AtUserView;
import com.priderex.duanhun.community.widget.LocationView;
import com.priderex.duanhun.community.widget.UserHeadView1;
import com.priderex.duanhun.community.widget.VoiceView;

public class DynamicDetailHeadDynamicViewHolder_ViewBinding implements Unbinder {
  private DynamicDetailHeadDynamicViewHolder target;

  @UiThread
  public DynamicDetailHeadDynamicViewHolder_ViewBinding(DynamicDetailHeadDynamicViewHolder target,
      View source) {
    this.target = target;

    target.vUser = Utils.findRequiredViewAsType(source, R.id.v_user, "field 'vUser'", UserHeadView1.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.ivSinglePic = Utils.findRequiredViewAsType(source, R.id.iv_single_image, "field 'ivSinglePic'", ImageView.class);
    target.rvPic = Utils.findRequiredViewAsType(source, R.id.rv_pic, "field 'rvPic'", RecyclerView.class);
    target.vVoice = Utils.findRequiredViewAsType(source, R.id.v_voice, "field 'vVoice'", VoiceView.class);
    target.fileBarrier = Utils.findRequiredViewAsType(source, R.id.file_barrier, "field 'fileBarrier'", Barrier.class);
    target.vLocation = Utils.findRequiredViewAsType(source, R.id.v_location, "field 'vLocation'", LocationView.class);
    target.vAt = Utils.findRequiredViewAsType(source, R.id.v_at, "field 'vAt'", AtUserView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DynamicDetailHeadDynamicViewHolder target = this.target;
    // Unbinding works once: after the first call target is null, and a repeat throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vUser = null;
    target.tvContent = null;
    target.ivSinglePic = null;
    target.rvPic = null;
    target.vVoice = null;
    target.fileBarrier = null;
    target.vLocation = null;
    target.vAt = null;
  }
}
