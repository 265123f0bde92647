/*
 * Gives a room menu typed references to a row of five text entries, their container and a list,
 * with no bindable variables or setters. A generated subclass passes the views to the protected
 * constructor, which stores each one in a final field. The menu code therefore sets text, clicks
 * and the list adapter itself.
 */
package com.priderex.duanhun.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Views of the room more-menu: the menu row (audio quality, KTV, theme, charm, timer) and
 * the list of room themes.
 */
public abstract class RoomMenuBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout llMenu;
    /**
     * The binding sets no adapter or layout manager here, and a RecyclerView without a layout
     * manager shows no items, so the owner must set both.
     */
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final TextView tvAudio;
    @NonNull
    public final TextView tvCharm;
    @NonNull
    public final TextView tvKtv;
    @NonNull
    public final TextView tvTheme;
    @NonNull
    public final TextView tvTime;

    protected RoomMenuBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, LinearLayout llMenu, RecyclerView recyclerView, TextView tvAudio, TextView tvCharm, TextView tvKtv, TextView tvTheme, TextView tvTime) {
        super(_bindingComponent, _root, _localFieldCount);
        this.llMenu = llMenu;
        this.recyclerView = recyclerView;
        this.tvAudio = tvAudio;
        this.tvCharm = tvCharm;
        this.tvKtv = tvKtv;
        this.tvTheme = tvTheme;
        this.tvTime = tvTime;
    }
}
