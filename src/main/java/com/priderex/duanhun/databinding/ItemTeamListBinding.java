/*
 * Holds the views of one group row, located by resource id, and keeps the TeamInfo passed as
 * variable 21. setTeamInfo stores the item, raises bit 0x1 of mDirtyFlags, notifies listeners for
 * id 21 and asks for a rebind, while invalidateAll sets bit 0x2. executeBindings takes and clears
 * the flags under the lock but writes to no view. The row's content is therefore set by code that
 * uses the public view fields.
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
import com.priderex.xchat_android_core.team.bean.TeamInfo;

/**
 * One family group of the group list. The adapter fills the views; teamInfo is the group.
 */
public class ItemTeamListBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps view resource ids to slots of the bindings array: container 1, avatar 2, name 3.
        // The private constructor reads the same slots, so both must change together.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_container, 1);
        sViewsWithIds.put(R.id.iv_avatar, 2);
        sViewsWithIds.put(R.id.tv_team_name, 3);
    }
    @NonNull
    public final ImageView ivAvatar;
    @NonNull
    public final LinearLayout llContainer;
    @NonNull
    public final TextView tvTeamName;
    @Nullable
    private TeamInfo mTeamInfo;
    @NonNull
    private final LinearLayout mboundView0;
    /**
     * All bits are set until the constructor's invalidateAll replaces them with 0x2.
     */
    private long mDirtyFlags = -1L;

    public ItemTeamListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 slots: the root at 0 plus the three ids mapped above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ItemTeamListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.ivAvatar = (ImageView) bindings[2];
        this.llContainer = (LinearLayout) bindings[1];
        this.tvTeamName = (TextView) bindings[3];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Only the root's tag is cleared, because the three children are located through
        // sViewsWithIds.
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
        // 21 is teamInfo.
        if (21 == variableId) {
            // A value that is not a TeamInfo fails this cast with ClassCastException; null passes
            // and is stored.
            setTeamInfo((TeamInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setTeamInfo(@Nullable TeamInfo teamInfo) {
        // The item is stored before bit 0x1 is raised, so a pass that clears that bit reads this
        // item or a newer one.
        this.mTeamInfo = teamInfo;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(21);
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
            // After this reset hasPendingBindings returns false until the next set or
            // invalidateAll.
            mDirtyFlags = 0;
        }
        TeamInfo teamInfo = this.mTeamInfo;
    }
}
