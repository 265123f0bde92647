/*
 * Maps the my-decorations layout into typed view fields and wraps the preview ViewStub in a proxy
 * so that its later binding is tied to this one. There are no variables and no observed fields, so
 * the dirty bits only track whether a pass is pending. Once the stub has been inflated with a
 * layout that has a binding, each pass also runs that child binding's pending work.
 */
package com.priderex.duanhun.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.ViewStubProxy;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priderex.duanhun.R;
import com.priderex.duanhun.ui.widget.magicindicator.MagicIndicator;

/**
 * Binds the my-decorations page. Nothing is bound by expression; the page fills the views
 * and inflates the preview stub itself.
 */
public class ActivityMyDecorationBinding extends MyDecorationBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_back, 1);
        sViewsWithIds.put(R.id.magic_indicator, 2);
        sViewsWithIds.put(R.id.view_pager, 3);
        sViewsWithIds.put(R.id.ll_buy, 4);
        sViewsWithIds.put(R.id.tv_price, 5);
        sViewsWithIds.put(R.id.tv_days, 6);
        sViewsWithIds.put(R.id.tv_buy, 7);
        sViewsWithIds.put(R.id.preview_stub, 8);
    }
    @NonNull
    private final RelativeLayout mboundView0;
    private long mDirtyFlags = -1L;

    public ActivityMyDecorationBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots: every child sits in the id table at slots 1 to 8, and slot 0 is the root
        // RelativeLayout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private ActivityMyDecorationBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The stub slot is wrapped in a ViewStubProxy rather than cast, because inflating replaces
        // the stub in the tree and the proxy keeps the resulting view and binding.
        super(bindingComponent, root, 0
            , (ImageView) bindings[1]
            , (LinearLayout) bindings[4]
            , (MagicIndicator) bindings[2]
            , new ViewStubProxy((ViewStub) bindings[8])
            , (TextView) bindings[7]
            , (TextView) bindings[6]
            , (TextView) bindings[5]
            , (ViewPager) bindings[3]
            );
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Registering this binding as the container ties the stub's binding to this one once it is
        // inflated; doing it in the constructor puts it ahead of any inflate.
        this.previewStub.setContainingBinding(this);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single bit is enough here: any nonzero value only means a pass is pending.
                mDirtyFlags = 0x1L;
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
        // The layout declares no variables, so there is nothing to store.
            return variableSet;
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
        // getBinding stays null until the stub is inflated with a layout that has a binding, so
        // before that the pass only clears the flags; afterwards the child's pending bindings run
        // in the same pass as the parent's.
        if (previewStub.getBinding() != null) {
            executeBindingsOn(previewStub.getBinding());
        }
    }
}
