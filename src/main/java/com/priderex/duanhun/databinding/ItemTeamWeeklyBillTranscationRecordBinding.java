/*
 * Holds the views of one weekly bill record, located by resource id, and keeps the
 * TeamTransactionRecordInfo passed as variable 23. setTransactionRecordInfo stores the record,
 * raises bit 0x1 of mDirtyFlags, notifies listeners for id 23 and schedules a rebind, while
 * invalidateAll sets bit 0x2. executeBindings takes and clears the flags under the lock and writes
 * to no view. The avatar, nick, source, amount text and time are therefore filled through the
 * public view fields.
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
import com.priderex.duanhun.common.widget.CircleImageView;
import com.priderex.xchat_android_core.team.bean.TeamTransactionRecordInfo;

/**
 * One record of the weekly group bill. The adapter fills the views; transactionRecordInfo is
 * the record.
 */
public class ItemTeamWeeklyBillTranscationRecordBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps six view resource ids to slots 1 to 6 of the bindings array. Each slot must match
        // the index the private constructor casts, or the cast fails at inflation.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.civ_img, 1);
        sViewsWithIds.put(R.id.tv_nick, 2);
        sViewsWithIds.put(R.id.tv_from, 3);
        sViewsWithIds.put(R.id.tv_data, 4);
        sViewsWithIds.put(R.id.tv_time, 5);
        sViewsWithIds.put(R.id.diver, 6);
    }
    @NonNull
    public final CircleImageView civImg;
    @NonNull
    public final View diver;
    @NonNull
    public final TextView tvData;
    @NonNull
    public final TextView tvFrom;
    @NonNull
    public final TextView tvNick;
    @NonNull
    public final TextView tvTime;
    @Nullable
    private TeamTransactionRecordInfo mTransactionRecordInfo;
    @NonNull
    private final LinearLayout mboundView0;
    /**
     * All bits are set until the constructor's invalidateAll replaces them with 0x2.
     */
    private long mDirtyFlags = -1L;

    public ItemTeamWeeklyBillTranscationRecordBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 slots: the root LinearLayout at 0 plus the six mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private ItemTeamWeeklyBillTranscationRecordBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.civImg = (CircleImageView) bindings[1];
        // diver is typed as a plain View, so any view class placed under that id is accepted.
        this.diver = (View) bindings[6];
        this.tvData = (TextView) bindings[4];
        this.tvFrom = (TextView) bindings[3];
        this.tvNick = (TextView) bindings[2];
        this.tvTime = (TextView) bindings[5];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Only the root's tag is cleared, because the children are located through sViewsWithIds.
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
        // 23 is transactionRecordInfo.
        if (23 == variableId) {
            // A value of another type fails this cast with ClassCastException; null passes and is
            // stored.
            setTransactionRecordInfo((TeamTransactionRecordInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setTransactionRecordInfo(@Nullable TeamTransactionRecordInfo transactionRecordInfo) {
        // The record is stored before bit 0x1 is raised, so the pass that clears the bit reads
        // this record or a newer one.
        this.mTransactionRecordInfo = transactionRecordInfo;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Listeners registered for id 23 hear of the change before the rebind is requested.
        notifyPropertyChanged(23);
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
            // Once cleared, hasPendingBindings reports false until the next set or invalidateAll.
            mDirtyFlags = 0;
        }
        TeamTransactionRecordInfo transactionRecordInfo = this.mTransactionRecordInfo;
    }
}
