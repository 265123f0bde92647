/*
 * Adds the vote card's content text, option list and participant-count text to the shared card
 * views the superclass binds, and on unbind clears them before handing off to the superclass for
 * the shared fields.
 */
package com.priderex.duanhun.community.ui.home;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.priderex.duanhun.R;

public class DynamicAdapter$VoteViewHolder_ViewBinding extends DynamicAdapter$ViewHolder_ViewBinding {
  private DynamicAdapter.VoteViewHolder target;

  @UiThread
  public DynamicAdapter$VoteViewHolder_ViewBinding(DynamicAdapter.VoteViewHolder target,
      View source) {
    super(target, source);

    this.target = target;

    // A missing id or a view of another type under one of these ids in the vote layout makes the
    // lookup throw.
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.rvOption = Utils.findRequiredViewAsType(source, R.id.rv_option, "field 'rvOption'", RecyclerView.class);
    target.tvJoinNumText = Utils.findRequiredViewAsType(source, R.id.tv_join_num_text, "field 'tvJoinNumText'", TextView.class);  }

  @Override
  public void unbind() {
    DynamicAdapter.VoteViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvContent = null;
    target.rvOption = null;
    target.tvJoinNumText = null;

    super.unbind();
  }
}
