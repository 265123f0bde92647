/*
 * Binds a gift box page layout: twelve public view fields come from a 13-slot array built by
 * mapBindings, and a single nullable click listener is attached to the box image, the open button
 * and the recharge button. A dirty-flag word shared under the instance lock ties the steps
 * together: setClick raises 0x1, invalidateAll writes 0x2, each requests a rebind, and
 * executeBindings takes the flags, zeroes them and reapplies the listener if either bit was
 * raised. Other views are exposed for the caller and not bound here.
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
 * Binds the super gift box page; the click listener goes to the box, the open button and the
 * recharge button.
 */
public class FragmentSuper1GiftBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Each id gets the slot the constructor later casts: rg_open_mode is slot 6, cast to
        // RadioGroup; slots 1 to 3 are absent because those views are bound ones.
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
    public final TextView btnRecharge;
    @NonNull
    public final CheckBox checkBox;
    @NonNull
    public final ImageView ivOpen;
    /**
     * Slot 1 of the bindings array; one of the three views that receive the click listener.
     */
    @NonNull
    public final ImageView ivSuper1;
    @NonNull
    public final RadioButton rbAutoOpen;
    @NonNull
    public final RadioButton rbOpenHundred;
    @NonNull
    public final RadioButton rbOpenOnce;
    @NonNull
    public final RadioButton rbOpenTen;
    @NonNull
    public final RadioGroup rgOpenMode;
    @NonNull
    public final SVGAImageView svgaImageView;
    @NonNull
    public final TextView tvKeyPriceTips;
    @NonNull
    public final TextView tvPoints;
    /**
     * Null until setClick; applying null during a pass clears the listener on all three views.
     */
    @Nullable
    private View.OnClickListener mClick;
    @NonNull
    private final LinearLayout mboundView0;
    /**
     * Initial value -1 marks every bit dirty, so hasPendingBindings is true right after
     * construction.
     */
    private long mDirtyFlags = -1L;

    public FragmentSuper1GiftBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Array length 13 covers the root, three bound views and nine id views; adding a view to
        // the layout means raising this and extending the map.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    private FragmentSuper1GiftBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields: nothing observable is registered, so onFieldChange never has work to
        // do.
        super(bindingComponent, root, 0);
        this.btnRecharge = (TextView) bindings[3];
        this.checkBox = (CheckBox) bindings[11];
        this.ivOpen = (ImageView) bindings[2];
        this.ivSuper1 = (ImageView) bindings[1];
        this.rbAutoOpen = (RadioButton) bindings[10];
        this.rbOpenHundred = (RadioButton) bindings[9];
        this.rbOpenOnce = (RadioButton) bindings[7];
        this.rbOpenTen = (RadioButton) bindings[8];
        this.rgOpenMode = (RadioGroup) bindings[6];
        this.svgaImageView = (SVGAImageView) bindings[4];
        this.tvKeyPriceTips = (TextView) bindings[5];
        this.tvPoints = (TextView) bindings[12];
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.ivSuper1.setTag(null);
        this.ivOpen.setTag(null);
        this.btnRecharge.setTag(null);
        setRootTag(root);
        // Called after every field is set, so the scheduled first pass cannot meet an unassigned
        // view.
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
            // Throws ClassCastException if the value is not a View.OnClickListener; null passes
            // through.
            setClick((View.OnClickListener) variable);
        }
        else {
            // Ids other than 20 return false, so the caller learns this binding ignored the value.
            variableSet = false;
        }
            return variableSet;
    }

    public void setClick(@Nullable View.OnClickListener click) {
        // Written before the dirty bit; the pass reads the field only after taking the flags, so
        // it never applies a listener older than the one that set the bit.
        this.mClick = click;
        synchronized(this) {
            // OR rather than assignment, so a full pass already requested by invalidateAll stays
            // requested.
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
        // Taken outside the lock; a setClick racing in after the flags were cleared raises 0x1
        // again and schedules another pass.
        View.OnClickListener click = this.mClick;

        // With flags 0x2 from construction, 0x2 & 0x3 = 0x2, so the first pass sets the listener
        // even if it is still null.
        if ((dirtyFlags & 0x3L) != 0) {
            this.ivSuper1.setOnClickListener(click);
            this.ivOpen.setOnClickListener(click);
            this.btnRecharge.setOnClickListener(click);
        }
    }
}
