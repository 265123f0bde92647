/*
 * Binds ChargeActivity's six views and its title string from the inflated layout;
 * findRequiredViewAsType fails when a required view is missing or has the wrong type. unbind
 * clears those view fields and can run only once.
 */
package com.priderex.duanhun.ui.pay.activity;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priderex.duanhun.R;

/**
 * Keeps the target until unbind, which uses its nulled reference as the already-cleared check.
 */
public class ChargeActivity_ViewBinding implements Unbinder {
  private ChargeActivity target;

  @UiThread
  public ChargeActivity_ViewBinding(ChargeActivity target, View source) {
    this.target = target;

    target.mTv_gold = Utils.findRequiredViewAsType(source, R.id.tv_gold, "field 'mTv_gold'", TextView.class);
    target.mTvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip_msg, "field 'mTvTip'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mTextViewBuy = Utils.findRequiredViewAsType(source, R.id.btn_buy, "field 'mTextViewBuy'", TextView.class);
    target.tv_tips_first_charge = Utils.findRequiredViewAsType(source, R.id.tv_tips_first_charge, "field 'tv_tips_first_charge'", TextView.class);
    target.tv_Tips_first_charge_text = Utils.findRequiredViewAsType(source, R.id.tv_Tips_first_charge_text, "field 'tv_Tips_first_charge_text'", TextView.class);
    Context context = source.getContext();
    // The string is resolved through the source view's context, so the resources match the
    // inflated layout.
    target.activityTitle = context.getResources().getString(R.string.charge);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChargeActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only views are cleared; activityTitle keeps its string.
    target.mTv_gold = null;
    target.mTvTip = null;
    target.mRecyclerView = null;
    target.mTextViewBuy = null;
    target.tv_tips_first_charge = null;
    target.tv_Tips_first_charge_text = null;
  }
}
