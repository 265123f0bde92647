/*
 * Holds the views of one magic-wall row and a MagicInfo variable; executeBindings writes to none
 * of the views. Views are found by id through sViewsWithIds. The field setter and setVariable with
 * id 15 both record bit 0x1 and queue a pass.
 */
package com.priderex.duanhun.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priderex.duanhun.R;
import com.priderex.xchat_android_core.magic.bean.MagicInfo;

/**
 * One magic of a user's magic wall. The adapter fills the views; magicInfo is the magic.
 */
public class ListItemMagicWallInfoBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Views that have an id but no binding expression are listed here, so mapBindings stores
        // each one at the given index: magic_img at 1, magic_name at 2 and magic_num at 3. The
        // constructor reads them back by these indexes.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.magic_img, 1);
        sViewsWithIds.put(R.id.magic_name, 2);
        sViewsWithIds.put(R.id.magic_num, 3);
    }
    @NonNull
    public final ImageView magicImg;
    @NonNull
    public final TextView magicName;
    @NonNull
    public final TextView magicNum;
    @Nullable
    private MagicInfo mMagicInfo;
    @NonNull
    private final LinearLayout mboundView0;
    private long mDirtyFlags = -1L;

    public ListItemMagicWallInfoBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // There are 4 slots: the root at 0 and the three id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ListItemMagicWallInfoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There are no observed-field slots, since nothing in this layout is observed; that is why
        // onFieldChange always returns false.
        super(bindingComponent, root, 0);
        this.magicImg = (ImageView) bindings[1];
        this.magicName = (TextView) bindings[2];
        this.magicNum = (TextView) bindings[3];
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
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
        // 15 is magicInfo.
        if (15 == variableId) {
            setMagicInfo((MagicInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * A null MagicInfo is stored as it is; the bit is set and property 15 is announced to
     * listeners on this binding before a pass is requested.
     */
    public void setMagicInfo(@Nullable MagicInfo magicInfo) {
        this.mMagicInfo = magicInfo;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(15);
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
        MagicInfo magicInfo = this.mMagicInfo;
    }
}
