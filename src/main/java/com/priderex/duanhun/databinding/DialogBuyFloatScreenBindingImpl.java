/*
 * Finds the dialog's views into a seven-slot array and turns the float screen variable into view
 * content on each binding pass. Setters only set bits in mDirtyFlags and call requestRebind.
 * executeBindings later takes and clears those bits under the same lock and writes the name and
 * picture. The constructor ends with invalidateAll, so one pass runs even if no variable is ever
 * set.
 */
package com.priderex.duanhun.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.priderex.duanhun.R;
import com.priderex.duanhun.bindadapter.ViewAdapter;
import com.priderex.xchat_android_core.decoration.floatscreen.bean.FloatScreenInfo;

/**
 * Shows a FloatScreenInfo in the buy-or-renew dialog: its picture and name.
 */
public class DialogBuyFloatScreenBindingImpl extends DialogBuyFloatScreenBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * These four views are found by id alone and fill slots 3 to 6, after the root in slot 0 and
     * the two tagged views in slots 1 and 2.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_price, 3);
        sViewsWithIds.put(R.id.tv_days, 4);
        sViewsWithIds.put(R.id.btn_close, 5);
        sViewsWithIds.put(R.id.btn_confirm, 6);
    }
    @NonNull
    private final FrameLayout mboundView0;
    /**
     * Starts with every bit set, but invalidateAll in the constructor replaces it with 0x2L before
     * any pass.
     */
    private long mDirtyFlags = -1L;

    public DialogBuyFloatScreenBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private DialogBuyFloatScreenBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slot order differs from the parameter order, so each slot is cast to its layout
        // type; a wrong index hands the wrong view or throws ClassCastException.
        super(bindingComponent, root, 0
            , (TextView) bindings[5]
            , (TextView) bindings[6]
            , (ImageView) bindings[1]
            , (TextView) bindings[4]
            , (TextView) bindings[2]
            , (TextView) bindings[3]
            );
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.ivFloatScreen.setTag(null);
        this.tvName.setTag(null);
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
        // Any id other than 12 returns false, which tells the caller this layout has no such
        // variable.
        boolean variableSet = true;
        // 12 is floatScreenInfo.
        if (12 == variableId) {
            setFloatScreenInfo((FloatScreenInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFloatScreenInfo(@Nullable FloatScreenInfo floatScreenInfo) {
        this.mFloatScreenInfo = floatScreenInfo;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(12);
        // requestRebind only schedules a pass, so several setter calls before the next frame end
        // in one executeBindings.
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
        FloatScreenInfo floatScreenInfo = this.mFloatScreenInfo;

        // The mask covers the variable bit 0x1L and the full-pass bit 0x2L; with both clear the
        // pass writes nothing.
        if ((dirtyFlags & 0x3L) != 0) {
            String floatScreenName = null;
            String floatScreenPic = null;
            // With a null info both values stay null and are still passed to the views rather than
            // skipped.
            if (floatScreenInfo != null) {
                floatScreenName = floatScreenInfo.getName();
                floatScreenPic = floatScreenInfo.getPic();
            }
            ViewAdapter.setNomalUrl(this.ivFloatScreen, floatScreenPic);
            TextViewBindingAdapter.setText(this.tvName, floatScreenName);
        }
    }
}
