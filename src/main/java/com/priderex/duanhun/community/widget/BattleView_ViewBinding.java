/*
 * Fills BattleView's annotated view fields by looking up each id under the source view, and clears
 * them again on unbind. Utils.findRequiredViewAsType fails if a view is missing or has the wrong
 * type. unbind can succeed only once; target becomes null after the first call, and a second call
 * throws.
 */
package com.priderex.duanhun.community.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.Group;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priderex.duanhun.R;

public class BattleView_ViewBinding implements Unbinder {
  /**
   * Non-null only while bindings are live; null marks them as cleared.
   */
  private BattleView target;

  @UiThread
  public BattleView_ViewBinding(BattleView target, View source) {
    this.target = target;

    // The quoted text names the field, so a lookup failure message says which field could not be
    // bound.
    target.tvBlue = Utils.findRequiredViewAsType(source, R.id.tv_blue, "field 'tvBlue'", TextView.class);
    target.tvRed = Utils.findRequiredViewAsType(source, R.id.tv_red, "field 'tvRed'", TextView.class);
    target.ivBlueSelected = Utils.findRequiredViewAsType(source, R.id.iv_blue_selected, "field 'ivBlueSelected'", ImageView.class);
    target.tvBlueContent = Utils.findRequiredViewAsType(source, R.id.tv_blue_content, "field 'tvBlueContent'", TextView.class);
    target.ivRedSelected = Utils.findRequiredViewAsType(source, R.id.iv_red_selected, "field 'ivRedSelected'", ImageView.class);
    target.tvRedContent = Utils.findRequiredViewAsType(source, R.id.tv_red_content, "field 'tvRedContent'", TextView.class);
    target.tvBlueRadio = Utils.findRequiredViewAsType(source, R.id.tv_blue_radio, "field 'tvBlueRadio'", TextView.class);
    target.tvRedRadio = Utils.findRequiredViewAsType(source, R.id.tv_red_radio, "field 'tvRedRadio'", TextView.class);
    target.unSelectGroup = Utils.findRequiredViewAsType(source, R.id.unSelect_group, "field 'unSelectGroup'", Group.class);
    target.selectedGroup = Utils.findRequiredViewAsType(source, R.id.selected_group, "field 'selectedGroup'", Group.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BattleView target = this.target;
    // Stops a second unbind from nulling fields on a view that may since have been rebound.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Drops the binding's own reference first, then clears the fields through the local copy.
    this.target = null;

    target.tvBlue = null;
    target.tvRed = null;
    target.ivBlueSelected = null;
    target.tvBlueContent = null;
    target.ivRedSelected = null;
    target.tvRedContent = null;
    target.tvBlueRadio = null;
    target.tvRedRadio = null;
    target.unSelectGroup = null;
    target.selectedGroup = null;
  }
}
