/*
 * Connects the add-member layout to a single click handler. mapBindings fills six slots: the root,
 * then the search row and confirm button found by their binding tags, then three views found by
 * id. setEventHandler stores the handler, sets dirty bit 0x1 and requests a rebind.
 * executeBindings clears the bits under the lock and, when bit 0x1 or 0x2 is set, gives the same
 * listener to both clickable views, so the handler must tell them apart by the view it receives.
 */
package com.priderex.duanhun.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priderex.duanhun.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binds the add-group-member page; eventHandler takes the clicks of the search entry and the
 * confirm button.
 */
public class ActivityAddTeamMemberBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Only slots 3 to 5 are mapped by id; slots 1 and 2 come from the views' tags, and the
        // constructor clears those tags along with the root's.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_member_count, 3);
        sViewsWithIds.put(R.id.refresh_layout, 4);
        sViewsWithIds.put(R.id.recycler_view, 5);
    }
    @NonNull
    public final TextView btnConfirm;
    @NonNull
    public final LinearLayout llSearch;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final SmartRefreshLayout refreshLayout;
    @NonNull
    public final TextView tvMemberCount;
    @Nullable
    private View.OnClickListener mEventHandler;
    @NonNull
    private final LinearLayout mboundView0;
    private long mDirtyFlags = -1L;

    public ActivityAddTeamMemberBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 is the slot count: the root plus five views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private ActivityAddTeamMemberBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.btnConfirm = (TextView) bindings[2];
        this.llSearch = (LinearLayout) bindings[1];
        this.recyclerView = (RecyclerView) bindings[5];
        this.refreshLayout = (SmartRefreshLayout) bindings[4];
        this.tvMemberCount = (TextView) bindings[3];
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.llSearch.setTag(null);
        this.btnConfirm.setTag(null);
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
        // 20 is eventHandler.
        if (20 == variableId) {
            // A variable that is not an OnClickListener makes this cast throw ClassCastException.
            setEventHandler((View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setEventHandler(@Nullable View.OnClickListener eventHandler) {
        this.mEventHandler = eventHandler;
        synchronized(this) {
            // OR keeps a pending full pass while also marking the handler change.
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
        View.OnClickListener eventHandler = this.mEventHandler;

        // 0x3 covers both bits. Right after construction the flags are 0x2, so the first pass sets
        // the handler even if it is still null; after setEventHandler the flags include 0x1.
        if ((dirtyFlags & 0x3L) != 0) {
            // A null handler removes any listener the views had.
            this.llSearch.setOnClickListener(eventHandler);
            this.btnConfirm.setOnClickListener(eventHandler);
        }
    }
}
