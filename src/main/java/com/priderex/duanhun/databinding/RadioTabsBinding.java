/*
 * Gives a help screen typed references to a radio group, three radio buttons and an image, with no
 * bindable variables. The protected constructor only stores the views a generated subclass passes
 * in.
 */
package com.priderex.duanhun.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * Views of the gold box help page: the three box type tabs and the rule image.
 */
public abstract class RadioTabsBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivRule;
    @NonNull
    public final RadioButton rb1;
    @NonNull
    public final RadioButton rb2;
    @NonNull
    public final RadioButton rb3;
    @NonNull
    public final RadioGroup rgType;

    /**
     * Arguments come in name order, not layout order; each is stored as given, with no check.
     */
    protected RadioTabsBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, ImageView ivRule, RadioButton rb1, RadioButton rb2, RadioButton rb3, RadioGroup rgType) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivRule = ivRule;
        this.rb1 = rb1;
        this.rb2 = rb2;
        this.rb3 = rb3;
        this.rgType = rgType;
    }
}
