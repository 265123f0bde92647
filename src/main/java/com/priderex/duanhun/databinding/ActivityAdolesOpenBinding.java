/*
 * Fills the youth-mode binding. mapBindings fills nine slots: the root and two clickable views
 * found by their binding tags (slots 1 and 2), and six views found by id (slots 3 to 8). The
 * constructor hands slots 1 to 8 to AdolesOpenBinding. setClickListener stores the listener in the
 * inherited mClickListener, sets dirty bit 0x1 and requests a rebind; executeBindings clears the
 * bits under the lock and then gives that one listener to btnSwitch and btnNext.
 */
package com.priderex.duanhun.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priderex.duanhun.R;
import com.priderex.duanhun.ui.adolesmodel.InputEditViewLayout;

/**
 * Binds the youth-mode page; the click listener goes to its two buttons.
 */
public class ActivityAdolesOpenBinding extends AdolesOpenBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Each id maps to the slot the constructor casts from; for example, R.id.input_password
        // maps to 8, which is passed on as an InputEditViewLayout.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_status, 3);
        sViewsWithIds.put(R.id.tv_status, 4);
        sViewsWithIds.put(R.id.layout_password, 5);
        sViewsWithIds.put(R.id.tv_password_title, 6);
        sViewsWithIds.put(R.id.tv_hint, 7);
        sViewsWithIds.put(R.id.input_password, 8);
    }
    @NonNull
    private final LinearLayout mboundView0;
    private long mDirtyFlags = -1L;

    public ActivityAdolesOpenBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 is the slot count: the root plus eight views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private ActivityAdolesOpenBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Java matches these arguments by position, so their order must follow the parameters of
        // AdolesOpenBinding's constructor, not the slot numbers.
        super(bindingComponent, root, 0
            , (TextView) bindings[2]
            , (TextView) bindings[1]
            , (InputEditViewLayout) bindings[8]
            , (LinearLayout) bindings[5]
            , (LinearLayout) bindings[3]
            , (TextView) bindings[7]
            , (TextView) bindings[6]
            , (TextView) bindings[4]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // The tags that located the root and the two buttons are cleared once those views are held
        // in fields.
        this.btnSwitch.setTag(null);
        this.btnNext.setTag(null);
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
        // 20 is clickListener.
        if (20 == variableId) {
            setClickListener((View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setClickListener(@Nullable View.OnClickListener clickListener) {
        this.mClickListener = clickListener;
        synchronized(this) {
            // OR keeps a pending full pass while also marking the listener change.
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
        View.OnClickListener clickListener = this.mClickListener;

        // Either bit 0x1 or the construction-time 0x2 triggers this, so both buttons get the
        // current listener, which is null until one is set.
        if ((dirtyFlags & 0x3L) != 0) {
            this.btnSwitch.setOnClickListener(clickListener);
            this.btnNext.setOnClickListener(clickListener);
        }
    }
}
