package com.priderex.duanhun.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.ViewStubProxy;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.opensource.svgaplayer.SVGAImageView;

/**
 * Views of the room page: the room background, the content layer that hosts the room
 * fragment, the entering cover and the stub of the owner-offline view.
 */
public abstract class ActivityChatRoomBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout contentLayout;
    @NonNull
    public final ImageView enterCover;
    @NonNull
    public final FrameLayout mainContainer;
    @NonNull
    public final ViewStubProxy offlineStub;
    @NonNull
    public final SVGAImageView roomBg;

    protected ActivityChatRoomBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, FrameLayout contentLayout, ImageView enterCover, FrameLayout mainContainer, ViewStubProxy offlineStub, SVGAImageView roomBg) {
        super(_bindingComponent, _root, _localFieldCount);
        this.contentLayout = contentLayout;
        this.enterCover = enterCover;
        this.mainContainer = mainContainer;
        this.offlineStub = offlineStub;
        this.roomBg = roomBg;
    }
}
