/*
 * Declares the eight views of a form layout as public final fields: two buttons, two EditTexts,
 * two LinearLayouts, a TextView and a TitleBar, plus a bindable click listener field. The
 * constructor only stores the views RegisterBindingImpl passes in. Unlike the other bindings here,
 * no abstract setClickListener is declared, and RegisterBindingImpl supplies its own.
 */
package com.priderex.duanhun.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priderex.duanhun.base.TitleBar;

public abstract class RegisterBinding extends ViewDataBinding {
    @NonNull
    public final Button btnGetCode;
    @NonNull
    public final Button btnRegist;
    @NonNull
    public final LinearLayout codeLayout;
    @NonNull
    public final EditText etCode;
    @NonNull
    public final EditText etPhone;
    @NonNull
    public final LinearLayout llText;
    /**
     * Protected so that RegisterBindingImpl can write it through its own setClickListener.
     */
    @Bindable
    protected View.OnClickListener mClickListener;
    @NonNull
    public final TextView text;
    @NonNull
    public final TitleBar titleBar;

    protected RegisterBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, Button button, Button button2, LinearLayout linearLayout, EditText editText, EditText editText2, LinearLayout linearLayout2, TextView textView, TitleBar titleBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnGetCode = button;
        this.btnRegist = button2;
        this.codeLayout = linearLayout;
        this.etCode = editText;
        this.etPhone = editText2;
        this.llText = linearLayout2;
        this.text = textView;
        this.titleBar = titleBar;
    }
}
