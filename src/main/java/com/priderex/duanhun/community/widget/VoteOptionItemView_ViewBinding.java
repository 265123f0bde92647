/*
 * Binds the delete icon and option EditText of VoteOptionItemView by id, and unbind clears both
 * fields. Calling unbind again throws IllegalStateException.
 */
package com.priderex.duanhun.community.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priderex.duanhun.R;

public class VoteOptionItemView_ViewBinding implements Unbinder {
    private VoteOptionItemView target;

    @UiThread
    public VoteOptionItemView_ViewBinding(VoteOptionItemView target, View source) {
        this.target = target;

        // Each lookup throws if its id is missing from the inflated layout or has the wrong type.
        target.ivDel = Utils.findRequiredViewAsType(source, R.id.iv_del, "field 'ivDel'", ImageView.class);
        target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VoteOptionItemView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.ivDel = null;
        target.etContent = null;
    }
}
