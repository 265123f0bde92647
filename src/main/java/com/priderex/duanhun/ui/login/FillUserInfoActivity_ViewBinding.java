/*
 * Connects FillUserInfoActivity's fields and click handler to its layout. The constructor finds
 * the list, both radio buttons and the invitation input by id. It routes clicks on the two radio
 * buttons and the save button to the activity's onClick through Butter Knife's debouncing
 * listener, which drops rapid repeat clicks. The three clickable views are kept so that unbind can
 * detach their listeners after clearing the activity's fields.
 */
package com.priderex.duanhun.ui.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priderex.duanhun.R;

public class FillUserInfoActivity_ViewBinding implements Unbinder {
    private FillUserInfoActivity target;

    /**
     * Held only for unbind. The save button has no field on the activity, so btnSaveView is its
     * only reference here.
     */
    private View rbManView;
    private View rbWomanView;
    private View btnSaveView;

    @UiThread
    public FillUserInfoActivity_ViewBinding(FillUserInfoActivity target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.receiver_container, "field 'recyclerView'", RecyclerView.class);

        // This description appears in the exception if the id is missing, naming both the field
        // and the method that need the view.
        View manView = Utils.findRequiredView(source, R.id.rb_man, "field 'rbMan' and method 'onClick'");
        target.rbMan = Utils.castView(manView, R.id.rb_man, "field 'rbMan'", RadioButton.class);
        rbManView = manView;
        manView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        View womanView = Utils.findRequiredView(source, R.id.rb_woman, "field 'rbWoman' and method 'onClick'");
        target.rbWoman = Utils.castView(womanView, R.id.rb_woman, "field 'rbWoman'", RadioButton.class);
        rbWomanView = womanView;
        womanView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        target.etInvitationCode = Utils.findRequiredViewAsType(source, R.id.et_invitation_code, "field 'etInvitationCode'", EditText.class);

        // Bound only for its click; no activity field receives it.
        View saveView = Utils.findRequiredView(source, R.id.btn_save, "method 'onClick'");
        btnSaveView = saveView;
        saveView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

    }

    @Override
    @CallSuper
    public void unbind() {
        FillUserInfoActivity target = this.target;
        // A second unbind fails here, because the first one clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.rbMan = null;
        target.rbWoman = null;

        target.etInvitationCode = null;

        // Listeners are removed before the references are dropped, so the views stop calling into
        // the activity.
        rbManView.setOnClickListener(null);
        rbManView = null;
        rbWomanView.setOnClickListener(null);
        rbWomanView = null;
        btnSaveView.setOnClickListener(null);
        btnSaveView = null;
    }
}
