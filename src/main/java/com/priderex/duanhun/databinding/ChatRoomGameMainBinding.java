/*
 * Holds typed references to the room top layer's eight views and two variables, a click listener
 * and a gift effect flag. Each variable has an abstract setter that subclasses implement.
 */
package com.priderex.duanhun.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.opensource.svgaplayer.SVGAImageView;
import com.priderex.duanhun.avroom.widget.BannerMsgQueueView;
import com.priderex.duanhun.avroom.widget.GiftV2View;

/**
 * Views of the room's top layer: the share and more buttons, the room content container,
 * the notice banner, the treasure box notice container, the gift effect layer and the car
 * entrance animation.
 */
public abstract class ChatRoomGameMainBinding extends ViewDataBinding {
    @NonNull
    public final BannerMsgQueueView attachmentView;
    @NonNull
    public final FrameLayout boxContainer;
    @NonNull
    public final FrameLayout fmContent;
    @NonNull
    public final GiftV2View giftView;
    @NonNull
    public final ImageView ivKtvTreasureBox;
    @NonNull
    public final ImageView ivShare;
    /**
     * SVGAImageView comes from the svgaplayer library and plays SVGA animations.
     */
    @NonNull
    public final SVGAImageView roomCarSvga;
    @NonNull
    public final ImageView roomMore;

    @Bindable
    protected View.OnClickListener mClick;
    /**
     * This is a primitive boolean, so it starts false, and unlike the listener its setter cannot
     * receive null.
     */
    @Bindable
    protected boolean mGiftEffectOn;

    /**
     * Views are positional, and several share a type (two FrameLayouts, three ImageViews), so a
     * swapped argument would compile without error.
     */
    protected ChatRoomGameMainBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, BannerMsgQueueView attachmentView, FrameLayout boxContainer, FrameLayout fmContent, GiftV2View giftView, ImageView ivKtvTreasureBox, ImageView ivShare, SVGAImageView roomCarSvga, ImageView roomMore) {
        super(_bindingComponent, _root, _localFieldCount);
        this.attachmentView = attachmentView;
        this.boxContainer = boxContainer;
        this.fmContent = fmContent;
        this.giftView = giftView;
        this.ivKtvTreasureBox = ivKtvTreasureBox;
        this.ivShare = ivShare;
        this.roomCarSvga = roomCarSvga;
        this.roomMore = roomMore;
    }

    public abstract void setClick(@Nullable View.OnClickListener click);

    /**
     * What the flag changes in the views is decided by the implementing subclass.
     */
    public abstract void setGiftEffectOn(boolean giftEffectOn);
}
