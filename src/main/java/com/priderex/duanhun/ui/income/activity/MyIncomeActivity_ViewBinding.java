/*
 * Connects MyIncomeActivity's annotated fields to its layout. The constructor looks up the four
 * views by id with their expected types and reads the two title strings from resources; unbind
 * releases the views. Lookups use Butter Knife's required-view helper, which throws if an id is
 * missing from the layout.
 */
package com.priderex.duanhun.ui.income.activity;

import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.coorchice.library.SuperTextView;
import com.priderex.duanhun.R;

public class MyIncomeActivity_ViewBinding implements Unbinder {
    private MyIncomeActivity target;

    @UiThread
    public MyIncomeActivity_ViewBinding(MyIncomeActivity target, View source) {
        this.target = target;

        target.diamondBalanceTextView = Utils.findRequiredViewAsType(source, R.id.tv_my_income_diamond_balance, "field 'diamondBalanceTextView'", TextView.class);
        target.exchangeGoldButton = Utils.findRequiredViewAsType(source, R.id.btn_my_income_exchange_gold, "field 'exchangeGoldButton'", SuperTextView.class);
        target.btnItemCharge = Utils.findRequiredViewAsType(source, R.id.btn_item_charge, "field 'btnItemCharge'", SuperTextView.class);
        target.withdrawButton = Utils.findRequiredViewAsType(source, R.id.btn_my_income_withdraw, "field 'withdrawButton'", SuperTextView.class);

        Resources res = source.getContext().getResources();
        target.titleContent = res.getString(R.string.my_income);
        target.billTitle = res.getString(R.string.bill_title);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyIncomeActivity target = this.target;
        // A second unbind fails here, since the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only the view fields are cleared; the two strings stay on the activity.
        target.diamondBalanceTextView = null;
        target.exchangeGoldButton = null;
        target.btnItemCharge = null;
        target.withdrawButton = null;
    }
}
