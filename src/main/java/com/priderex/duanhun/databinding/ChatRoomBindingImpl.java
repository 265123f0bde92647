/*
 * Wires the party room layout's buttons to one click listener through Android data binding, and
 * keeps the music player's binding in step once its stub inflates. The constructor finds twenty
 * views with mapBindings, wraps the stub in a ViewStubProxy tied to this binding, clears tags and
 * schedules a first pass. setClick stores the listener, sets a dirty bit and requests a rebind.
 * executeBindings hands the listener to ten views when any bit is set, then runs the player's own
 * pending bindings if the stub has been inflated.
 */
package com.priderex.duanhun.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.ViewStubProxy;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.coorchice.library.SuperTextView;
import com.jude.rollviewpager.RollPagerView;
import com.priderex.duanhun.R;
import com.priderex.duanhun.avroom.widget.BottomView;
import com.priderex.duanhun.avroom.widget.MessageView;
import com.priderex.duanhun.avroom.widget.MicroView;
import com.priderex.duanhun.common.widget.CircleImageView;

/**
 * Binds the party room layer; the click listener goes to the input send button, the
 * treasure box, lucky money, notice, dragon ball, KTV and owner avatar buttons.
 */
public class ChatRoomBindingImpl extends ChatRoomBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // These views are found by id and carry no expression. Each value is the view's slot in
        // the bindings array, and all come after the ten tagged views.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.micro_view, 11);
        sViewsWithIds.put(R.id.ktv_layout, 12);
        sViewsWithIds.put(R.id.ktv_song_count, 13);
        sViewsWithIds.put(R.id.message_view, 14);
        sViewsWithIds.put(R.id.roll_view, 15);
        sViewsWithIds.put(R.id.vs_music_player, 16);
        sViewsWithIds.put(R.id.bottom_view, 17);
        sViewsWithIds.put(R.id.input_layout, 18);
        sViewsWithIds.put(R.id.input_edit, 19);
    }
    @NonNull
    private final RelativeLayout mboundView0;
    private long mDirtyFlags = -1L;

    public ChatRoomBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has 20 slots: the root at 0, the ten views that get the listener at 1 to 10,
        // and the nine id-only views at 11 to 19.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }

    private ChatRoomBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The stub at slot 16 is wrapped in a new ViewStubProxy here rather than cast, because the
        // parent field holds a proxy, not the stub.
        super(bindingComponent, root, 0
            , (BottomView) bindings[17]
            , (ImageView) bindings[9]
            , (EditText) bindings[19]
            , (LinearLayout) bindings[18]
            , (TextView) bindings[10]
            , (ImageView) bindings[3]
            , (ImageView) bindings[6]
            , (ImageView) bindings[5]
            , (ImageView) bindings[4]
            , (LinearLayout) bindings[12]
            , (TextView) bindings[13]
            , (MessageView) bindings[14]
            , (MicroView) bindings[11]
            , (ImageView) bindings[8]
            , (RollPagerView) bindings[15]
            , (CircleImageView) bindings[1]
            , (ImageView) bindings[7]
            , (SuperTextView) bindings[2]
            , new ViewStubProxy((ViewStub) bindings[16])
            );
        this.mboundView0 = (RelativeLayout) bindings[0];
        // The tags served only mapBindings in finding the views, so they are cleared on the root
        // and the ten listener views.
        this.mboundView0.setTag(null);
        this.roomOwnerAvatar.setTag(null);
        this.stvKtvSong.setTag(null);
        this.ivKtvContributeList.setTag(null);
        this.ivTreasureBox.setTag(null);
        this.ivSendLucky.setTag(null);
        this.ivNotice.setTag(null);
        this.showDragonView.setTag(null);
        this.playDragonView.setTag(null);
        this.cancelDragonView.setTag(null);
        this.inputSend.setTag(null);
        // Ties the proxy to this binding, so when the stub inflates, its binding is created with
        // this binding's component.
        this.vsMusicPlayer.setContainingBinding(this);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2L asks for a full pass; the lower bits mark single variables.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 20 is click.
        if (20 == variableId) {
            setClick((View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setClick(@Nullable View.OnClickListener click) {
        // The field is written outside the lock. The pass reads it after taking the bits, so it
        // gets this listener or a newer one.
        this.mClick = click;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are read and cleared under the lock, so a change made during this pass
        // schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        View.OnClickListener click = this.mClick;

        // Either bit sets this off. invalidateAll leaves 0x2, and 0x2 & 0x3 = 2, so all ten views
        // get the listener; a null listener removes theirs.
        if ((dirtyFlags & 0x3L) != 0) {
            this.roomOwnerAvatar.setOnClickListener(click);
            this.stvKtvSong.setOnClickListener(click);
            this.ivKtvContributeList.setOnClickListener(click);
            this.ivTreasureBox.setOnClickListener(click);
            this.ivSendLucky.setOnClickListener(click);
            this.ivNotice.setOnClickListener(click);
            this.showDragonView.setOnClickListener(click);
            this.playDragonView.setOnClickListener(click);
            this.cancelDragonView.setOnClickListener(click);
            this.inputSend.setOnClickListener(click);
        }
        // This step runs on every pass, whatever the flags. Before the stub inflates, getBinding
        // is null and the step is skipped.
        if (vsMusicPlayer.getBinding() != null) {
            executeBindingsOn(vsMusicPlayer.getBinding());
        }
    }
}
