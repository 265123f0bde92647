/*
 * Holds the room's top-layer views and two variables: a shared click listener and a switch for the
 * gift effect. Each setter stores its value, sets its own bit in mDirtyFlags under the lock and
 * requests a rebind. executeBindings takes the collected bits and updates only the views whose
 * inputs changed. Bit 0x4 from invalidateAll forces both groups to update. Slots 1 to 3 of the
 * bindings array hold the views with bound attributes, and slots 4 to 8 come from the id map.
 */
package com.priderex.duanhun.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.opensource.svgaplayer.SVGAImageView;
import com.priderex.duanhun.R;
import com.priderex.duanhun.avroom.widget.BannerMsgQueueView;
import com.priderex.duanhun.avroom.widget.GiftV2View;

/**
 * Binds the room's top layer. The click listener goes to the share and more buttons;
 * giftEffectOn shows or hides the gift effect layer.
 */
public class FragmentChatroomGameMainBinding extends ChatRoomGameMainBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Only views reached by id are listed here, in slots 4 to 8; slots 1 to 3 (ivShare,
        // roomMore, giftView) are located by the mapping without an entry in this map.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.fm_content, 4);
        sViewsWithIds.put(R.id.attachment_view, 5);
        sViewsWithIds.put(R.id.box_container, 6);
        sViewsWithIds.put(R.id.iv_ktv_treasure_box, 7);
        sViewsWithIds.put(R.id.room_car_svga, 8);
    }
    @NonNull
    private final FrameLayout mboundView0;
    private long mDirtyFlags = -1L;

    public FragmentChatroomGameMainBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private FragmentChatroomGameMainBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (BannerMsgQueueView) bindings[5]
            , (FrameLayout) bindings[6]
            , (FrameLayout) bindings[4]
            , (GiftV2View) bindings[3]
            , (ImageView) bindings[7]
            , (ImageView) bindings[1]
            , (SVGAImageView) bindings[8]
            , (ImageView) bindings[2]
            );
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        // These three views carry bound attributes; their mapping tags are cleared once they are
        // mapped, as with the root.
        this.ivShare.setTag(null);
        this.roomMore.setTag(null);
        this.giftView.setTag(null);
        setRootTag(root);
        // Queues the first full pass, so visibility and listeners are applied once even if neither
        // setter is called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4L asks for a full pass; the lower bits mark single variables.
                mDirtyFlags = 0x4L;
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
        // Unknown ids return false; for id 14, a null value fails when it is unboxed to boolean
        // for setGiftEffectOn.
        boolean variableSet = true;
        // 20 is click, 14 is giftEffectOn.
        if (20 == variableId) {
            setClick((View.OnClickListener) variable);
        }
        else if (14 == variableId) {
            setGiftEffectOn((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setClick(@Nullable View.OnClickListener click) {
        this.mClick = click;
        synchronized(this) {
            // Bit 0x1 marks only the click listener, so the next pass rewires the two buttons and
            // leaves the gift view untouched.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    @Override
    public void setGiftEffectOn(boolean giftEffectOn) {
        this.mGiftEffectOn = giftEffectOn;
        synchronized(this) {
            // Bit 0x2 marks only giftEffectOn, so the next pass changes the gift view's visibility
            // and leaves the listeners alone.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, because the base was given a local field count of
        // 0, so nothing outside the setters can dirty this binding.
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
        boolean giftEffectOn = this.mGiftEffectOn;

        // 0x6 is giftEffectOn's bit or the full-pass bit. Example: after only
        // setGiftEffectOn(false), dirtyFlags is 0x2, so 0x2 & 0x6 is nonzero and giftView becomes
        // GONE, while 0x2 & 0x5 is zero and the listeners below are skipped.
        if ((dirtyFlags & 0x6L) != 0) {
            this.giftView.setVisibility(giftEffectOn ? View.VISIBLE : View.GONE);
        }

        // 0x5 is click's bit or the full-pass bit; one listener serves both buttons, and it
        // receives the clicked view to tell them apart.
        if ((dirtyFlags & 0x5L) != 0) {
            this.ivShare.setOnClickListener(click);
            this.roomMore.setOnClickListener(click);
        }
    }
}
