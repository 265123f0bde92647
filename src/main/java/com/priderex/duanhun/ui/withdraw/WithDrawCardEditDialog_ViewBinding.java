/*
 * Binds WithDrawCardEditDialog's annotated view fields. The constructor finds each id in the
 * source view and casts it to the field's type, and unbind clears the fields again. unbind may be
 * called only once.
 */
package com.priderex.duanhun.ui.withdraw;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priderex.duanhun.R;

public class WithDrawCardEditDialog_ViewBinding implements Unbinder {
  private WithDrawCardEditDialog target;

  /**
   * Each lookup fails if the id is missing or the view has another type, and the quoted field name
   * is used in that error message.
   */
  @UiThread
  public WithDrawCardEditDialog_ViewBinding(WithDrawCardEditDialog target, View source) {
    this.target = target;

    target.mTextViewMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'mTextViewMoney'", TextView.class);
    target.mTextViewCardName = Utils.findRequiredViewAsType(source, R.id.tv_car_name, "field 'mTextViewCardName'", TextView.class);
    target.mTextViewWith = Utils.findRequiredViewAsType(source, R.id.tv_withdraw, "field 'mTextViewWith'", TextView.class);
    target.mTextViewAddCard = Utils.findRequiredViewAsType(source, R.id.tv_add_card, "field 'mTextViewAddCard'", TextView.class);
    target.mImageViewClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'mImageViewClose'", ImageView.class);
    target.mLinearLayout = Utils.findRequiredViewAsType(source, R.id.layout_withdraw_confirm, "field 'mLinearLayout'", LinearLayout.class);
    target.mReLinearLayout = Utils.findRequiredViewAsType(source, R.id.layout_withdraw_select_card, "field 'mReLinearLayout'", RelativeLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_card, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WithDrawCardEditDialog target = this.target;
    // A second unbind throws because target was set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before the fields so the instance is marked unbound, and nulling the
    // fields drops the dialog's references to its views.
    this.target = null;

    target.mTextViewMoney = null;
    target.mTextViewCardName = null;
    target.mTextViewWith = null;
    target.mTextViewAddCard = null;
    target.mImageViewClose = null;
    target.mLinearLayout = null;
    target.mReLinearLayout = null;
    target.mRecyclerView = null;
  }
}
