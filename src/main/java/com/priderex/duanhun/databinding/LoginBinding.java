/*
 * Holds typed references to the views of a login layout, so a screen can reach them without
 * looking up ids, plus one bindable click listener. A generated subclass passes the views in
 * through the protected constructor, which only stores them. setClick is abstract, so the subclass
 * decides how the listener reaches the views. The fields are final, so the set of views is fixed
 * once the binding is built.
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

import com.coorchice.library.SuperTextView;

/**
 * Views of the password login page: the phone and password inputs, the login button,
 * the privacy check and the third-party login icons. Clicks go to one listener.
 */
public abstract class LoginBinding extends ViewDataBinding {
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
    public final ImageView ivQqLogin;
    @NonNull
    public final ImageView ivWechatLogin;
    @NonNull
    public final SuperTextView stvLogin;
    @NonNull
    public final TextView tvAgreement3;
    @NonNull
    public final TextView tvAgreement4;
    @NonNull
    public final TextView tvForgetPwd;
    @NonNull
    public final TextView tvRegister;

    /**
     * Bindable slot for the listener; it is protected so the subclass that implements setClick can
     * keep and read it.
     */
    @Bindable
    protected View.OnClickListener mClick;

    /**
     * Takes the views already found in the inflated layout and stores each in the field of the
     * same name; the constructor does no null check of its own.
     */
    protected LoginBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, EditText etPassword, EditText etPhone, ImageView ivClearPhone, ImageView ivEyes, ImageView ivPrivacyCheck, ImageView ivQqLogin, ImageView ivWechatLogin, SuperTextView stvLogin, TextView tvAgreement3, TextView tvAgreement4, TextView tvForgetPwd, TextView tvRegister) {
        super(_bindingComponent, _root, _localFieldCount);
        this.etPassword = etPassword;
        this.etPhone = etPhone;
        this.ivClearPhone = ivClearPhone;
        this.ivEyes = ivEyes;
        this.ivPrivacyCheck = ivPrivacyCheck;
        this.ivQqLogin = ivQqLogin;
        this.ivWechatLogin = ivWechatLogin;
        this.stvLogin = stvLogin;
        this.tvAgreement3 = tvAgreement3;
        this.tvAgreement4 = tvAgreement4;
        this.tvForgetPwd = tvForgetPwd;
        this.tvRegister = tvRegister;
    }

    /**
     * Single listener for the clickable views; the signature accepts null.
     */
    public abstract void setClick(@Nullable View.OnClickListener click);
}
