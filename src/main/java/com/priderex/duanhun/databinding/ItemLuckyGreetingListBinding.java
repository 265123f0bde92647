/*
 * Holds the views of one greeting row and accepts a LeaveCommentInfo under the memberInfo id. The
 * text view and divider are found by id, not bound to expressions. executeBindings reads the
 * member but writes to no view, so setting memberInfo marks the binding dirty, sends a
 * property-change notice and schedules a pass that leaves the views unchanged.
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
import com.priderex.xchat_android_core.luckymoney.LeaveCommentInfo;

/**
 * One greeting of the lucky money greeting menu. The adapter fills the text.
 */
public class ItemLuckyGreetingListBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps a view id to its index in the bindings array; mapBindings finds each view by id and
        // stores it there, for example R.id.tv_greeting at 1, read back as tvGreeting.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_greeting, 1);
        sViewsWithIds.put(R.id.drive, 2);
    }
    @NonNull
    public final View drive;
    @NonNull
    public final TextView tvGreeting;
    @Nullable
    private LeaveCommentInfo mMemberInfo;
    @NonNull
    private final LinearLayout mboundView0;
    /**
     * Bits: 0x1 member set, 0x2 full pass; all bits start set, so the binding counts as pending
     * until the first pass.
     */
    private long mDirtyFlags = -1L;

    public ItemLuckyGreetingListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 slots: the root at 0 plus the two views found by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ItemLuckyGreetingListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable slots, so onFieldChange has no field to act on.
        super(bindingComponent, root, 0);
        this.drive = (View) bindings[2];
        this.tvGreeting = (TextView) bindings[1];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Only the root's tag is cleared here; the other two views were found by id.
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
            setMemberInfo((LeaveCommentInfo) variable);
        }
        else {
            variableSet = false;
        }
            // False for any other id tells the caller the value was not taken.
            return variableSet;
    }

    public void setMemberInfo(@Nullable LeaveCommentInfo memberInfo) {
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
        LeaveCommentInfo memberInfo = this.mMemberInfo;
    }
}
