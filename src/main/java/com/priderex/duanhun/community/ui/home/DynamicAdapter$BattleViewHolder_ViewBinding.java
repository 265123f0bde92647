/*
 * Looks up the three battle-card views (content text, participant-count text and BattleView) in
 * the inflated item and stores them in BattleViewHolder. The superclass constructor fills the
 * shared card views first, and unbind hands back to the superclass after clearing its own fields,
 * so together the two levels cover the whole battle card.
 */
package com.priderex.duanhun.community.ui.home;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.priderex.duanhun.R;
import com.priderex.duanhun.community.widget.BattleView;

public class DynamicAdapter$BattleViewHolder_ViewBinding extends DynamicAdapter$ViewHolder_ViewBinding {
  private DynamicAdapter.BattleViewHolder target;

  @UiThread
  public DynamicAdapter$BattleViewHolder_ViewBinding(DynamicAdapter.BattleViewHolder target,
      View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws if the battle layout lacks this id or holds a view of another type under
    // it.
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvJoinNumText = Utils.findRequiredViewAsType(source, R.id.tv_join_num_text, "field 'tvJoinNumText'", TextView.class);
    target.battleView = Utils.findRequiredViewAsType(source, R.id.battleView, "field 'battleView'", BattleView.class);  }

  @Override
  public void unbind() {
    DynamicAdapter.BattleViewHolder target = this.target;
    // A second unbind finds target already null and throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvContent = null;
    target.tvJoinNumText = null;
    target.battleView = null;

    super.unbind();
  }
}
