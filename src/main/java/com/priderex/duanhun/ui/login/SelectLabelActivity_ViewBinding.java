/*
 * Connects SelectLabelActivity's four view fields to views found by id under the given source
 * view. unbind nulls those fields, and a second call fails.
 */
package com.priderex.duanhun.ui.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priderex.duanhun.R;

public class SelectLabelActivity_ViewBinding implements Unbinder {
    private SelectLabelActivity target;

    @UiThread
    public SelectLabelActivity_ViewBinding(SelectLabelActivity target, View source) {
        this.target = target;

        // Each description string names the field in the error raised when the id is missing or
        // the view has another type.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.receiver_container, "field 'recyclerView'", RecyclerView.class);
        target.mButton = Utils.findRequiredViewAsType(source, R.id.stv_next, "field 'mButton'", Button.class);
        target.rbMan = Utils.findRequiredViewAsType(source, R.id.rb_man, "field 'rbMan'", RadioButton.class);
        target.rbWoman = Utils.findRequiredViewAsType(source, R.id.rb_woman, "field 'rbWoman'", RadioButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SelectLabelActivity target = this.target;
        // The target is cleared on the first call, so calling unbind again throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.mButton = null;
        target.rbMan = null;
        target.rbWoman = null;
    }
}
