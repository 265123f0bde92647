/*
 * Connects the gift bill layout to its views. One walk of the tree fills an eight-slot array; the
 * title bar goes to the shared base class and the other six views become fields of this class.
 * There are no variables or observed fields, so the dirty-flag cycle of invalidateAll,
 * requestRebind and executeBindings has nothing to bind and only clears the pending flag.
 */
package com.priderex.duanhun.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priderex.duanhun.R;
import com.priderex.duanhun.base.TitleBar;

/**
 * Binds the gift bill pages: a dated list with the total gold of the day above it.
 */
public class ActivityBillsGiftBindingImpl extends ActivityBillsGiftBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slots run from 1 to 7 in layout order and slot 0 is the root, so the array passed to
        // mapBindings holds 8 entries.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_bar, 1);
        sViewsWithIds.put(R.id.tv_gold_num, 2);
        sViewsWithIds.put(R.id.tv_time, 3);
        sViewsWithIds.put(R.id.iv_date, 4);
        sViewsWithIds.put(R.id.swipe_refresh, 5);
        sViewsWithIds.put(R.id.recyclerView, 6);
        sViewsWithIds.put(R.id.iv_go_today, 7);
    }
    @NonNull
    public final ImageView ivDate;
    @NonNull
    public final ImageView ivGoToday;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final SwipeRefreshLayout swipeRefresh;
    @NonNull
    public final TextView tvGoldNum;
    @NonNull
    public final TextView tvTime;
    /**
     * Root layout, kept only so its marker tag can be cleared.
     */
    @NonNull
    private final LinearLayout mboundView0;
    /**
     * All bits are set at first, so the binding reports pending work until the constructor's
     * invalidateAll and the first pass have run.
     */
    private long mDirtyFlags = -1L;

    public ActivityBillsGiftBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private ActivityBillsGiftBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Only the title bar is passed up, because the base class is shared with the magic page;
        // the remaining views are cast here from their slots.
        super(bindingComponent, root, 0
            , (TitleBar) bindings[1]
            );
        this.ivDate = (ImageView) bindings[4];
        this.ivGoToday = (ImageView) bindings[7];
        this.recyclerView = (RecyclerView) bindings[6];
        // Each cast must match the view type at that slot in the layout, or construction fails
        // with ClassCastException.
        this.swipeRefresh = (SwipeRefreshLayout) bindings[5];
        this.tvGoldNum = (TextView) bindings[2];
        this.tvTime = (TextView) bindings[3];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Drops the root's marker tag after the walk, so the page can use the tag itself.
        this.mboundView0.setTag(null);
        // Registers this binding on the root view so it can be looked up from it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag this binding uses: the full-pass flag.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a pass has been requested but not yet run.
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
    }
}
