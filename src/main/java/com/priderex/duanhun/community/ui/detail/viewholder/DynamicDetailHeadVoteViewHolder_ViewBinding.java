/*
 * Finds the topic, content, option list and participant-count views of a
 * DynamicDetailHeadVoteViewHolder by id and assigns them to its fields; unbind nulls them. A
 * missing id or wrong view type fails at construction.
 */
package com.priderex.duanhun.community.ui.detail.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priderex.duanhun.R;

public class DynamicDetailHeadVoteViewHolder_ViewBinding implements Unbinder {
  private DynamicDetailHeadVoteViewHolder target;

  @UiThread
  public DynamicDetailHeadVoteViewHolder_ViewBinding(DynamicDetailHeadVoteViewHolder target,
      View source) {
    this.target = target;

    target.tvTopic = Utils.findRequiredViewAsType(source, R.id.tv_topic, "field 'tvTopic'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.rvOption = Utils.findRequiredViewAsType(source, R.id.rv_option, "field 'rvOption'", RecyclerView.class);
    target.tvJoinNumText = Utils.findRequiredViewAsType(source, R.id.tv_join_num_text, "field 'tvJoinNumText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DynamicDetailHeadVoteViewHolder target = this.target;
    // A second unbind throws, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTopic = null;
    target.tvContent = null;
    target.rvOption = null;
    target.tvJoinNumText = null;
  }
}
