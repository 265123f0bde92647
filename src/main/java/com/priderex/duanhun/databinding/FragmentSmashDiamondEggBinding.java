/*
 * Builds the binding for a box-opening page whose view fields are declared in its superclass, and
 * sends one optional click listener to the egg, open and recharge views. The constructor maps the
 * layout into a 13-slot array, passes the typed views up and schedules a first pass. setClick
 * stores the listener, sets a dirty bit and asks for a rebind. executeBindings takes and clears
 * the bits under the instance lock and applies the listener when any bit was set; mDirtyFlags is
 * the state these steps share.
 */
package com.priderex.duanhun.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.opensource.svgaplayer.SVGAImageView;
import com.priderex.duanhun.R;

/**
 * Binds the diamond egg page; the click listener goes to the egg, the open button and the
 * recharge button.
 */
public class FragmentSmashDiamondEggBinding extends SmashDiamondEggBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Ids fill slots 4 to 12 of the bindings array; slots 0 to 3 hold the root and the three
        // views whose tags the constructor clears.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.svga_image_view, 4);
        sViewsWithIds.put(R.id.tv_key_price_tips, 5);
        sViewsWithIds.put(R.id.rg_open_mode, 6);
        sViewsWithIds.put(R.id.rb_open_once, 7);
        sViewsWithIds.put(R.id.rb_open_ten, 8);
        sViewsWithIds.put(R.id.rb_open_hundred, 9);
        sViewsWithIds.put(R.id.rb_auto_open, 10);
        sViewsWithIds.put(R.id.check_box, 11);
        sViewsWithIds.put(R.id.tv_points, 12);
    }
    @NonNull
    private final LinearLayout mboundView0;
    /**
     * Starts with every bit set, so hasPendingBindings reports true even before invalidateAll
     * narrows the flags to 0x2.
     */
    private long mDirtyFlags = -1L;

    public FragmentSmashDiamondEggBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 is the array length, slots 0 to 12; it and the indices in the map must change
        // together if the layout gains or loses views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    private FragmentSmashDiamondEggBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, not slot order, so slot 3 comes first;
        // each cast throws ClassCastException if that view's type in the layout changes.
        super(bindingComponent, root, 0
            , (TextView) bindings[3]
            , (CheckBox) bindings[11]
            , (ImageView) bindings[1]
            , (ImageView) bindings[2]
            , (RadioButton) bindings[10]
            , (RadioButton) bindings[9]
            , (RadioButton) bindings[7]
            , (RadioButton) bindings[8]
            , (RadioGroup) bindings[6]
            , (SVGAImageView) bindings[4]
            , (TextView) bindings[5]
            , (TextView) bindings[12]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.ivEgg.setTag(null);
        this.ivOpen.setTag(null);
        this.btnRecharge.setTag(null);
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
            // A value that is not a listener throws ClassCastException here; null is accepted and
            // removes the three listeners on the next pass.
            setClick((View.OnClickListener) variable);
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
            // The OR keeps a pending 0x2 from invalidateAll instead of overwriting it.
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

        // Mask 0x3 covers both bits: flags of 0x1 after setClick or 0x2 after invalidateAll give a
        // nonzero result, so the listener (possibly null) is set; only flags of 0 leave the views
        // alone.
        if ((dirtyFlags & 0x3L) != 0) {
            this.ivEgg.setOnClickListener(click);
            this.ivOpen.setOnClickListener(click);
            this.btnRecharge.setOnClickListener(click);
        }
    }
}
