/*
 * Holds typed references to the bank card layout's views, all passed in by a subclass constructor,
 * together with the click listener that subclasses take through setClick.
 */
package com.priderex.duanhun.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.priderex.duanhun.base.TitleBar;

/**
 * Views of the bind-bank-card page: the holder name, bank and card number inputs, the
 * verification code input with its button, the tip and the bind button.
 */
public abstract class AddBankCardBinding extends ViewDataBinding {
    @NonNull
    public final TextView btnBinder;
    @NonNull
    public final TextView btnGetCode;
    @NonNull
    public final EditText etBankCard;
    @NonNull
    public final EditText etCode;
    @NonNull
    public final EditText etOpenBank;
    @NonNull
    public final EditText etRealName;
    @NonNull
    public final TitleBar titleBar;
    @NonNull
    public final TextView tvTip;

    /**
     * Protected so that the subclass implementing setClick can store the listener here.
     */
    @Bindable
    protected View.OnClickListener mClick;

    /**
     * _localFieldCount goes to ViewDataBinding as the number of observable fields the subclass
     * watches; each view is stored as given, in declaration order.
     */
    protected AddBankCardBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, TextView btnBinder, TextView btnGetCode, EditText etBankCard, EditText etCode, EditText etOpenBank, EditText etRealName, TitleBar titleBar, TextView tvTip) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnBinder = btnBinder;
        this.btnGetCode = btnGetCode;
        this.etBankCard = etBankCard;
        this.etCode = etCode;
        this.etOpenBank = etOpenBank;
        this.etRealName = etRealName;
        this.titleBar = titleBar;
        this.tvTip = tvTip;
    }

    /**
     * The implementing subclass decides which views receive the listener.
     */
    public abstract void setClick(@Nullable View.OnClickListener click);
}
