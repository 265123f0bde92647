/*
 * Finds the topic, content, participant-count and battle views of a
 * DynamicDetailHeadBattleViewHolder by id and assigns them to its fields; unbind nulls them. A
 * missing id or wrong view type fails when the holder is constructed.
 */
package com.priderex.duanhun.community.ui.detail.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priderex.duanhun.R;
import com.priderex.duanhun.community.widget.BattleView;

public class DynamicDetailHeadBattleViewHolder_ViewBinding implements Unbinder {
  private DynamicDetailHeadBattleViewHolder target;

  @UiThread
  public DynamicDetailHeadBattleViewHolder_ViewBinding(DynamicDetailHeadBattleViewHolder target,
      View source) {
    this.target = target;

    target.tvTopic = Utils.findRequiredViewAsType(source, R.id.tv_topic, "field 'tvTopic'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvJoinNumText = Utils.findRequiredViewAsType(source, R.id.tv_join_num_text, "field 'tvJoinNumText'", TextView.class);
    target.battleView = Utils.findRequiredViewAsType(source, R.id.battleView, "field 'battleView'", BattleView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DynamicDetailHeadBattleViewHolder target = this.target;
    // A second unbind throws, because the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTopic = null;
    target.tvContent = null;
    target.tvJoinNumText = null;
    target.battleView = null;
  }
}
