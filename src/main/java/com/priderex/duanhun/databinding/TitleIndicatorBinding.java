/*
 * Binds a paged layout with a title bar, an indicator and a pager under a relative-layout root.
 * The constructor scans four slots, hands the three views found by id to the base class and runs
 * invalidateAll, which sets the single invalidate bit 1 and requests a binding pass.
 * executeBindings only resets the flags, since there are no variables to apply to views.
 */
package com.priderex.duanhun.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import com.priderex.duanhun.R;
import com.priderex.duanhun.base.TitleBar;
import com.priderex.duanhun.ui.widget.magicindicator.MagicIndicator;

public class TitleIndicatorBinding extends TitleIndicatorBaseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes =  null;

    /**
     * Slots 1 to 3 are found by id and slot 0 is the root, all below the count of 4.
     */
    @Nullable private static final SparseIntArray sViewsWithIds =  new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.title_bar, 1);
        sViewsWithIds.put(R.id.view_indicator, 2);
        sViewsWithIds.put(R.id.viewpager, 3);
    }

    public TitleIndicatorBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree once and returns the four slots indexed as in
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private TitleIndicatorBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TitleBar) bindings[1]
            , (MagicIndicator) bindings[2]
            , (ViewPager) bindings[3]
        );
        this.rootLayout = (RelativeLayout) bindings[0];
        // Clears the layout tag that located the root; setRootTag then stores this binding on the
        // root view.
        this.rootLayout.setTag(null);

        setRootTag(root);

        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // With no variables, bit 0x1 is the only flag; any nonzero value keeps
                // hasPendingBindings true until executeBindings runs.
                mDirtyFlags = 1;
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
            return variableSet;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the flags in one locked step.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    @NonNull
    private final RelativeLayout rootLayout;
}
