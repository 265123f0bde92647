/*
 * Holds typed references to the anchor upgrade notice layout's five views and offers bind to
 * attach them to a view that is already inflated. The class declares no variables, so it has no
 * setter.
 */
package com.priderex.duanhun.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.priderex.duanhun.R;

/**
 * Views of the anchor upgrade banner: avatar, nick, user number, rank and level.
 */
public abstract class AnchorUpgradeBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivAvatar;
    @NonNull
    public final TextView tvErbanNo;
    @NonNull
    public final TextView tvLevel;
    @NonNull
    public final TextView tvNick;
    @NonNull
    public final TextView tvRankNo;

    /**
     * This constructor only stores the views, since the class has no bindable fields to set up.
     */
    protected AnchorUpgradeBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, ImageView ivAvatar, TextView tvErbanNo, TextView tvLevel, TextView tvNick, TextView tvRankNo) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivAvatar = ivAvatar;
        this.tvErbanNo = tvErbanNo;
        this.tvLevel = tvLevel;
        this.tvNick = tvNick;
        this.tvRankNo = tvRankNo;
    }

    /**
     * Binds a view inflated from layout_anchor_upgrade_notify, for callers that inflate the layout
     * themselves.
     */
    @NonNull
    public static AnchorUpgradeBinding bind(@NonNull View view) {
        // Uses the default component and this layout's id. The result is cast, so the view must be
        // the root of that layout.
        return (AnchorUpgradeBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.layout_anchor_upgrade_notify);
    }
}
