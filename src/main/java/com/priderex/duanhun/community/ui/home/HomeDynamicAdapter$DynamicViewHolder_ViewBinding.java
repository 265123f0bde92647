/*
 * Looks up the five child views of a home feed row by resource id and stores them on the holder's
 * fields, then clears those fields again on unbind. The constructor has to run on the UI thread
 * before the holder is used. findRequiredViewAsType fails with the given field description if an
 * id is missing from the layout or its view has the wrong type.
 */
package com.priderex.duanhun.community.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priderex.duanhun.R;
import com.priderex.duanhun.community.widget.VoiceView;

/**
 * A view binding implementation.
 */

public class HomeDynamicAdapter$DynamicViewHolder_ViewBinding implements Unbinder {
  private HomeDynamicAdapter.DynamicViewHolder target;

  @UiThread
  public HomeDynamicAdapter$DynamicViewHolder_ViewBinding(HomeDynamicAdapter.DynamicViewHolder target, View source) {
    this.target = target;
      target.ivFace = Utils.findRequiredViewAsType(source, R.id.iv_face, "field 'ivFace'", ImageView.class);
      target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
      target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
      target.rvPic = Utils.findRequiredViewAsType(source, R.id.rv_pic, "field 'rvPic'", RecyclerView.class);
      target.vVoice = Utils.findRequiredViewAsType(source, R.id.v_voice, "field 'vVoice'", VoiceView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeDynamicAdapter.DynamicViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

      target.ivFace = null;
      target.tvName = null;
      target.tvContent = null;
      target.rvPic = null;
      target.vVoice = null;
  }
}
