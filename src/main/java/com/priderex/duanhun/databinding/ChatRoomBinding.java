/*
 * Holds typed references to the party room layout's eighteen views, a stub proxy and one click
 * listener variable, whose setter subclasses implement. The music player is kept as a
 * ViewStubProxy because its layout is inflated only when needed. The room's own widget classes,
 * such as MicroView and MessageView, are held here only as references.
 */
package com.priderex.duanhun.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.ViewStubProxy;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.coorchice.library.SuperTextView;
import com.jude.rollviewpager.RollPagerView;
import com.priderex.duanhun.avroom.widget.BottomView;
import com.priderex.duanhun.avroom.widget.MessageView;
import com.priderex.duanhun.avroom.widget.MicroView;
import com.priderex.duanhun.common.widget.CircleImageView;

/**
 * Views of the party room layer: the mic seats, the message list, the banner, the bottom
 * bar, the dragon ball buttons, the KTV bar, the chat input and the music player stub.
 */
public abstract class ChatRoomBinding extends ViewDataBinding {
    @NonNull
    public final BottomView bottomView;
    @NonNull
    public final ImageView cancelDragonView;
    @NonNull
    public final EditText inputEdit;
    @NonNull
    public final LinearLayout inputLayout;
    @NonNull
    public final TextView inputSend;
    @NonNull
    public final ImageView ivKtvContributeList;
    @NonNull
    public final ImageView ivNotice;
    @NonNull
    public final ImageView ivSendLucky;
    @NonNull
    public final ImageView ivTreasureBox;
    @NonNull
    public final LinearLayout ktvLayout;
    @NonNull
    public final TextView ktvSongCount;
    @NonNull
    public final MessageView messageView;
    @NonNull
    public final MicroView microView;
    @NonNull
    public final ImageView playDragonView;
    @NonNull
    public final RollPagerView rollView;
    @NonNull
    public final CircleImageView roomOwnerAvatar;
    @NonNull
    public final ImageView showDragonView;
    /**
     * SuperTextView comes from the coorchice library, and the field keeps that type so its own
     * methods are reachable without a cast.
     */
    @NonNull
    public final SuperTextView stvKtvSong;
    /**
     * getBinding and getRoot return null until the stub is inflated, so callers must check
     * isInflated before using the player.
     */
    @NonNull
    public final ViewStubProxy vsMusicPlayer;

    /**
     * Protected so the implementing subclass can keep the listener set through setClick.
     */
    @Bindable
    protected View.OnClickListener mClick;

    /**
     * Nineteen positional arguments follow the local field count. A subclass must pass them in
     * exactly this order, because adjacent ImageView parameters would accept a swapped view
     * without error.
     */
    protected ChatRoomBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, BottomView bottomView, ImageView cancelDragonView, EditText inputEdit, LinearLayout inputLayout, TextView inputSend, ImageView ivKtvContributeList, ImageView ivNotice, ImageView ivSendLucky, ImageView ivTreasureBox, LinearLayout ktvLayout, TextView ktvSongCount, MessageView messageView, MicroView microView, ImageView playDragonView, RollPagerView rollView, CircleImageView roomOwnerAvatar, ImageView showDragonView, SuperTextView stvKtvSong, ViewStubProxy vsMusicPlayer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bottomView = bottomView;
        this.cancelDragonView = cancelDragonView;
        this.inputEdit = inputEdit;
        this.inputLayout = inputLayout;
        this.inputSend = inputSend;
        this.ivKtvContributeList = ivKtvContributeList;
        this.ivNotice = ivNotice;
        this.ivSendLucky = ivSendLucky;
        this.ivTreasureBox = ivTreasureBox;
        this.ktvLayout = ktvLayout;
        this.ktvSongCount = ktvSongCount;
        this.messageView = messageView;
        this.microView = microView;
        this.playDragonView = playDragonView;
        this.rollView = rollView;
        this.roomOwnerAvatar = roomOwnerAvatar;
        this.showDragonView = showDragonView;
        this.stvKtvSong = stvKtvSong;
        this.vsMusicPlayer = vsMusicPlayer;
    }

    /**
     * The subclass chooses which of these views receive the listener.
     */
    public abstract void setClick(@Nullable View.OnClickListener click);
}
