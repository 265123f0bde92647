/*
 * Looks up the views of the text-and-media card (content text, look-more link, single picture,
 * picture grid, voice, barrier, location and mention views) in the inflated item and stores them
 * in DynamicViewHolder, after the superclass has filled the shared card views. unbind reverses
 * this, nulling its own fields and then delegating so the shared fields are cleared too.
 */
package com.priderex.duanhun.community.ui.home;

import android.support.annotation.UiThread;
import android.support.constraint.Barrier;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.priderex.duanhun.R;
import com.priderex.duanhun.community.widget.AtUserView;
import com.priderex.duanhun.community.widget.LocationView;
import com.priderex.duanhun.community.widget.VoiceView;

public class DynamicAdapter$DynamicViewHolder_ViewBinding extends DynamicAdapter$ViewHolder_ViewBinding {
  private DynamicAdapter.DynamicViewHolder target;

  @UiThread
  public DynamicAdapter$DynamicViewHolder_ViewBinding(DynamicAdapter.DynamicViewHolder target,
      View source) {
    super(target, source);

    this.target = target;

    // Every lookup is required: a layout lacking any of these ids, or holding a view of another
    // type under one, makes binding throw.
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvLookMore = Utils.findRequiredViewAsType(source, R.id.tv_look_more, "field 'tvLookMore'", TextView.class);
    target.ivSinglePic = Utils.findRequiredViewAsType(source, R.id.iv_single_image, "field 'ivSinglePic'", ImageView.class);
    target.rvPic = Utils.findRequiredViewAsType(source, R.id.rv_pic, "field 'rvPic'", RecyclerView.class);
    target.vVoice = Utils.findRequiredViewAsType(source, R.id.v_voice, "field 'vVoice'", VoiceView.class);
    target.fileBarrier = Utils.findRequiredViewAsType(source, R.id.file_barrier, "field 'fileBarrier'", Barrier.class);
    target.vLocation = Utils.findRequiredViewAsType(source, R.id.v_location, "field 'vLocation'", LocationView.class);
    target.vAt = Utils.findRequiredViewAsType(source, R.id.v_at, "field 'vAt'", AtUserView.class);  }

  @Override
  public void unbind() {
    DynamicAdapter.DynamicViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference first makes any later unbind call fail fast.
    this.target = null;

    target.tvContent = null;
    target.tvLookMore = null;
    target.ivSinglePic = null;
    target.rvPic = null;
    target.vVoice = null;
    target.fileBarrier = null;
    target.vLocation = null;
    target.vAt = null;

    super.unbind();
  }
}
