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
 * Views of the master online banner: avatar, nick and user number.
 */
public abstract class MasterOnlineBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivAvatar;
    @NonNull
    public final TextView tvErbanNo;
    @NonNull
    public final TextView tvNick;

    protected MasterOnlineBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, ImageView ivAvatar, TextView tvErbanNo, TextView tvNick) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivAvatar = ivAvatar;
        this.tvErbanNo = tvErbanNo;
        this.tvNick = tvNick;
    }

    /**
     * Binds a view inflated from layout_master_online_notify, for callers that inflate the layout
     * themselves.
     */
    @NonNull
    public static MasterOnlineBinding bind(@NonNull View view) {
        return (MasterOnlineBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.layout_master_online_notify);
    }
}
