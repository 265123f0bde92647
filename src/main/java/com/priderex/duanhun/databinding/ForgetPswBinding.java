/*
 * Holds the reset-password page's input fields and buttons as public fields, along with one
 * bindable click listener. A subclass supplies the inflated views through the constructor and
 * implements setClick.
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
 * Views of the reset-password page: phone, code and new password inputs with the code
 * and confirm buttons.
 */
public abstract class ForgetPswBinding extends ViewDataBinding {
    @NonNull
    public final TextView btnGetCode;
    @NonNull
    public final TextView btnModify;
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

    /**
     * Protected so that the implementing subclass can store the listener it is given.
     */
    @Bindable
    protected View.OnClickListener mClick;

    protected ForgetPswBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, TextView btnGetCode, TextView btnModify, EditText etCode, EditText etPassword, EditText etPhone, ImageView ivClearPhone, ImageView ivEyes) {
        // The views are stored exactly as passed, with no checks, so each must come from the
        // subclass already mapped.
        super(_bindingComponent, _root, _localFieldCount);
        this.btnGetCode = btnGetCode;
        this.btnModify = btnModify;
        this.etCode = etCode;
        this.etPassword = etPassword;
        this.etPhone = etPhone;
        this.ivClearPhone = ivClearPhone;
        this.ivEyes = ivEyes;
    }

    /**
     * Null is accepted, so a caller can clear the listener.
     */
    public abstract void setClick(@Nullable View.OnClickListener click);
}
