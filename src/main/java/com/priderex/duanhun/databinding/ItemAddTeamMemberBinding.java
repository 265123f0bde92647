/*
 * Binds one row of the add-member list to a FamilyMemberInfo. setMemberInfo stores the member and
 * marks bit 0x1 dirty. The next executeBindings pass then loads the icon into ivAvatar through
 * ViewAdapter.setAvatarUrl and puts the name into tvName. The row layout, the add icon and the
 * divider are only exposed as fields, and nothing here sets the add icon. The setter, the pass and
 * hasPendingBindings all touch mDirtyFlags under the binding's lock.
 */
package com.priderex.duanhun.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priderex.duanhun.R;
import com.priderex.duanhun.bindadapter.ViewAdapter;
import com.priderex.duanhun.common.widget.CircleImageView;
import com.priderex.xchat_android_core.family.bean.FamilyMemberInfo;

/**
 * One family member in the add-member list: avatar and name from memberInfo; the adapter
 * sets the selection mark.
 */
public class ItemAddTeamMemberBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Only views without expressions are listed here. ivAvatar and tvName fill slots 1 and 2
        // through the tags of bound views, and the constructor clears those tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_member_layout, 3);
        sViewsWithIds.put(R.id.iv_member_add, 4);
        sViewsWithIds.put(R.id.diver, 5);
    }
    @NonNull
    public final View diver;
    @NonNull
    public final CircleImageView ivAvatar;
    @NonNull
    public final ImageView ivMemberAdd;
    @NonNull
    public final LinearLayout llMemberLayout;
    @NonNull
    public final TextView tvName;
    @Nullable
    private FamilyMemberInfo mMemberInfo;
    @NonNull
    private final LinearLayout mboundView0;
    /**
     * Bit 0x1 stands for memberInfo and bit 0x2 for a full pass. Starting at -1 sets both until
     * invalidateAll resets the flags to 0x2.
     */
    private long mDirtyFlags = -1L;

    public ItemAddTeamMemberBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private ItemAddTeamMemberBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.diver = (View) bindings[5];
        this.ivAvatar = (CircleImageView) bindings[1];
        this.ivMemberAdd = (ImageView) bindings[4];
        this.llMemberLayout = (LinearLayout) bindings[3];
        this.tvName = (TextView) bindings[2];
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.ivAvatar.setTag(null);
        this.tvName.setTag(null);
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
            // The cast throws ClassCastException if the id is 16 but the value is not a
            // FamilyMemberInfo.
            setMemberInfo((FamilyMemberInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setMemberInfo(@Nullable FamilyMemberInfo memberInfo) {
        // The field is written before the flag is set, so the pass that the flag triggers reads
        // the new member.
        this.mMemberInfo = memberInfo;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Listeners on property 16 are told first; the views themselves change only when
        // executeBindings runs.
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
        // Read once, after the flags are taken, so one pass uses a single reference. A
        // setMemberInfo call made meanwhile sets the flag again and gets its own pass.
        FamilyMemberInfo memberInfo = this.mMemberInfo;

        // Mask 0x3 covers both bits. After invalidateAll the flags are 0x2, and 0x2 & 0x3 = 0x2,
        // so the views are rebound even though memberInfo never changed.
        if ((dirtyFlags & 0x3L) != 0) {
            String memberIcon = null;
            String memberName = null;
            // With a null member, icon and name stay null and are still handed to both adapters,
            // so the row does not silently keep the previous member's values.
            if (memberInfo != null) {
                memberIcon = memberInfo.getIcon();
                memberName = memberInfo.getName();
            }
            ViewAdapter.setAvatarUrl(this.ivAvatar, memberIcon);
            TextViewBindingAdapter.setText(this.tvName, memberName);
        }
    }
}
