/*
 * Holds the views of one draw row (avatar, name, time, amount and divider) and accepts a
 * RedPacketRecordVosInfo under the memberInfo id. Every child view is found by id, and none is
 * bound to an expression. executeBindings takes and clears the dirty bits and reads the member,
 * but writes to no view, so setting memberInfo only marks the binding dirty, sends a
 * property-change notice and schedules a pass that leaves the views as they are.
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

import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.priderex.duanhun.R;
import com.priderex.xchat_android_core.luckymoney.RedPacketRecordVosInfo;

/**
 * One draw of a lucky money. The adapter fills the views.
 */
public class ItemLuckyMoneyDrawListBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps a view id to its index in the bindings array; mapBindings finds each view by id and
        // stores it there, for example R.id.tv_member_amount at 4, read back as tvMemberAmount.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_avatar, 1);
        sViewsWithIds.put(R.id.tv_name, 2);
        sViewsWithIds.put(R.id.tv_time, 3);
        sViewsWithIds.put(R.id.tv_member_amount, 4);
        sViewsWithIds.put(R.id.diver, 5);
    }
    @NonNull
    public final View diver;
    @NonNull
    public final HeadImageView ivAvatar;
    @NonNull
    public final TextView tvMemberAmount;
    @NonNull
    public final TextView tvName;
    @NonNull
    public final TextView tvTime;
    @Nullable
    private RedPacketRecordVosInfo mMemberInfo;
    @NonNull
    private final LinearLayout mboundView0;
    /**
     * Bits: 0x1 member set, 0x2 full pass; all bits start set, so the binding counts as pending
     * until the first pass.
     */
    private long mDirtyFlags = -1L;

    public ItemLuckyMoneyDrawListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 slots: the root at 0 plus the five views found by id at 1 to 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private ItemLuckyMoneyDrawListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable slots, so onFieldChange has no field to act on.
        super(bindingComponent, root, 0);
        this.diver = (View) bindings[5];
        this.ivAvatar = (HeadImageView) bindings[1];
        this.tvMemberAmount = (TextView) bindings[4];
        this.tvName = (TextView) bindings[2];
        this.tvTime = (TextView) bindings[3];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Only the root's tag is cleared here; the five child views were found by id.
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
        // 16 is memberInfo.
        if (16 == variableId) {
            setMemberInfo((RedPacketRecordVosInfo) variable);
        }
        else {
            variableSet = false;
        }
            // False for any other id tells the caller the value was not taken.
            return variableSet;
    }

    public void setMemberInfo(@Nullable RedPacketRecordVosInfo memberInfo) {
        this.mMemberInfo = memberInfo;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies property listeners on this binding under the id that setVariable accepts.
        notifyPropertyChanged(16);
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
        // The member is read, but no view depends on it, so the pass only clears the flags.
        RedPacketRecordVosInfo memberInfo = this.mMemberInfo;
    }
}
