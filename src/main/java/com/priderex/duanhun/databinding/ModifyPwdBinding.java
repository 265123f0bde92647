/*
 * Gives a change-password screen typed references to its three password inputs, a title bar, a
 * divider view and two buttons, plus one bindable click listener. The protected constructor only
 * stores the views a generated subclass finds. setClick is abstract, so that subclass applies the
 * listener.
 */
package com.priderex.duanhun.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.priderex.duanhun.base.TitleBar;
import com.priderex.duanhun.ui.widget.PasswordInputView;

/**
 * Views of the change-password page: the old, new and confirm password inputs and the
 * forget and commit buttons.
 */
public abstract class ModifyPwdBinding extends ViewDataBinding {
    @NonNull
    public final TextView btnCommit;
    @NonNull
    public final TextView btnForget;
    @NonNull
    public final PasswordInputView confirmPwdInput;
    @NonNull
    public final PasswordInputView newPwdInput;
    @NonNull
    public final PasswordInputView oldPwdInput;
    /**
     * Typed only as View, so without a cast only generic View calls such as visibility changes
     * apply to it.
     */
    @NonNull
    public final View oldPwdLine;
    @NonNull
    public final TitleBar titleBar;

    @Bindable
    protected View.OnClickListener mClick;

    protected ModifyPwdBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, TextView btnCommit, TextView btnForget, PasswordInputView confirmPwdInput, PasswordInputView newPwdInput, PasswordInputView oldPwdInput, View oldPwdLine, TitleBar titleBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnCommit = btnCommit;
        this.btnForget = btnForget;
        this.confirmPwdInput = confirmPwdInput;
        this.newPwdInput = newPwdInput;
        this.oldPwdInput = oldPwdInput;
        this.oldPwdLine = oldPwdLine;
        this.titleBar = titleBar;
    }

    /**
     * The Nullable mark allows null here.
     */
    public abstract void setClick(@Nullable View.OnClickListener click);
}
