/*
 * Connects the decoration store layout to its views and binds four variables: limited, click,
 * isSelf and position. Each setter stores its value, sets its own flag bit (0x1, 0x2, 0x4 or 0x8)
 * and schedules a pass, while invalidateAll sets the full-pass bit 0x10 instead. executeBindings
 * copies and clears the flags under the lock, reads all four values and runs only the blocks whose
 * bit, or the full-pass bit, is set. A change to one variable therefore does not touch views owned
 * by another. Some views are fields of the base class and some of this class, depending on which
 * ones the base constructor takes.
 */
package com.priderex.duanhun.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.opensource.svgaplayer.SVGAImageView;
import com.priderex.duanhun.R;
import com.priderex.duanhun.ui.widget.magicindicator.MagicIndicator;

/**
 * Binds the decoration store. The click listener goes to the back, edit, send, buy and gift
 * buttons; limited hides the price and buy button of a goods that cannot be bought;
 * isSelf shows the edit and send entries in one's own store and the gift button in
 * another user's; position is the selected tab.
 */
public class ActivityDecorationStoreBinding extends DecorationStoreBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slots 1 to 7 go to views whose visibility or listener is bound, found by marker tags.
        // Views found by id follow at 8 to 16, so the array below has 17 entries.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_avatar, 8);
        sViewsWithIds.put(R.id.iv_head_wear, 9);
        sViewsWithIds.put(R.id.magic_indicator, 10);
        sViewsWithIds.put(R.id.view_pager, 11);
        sViewsWithIds.put(R.id.tv_days, 12);
        sViewsWithIds.put(R.id.tv_tip, 13);
        sViewsWithIds.put(R.id.layout_effect, 14);
        sViewsWithIds.put(R.id.view_effect_mask, 15);
        sViewsWithIds.put(R.id.svga_effect, 16);
    }
    @NonNull
    public final ImageView ivAvatar;
    @NonNull
    public final ImageView ivBack;
    @NonNull
    public final MagicIndicator magicIndicator;
    @NonNull
    public final TextView tvEdit;
    @NonNull
    public final TextView tvGoSend;
    @NonNull
    public final TextView tvSend;
    @NonNull
    public final View viewEffectMask;
    @NonNull
    public final ViewPager viewPager;
    /**
     * Listener for the clickable views; null until setClick is called.
     */
    @Nullable
    private View.OnClickListener mClick;
    /**
     * Whether the store belongs to the viewing user; false until set.
     */
    private boolean mIsSelf;
    private int mPosition;
    @NonNull
    private final RelativeLayout mboundView0;
    /**
     * Bits 0x1 to 0x8 mark one variable each and 0x10 marks a full pass. All bits are set until
     * the constructor's invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public ActivityDecorationStoreBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }

    private ActivityDecorationStoreBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's parameter order, not the slot numbers; each cast
        // must match the view type in the layout.
        super(bindingComponent, root, 0
            , (ImageView) bindings[9]
            , (FrameLayout) bindings[14]
            , (SVGAImageView) bindings[16]
            , (TextView) bindings[7]
            , (TextView) bindings[12]
            , (TextView) bindings[4]
            , (TextView) bindings[3]
            , (TextView) bindings[13]
            );
        this.ivAvatar = (ImageView) bindings[8];
        this.ivBack = (ImageView) bindings[1];
        this.magicIndicator = (MagicIndicator) bindings[10];
        this.tvEdit = (TextView) bindings[2];
        this.tvGoSend = (TextView) bindings[5];
        this.tvSend = (TextView) bindings[6];
        this.viewEffectMask = (View) bindings[15];
        this.viewPager = (ViewPager) bindings[11];
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Each view found by a marker tag has the tag cleared, leaving getTag free for the page.
        this.ivBack.setTag(null);
        this.tvEdit.setTag(null);
        this.tvPrice.setTag(null);
        this.tvOriginalPrice.setTag(null);
        this.tvGoSend.setTag(null);
        this.tvSend.setTag(null);
        this.tvBuy.setTag(null);
        setRootTag(root);
        // Sets 0x10, so the first pass applies visibility and listeners from the default values:
        // limited and isSelf false and no listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10L asks for a full pass; the lower bits mark single variables.
                mDirtyFlags = 0x10L;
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
        // A null value for limited, isSelf or position throws NullPointerException when unboxed. A
        // value of the wrong type throws ClassCastException, and an unknown id returns false.
        boolean variableSet = true;
        // 26 is limited, 20 is click, 28 is isSelf, 27 is position.
        if (26 == variableId) {
            setLimited((Boolean) variable);
        }
        else if (20 == variableId) {
            setClick((View.OnClickListener) variable);
        }
        else if (28 == variableId) {
            setIsSelf((Boolean) variable);
        }
        else if (27 == variableId) {
            setPosition((Integer) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setLimited(boolean limited) {
        // mLimited is a base class field, unlike the other three values, which are private here.
        this.mLimited = limited;
        synchronized(this) {
            // Each setter sets only its own bit, so executeBindings reruns just the block for that
            // variable.
            mDirtyFlags |= 0x1L;
        }
        // Observers of this binding are told that property 26 changed.
        notifyPropertyChanged(26);
        super.requestRebind();
    }

    public void setClick(@Nullable View.OnClickListener click) {
        this.mClick = click;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    public void setIsSelf(boolean isSelf) {
        this.mIsSelf = isSelf;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }

    public void setPosition(int position) {
        this.mPosition = position;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(27);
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
        // All values are read on each pass but applied only by the blocks whose bits are set.
        boolean limited = this.mLimited;
        View.OnClickListener click = this.mClick;
        boolean isSelf = this.mIsSelf;
        int position = this.mPosition;

        // 0x11 tests the limited bit or the full pass. Example: setLimited(true) leaves flags 0x1,
        // and 0x1 & 0x11 = 0x1, so price, original price and buy become GONE; setLimited(false)
        // shows them again.
        if ((dirtyFlags & 0x11L) != 0) {
            // GONE rather than INVISIBLE, so the hidden views also give up their space in the
            // layout.
            int priceVisibility = limited ? View.GONE : View.VISIBLE;
            this.tvPrice.setVisibility(priceVisibility);
            this.tvOriginalPrice.setVisibility(priceVisibility);
            this.tvBuy.setVisibility(priceVisibility);
        }

        // 0x14 tests the isSelf bit or the full pass. With isSelf false, edit and go-send become
        // GONE and send becomes VISIBLE; true gives the opposite, so send is never shown together
        // with the other two.
        if ((dirtyFlags & 0x14L) != 0) {
            this.tvEdit.setVisibility(isSelf ? View.VISIBLE : View.GONE);
            this.tvGoSend.setVisibility(isSelf ? View.VISIBLE : View.GONE);
            this.tvSend.setVisibility(isSelf ? View.GONE : View.VISIBLE);
        }

        // 0x12 tests the click bit or the full pass. The same listener is set on all five views,
        // or removed from them when it is null.
        if ((dirtyFlags & 0x12L) != 0) {
            this.ivBack.setOnClickListener(click);
            this.tvEdit.setOnClickListener(click);
            this.tvGoSend.setOnClickListener(click);
            this.tvSend.setOnClickListener(click);
            this.tvBuy.setOnClickListener(click);
        }
    }
}
