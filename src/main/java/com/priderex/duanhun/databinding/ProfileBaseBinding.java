/*
 * Holds typed references to the views of a profile layout, so callers reach them as public final
 * fields instead of looking each one up by id. A subclass resolves the views and passes them to
 * the protected constructor, which stores each one as given, while the data binding base class
 * keeps the root view and the count of observed local fields. The click listener is a bindable
 * property that subclasses write through setClickListener and may attach to views when bindings
 * run.
 */
package com.priderex.duanhun.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public abstract class ProfileBaseBinding extends ViewDataBinding {
    @NonNull
    public final ImageView imageBack;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final ImageView imageEdit;
    @NonNull
    public final LinearLayout infoLayout;
    @NonNull
    public final ImageView imageAvatarArrow;
    @NonNull
    public final ImageView imageFirst;
    @NonNull
    public final ImageView imageSecond;
    @NonNull
    public final LinearLayout bottomLayout;
    @NonNull
    public final ImageView imageThird;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final TextView countText;
    @NonNull
    public final RelativeLayout headerLayout;
    @NonNull
    public final View divider;
    @Bindable
    protected View.OnClickListener clickListener;
    /**
     * Every field is final, so each view must be passed here exactly once; a subclass must match
     * this parameter order, because two arguments of the same type in swapped places would compile
     * and silently land in the wrong fields.
     */
    protected ProfileBaseBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, ImageView imageBack, TextView titleText, ImageView imageEdit, LinearLayout infoLayout, ImageView imageAvatarArrow, ImageView imageFirst, ImageView imageSecond, LinearLayout bottomLayout, ImageView imageThird, RecyclerView recyclerView, TextView countText, RelativeLayout headerLayout, View divider) {
        super(bindingComponent, root, localFieldCount);
        this.imageBack = imageBack;
        this.titleText = titleText;
        this.imageEdit = imageEdit;
        this.infoLayout = infoLayout;
        this.imageAvatarArrow = imageAvatarArrow;
        this.imageFirst = imageFirst;
        this.imageSecond = imageSecond;
        this.bottomLayout = bottomLayout;
        this.imageThird = imageThird;
        this.recyclerView = recyclerView;
        this.countText = countText;
        this.headerLayout = headerLayout;
        this.divider = divider;
    }
    /**
     * Each layout implements this and decides whether a new listener marks the binding dirty.
     */
    public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

}
