/*
 * Binds the level-up dialog's one variable, exper, to the badge colour. Construction maps the
 * layout's seven views into slots and then marks a full pass. setExper, or setVariable with id 22,
 * stores the value, sets its own bit and schedules a rebind. executeBindings later reads and
 * clears the flags under the instance lock and repaints the badge when either bit is set.
 */
package com.priderex.duanhun.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priderex.duanhun.R;

/**
 * Binds the level-up dialog. exper tells a user (experience) level from a charm level; the
 * badge takes the colour of the kind of level.
 */
public class DialogLevelUpBindingImpl extends DialogLevelUpBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is the root and slot 1 the badge, and both are found by binding tag, so only
        // slots 2 to 6 need an id here.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_view, 2);
        sViewsWithIds.put(R.id.subtitle_view, 3);
        sViewsWithIds.put(R.id.level_num_view, 4);
        sViewsWithIds.put(R.id.level_name_view, 5);
        sViewsWithIds.put(R.id.close_button, 6);
    }
    @NonNull
    private final RelativeLayout mboundView0;
    private long mDirtyFlags = -1L;

    public DialogLevelUpBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private DialogLevelUpBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[6]
            , (ImageView) bindings[1]
            , (TextView) bindings[5]
            , (TextView) bindings[4]
            , (TextView) bindings[3]
            , (TextView) bindings[2]
            );
        this.mboundView0 = (RelativeLayout) bindings[0];
        // The binding tags on the root and the badge are cleared once those views are mapped.
        this.mboundView0.setTag(null);
        this.levelBadge.setTag(null);
        setRootTag(root);
        // Without this first full pass the binding would not colour the badge until setExper is
        // called.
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
        // 22 is exper.
        if (22 == variableId) {
            // The value is unboxed, so a null variable throws instead of being ignored; any id
            // other than 22 returns false.
            setExper((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setExper(boolean exper) {
        // The field is written before the flag is set, so the pass that the flag triggers reads
        // the new value.
        this.mExper = exper;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The super call registers no observable fields, so no field change ever asks for a
        // rebind.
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
        boolean exper = this.mExper;

        if ((dirtyFlags & 0x3L) != 0) {
            // Example: setExper(true) leaves the flags at 0x1, and 0x1 & 0x3 is non-zero, so the
            // badge gets the first colour. Right after construction the flags are 0x2, so the
            // first pass runs even if setExper is never called, and the badge gets the second
            // colour while exper is still false.
            this.levelBadge.setBackgroundColor(exper ? 0xFFFFB300 : 0xFFFF5FA2);
        }
    }
}
