/*
 * Abstract binding for the room title and description editor. It holds the two inputs, their
 * counters and the title bar as final fields, set once by the constructor in parameter order. It
 * also holds one bindable click listener, whose setter a concrete binding implements. The counters
 * are plain TextViews with no binding to the inputs here, so the code that owns the screen has to
 * keep them in step with the text.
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
 * Views of the room title and description editor: both inputs with their character counters
 * under a title bar.
 */
public abstract class TitleEditBaseBinding extends ViewDataBinding {
    @NonNull
    public final EditText etDesc;
    @NonNull
    public final EditText etTitle;
    @NonNull
    public final TitleBar titleBar;
    @NonNull
    public final TextView tvDescCount;
    @NonNull
    public final TextView tvTitleCount;

    /**
     * The field is protected so the concrete binding can read it during binding.
     */
    @Bindable
    protected View.OnClickListener clickListener;

    /**
     * The views come in by position, etDesc first, so the concrete binding's argument order must
     * match.
     */
    protected TitleEditBaseBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, EditText etDesc, EditText etTitle, TitleBar titleBar, TextView tvDescCount, TextView tvTitleCount) {
        super(_bindingComponent, _root, _localFieldCount);
        this.etDesc = etDesc;
        this.etTitle = etTitle;
        this.titleBar = titleBar;
        this.tvDescCount = tvDescCount;
        this.tvTitleCount = tvTitleCount;
    }

    public abstract void setClickListener(@Nullable View.OnClickListener clickListener);
}
