/*
 * Fills MyWalletActivity's annotated fields: the constructor looks up the three views inside the
 * source view and reads the two title strings from resources, and unbind later clears the view
 * references.
 */
package com.priderex.duanhun.ui.wallet.activity;

import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priderex.duanhun.R;

public class MyWalletActivity_ViewBinding implements Unbinder {
    private MyWalletActivity target;

    @UiThread
    public MyWalletActivity_ViewBinding(MyWalletActivity target, View source) {
        this.target = target;

        // Each lookup fails with an exception naming the field if the id is missing or the view
        // has another type.
        target.goldNumTextView = Utils.findRequiredViewAsType(source, R.id.tv_wallet_gold_num, "field 'goldNumTextView'", TextView.class);
        target.wannaChargeButton = Utils.findRequiredViewAsType(source, R.id.tv_wanna_charge, "field 'wannaChargeButton'", TextView.class);
        target.earningsLayout = Utils.findRequiredViewAsType(source, R.id.rl_my_wallet_earnings, "field 'earningsLayout'", RelativeLayout.class);

        Resources res = source.getContext().getResources();
        target.titleBarContent = res.getString(R.string.my_wallet);
        target.billTitle = res.getString(R.string.bill_title);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyWalletActivity target = this.target;
        // A second unbind throws, since target is cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only the views are cleared; the two strings stay on the activity.
        target.goldNumTextView = null;
        target.wannaChargeButton = null;
        target.earningsLayout = null;
    }
}
