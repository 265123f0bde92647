/*
 * Holds typed references to the ten views of the sign-up page, plus the bindable click listener.
 * The constructor assigns the views once, from views that a subclass has located in the layout.
 * setClick is left abstract, so each concrete binding decides how the listener reaches the views.
 */
package com.priderex.duanhun.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of the sign-up page: phone, verification code and password inputs, the code
 * and register buttons, and the privacy check with its agreement links.
 */
public abstract class ActivityRegisterBinding extends ViewDataBinding {
    @NonNull
    public final TextView btnGetCode;
    @NonNull
    public final TextView btnRegist;
    @NonNull
    public final EditText etCode;
    @NonNull
    public final EditText etPassword;
    @NonNull
    public final EditText etPhone;
    @NonNull
    public final ImageView ivClearPhone;
    @NonNull
    public final ImageView ivEyes;
    @NonNull
    public final ImageView ivPrivacyCheck;
    @NonNull
    public final TextView tvAgreement;
    @NonNull
    public final TextView tvAgreement2;

    @Bindable
    protected View.OnClickListener mClick;

    /**
     * Each view is stored exactly once; the fields are final, so a subclass must pass every view
     * in this parameter order and cannot replace one later.
     */
    protected ActivityRegisterBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, TextView btnGetCode, TextView btnRegist, EditText etCode, EditText etPassword, EditText etPhone, ImageView ivClearPhone, ImageView ivEyes, ImageView ivPrivacyCheck, TextView tvAgreement, TextView tvAgreement2) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnGetCode = btnGetCode;
        this.btnRegist = btnRegist;
        this.etCode = etCode;
        this.etPassword = etPassword;
        this.etPhone = etPhone;
        this.ivClearPhone = ivClearPhone;
        this.ivEyes = ivEyes;
        this.ivPrivacyCheck = ivPrivacyCheck;
        this.tvAgreement = tvAgreement;
        this.tvAgreement2 = tvAgreement2;
    }

    /**
     * Implemented by the concrete binding, which stores the listener in mClick and decides when
     * the views receive it.
     */
    public abstract void setClick(@Nullable View.OnClickListener click);
}
