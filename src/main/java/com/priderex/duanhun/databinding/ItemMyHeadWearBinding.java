/*
 * Holds the views of one headwear row and copies a HeadWearInfo into them. A caller stores the
 * item through setHeadWearInfo, or through setVariable with id 24. Either path sets bit 0x1 of
 * mDirtyFlags and asks for a rebind. executeBindings later takes and clears the flags under the
 * object lock and, when bit 0x1 or 0x2 is set, writes the picture, name, days text and used badge.
 * The constructor calls invalidateAll, so one pass is scheduled even before any item is set.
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

import com.priderex.duanhun.bindadapter.ViewAdapter;
import com.priderex.xchat_android_core.decoration.headwear.bean.HeadWearInfo;

/**
 * One of the user's headwears (HeadWearFragment's adapter sets headWearInfo).
 */
public class ItemMyHeadWearBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = null;
    }
    @NonNull
    public final ImageView ivHeadWear;
    @NonNull
    public final TextView tvDays;
    @NonNull
    public final TextView tvName;
    @NonNull
    public final TextView tvUsed;
    @Nullable
    private HeadWearInfo mHeadWearInfo;
    @NonNull
    private final LinearLayout mboundView0;
    /**
     * Starts with every bit set; the constructor's invalidateAll replaces it with 0x2.
     */
    private long mDirtyFlags = -1L;

    public ItemMyHeadWearBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns 5 slots: the root at 0 and the four child views at 1 to 4, which is
        // the highest index the private constructor reads.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ItemMyHeadWearBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observable fields are tracked, which matches onFieldChange always
        // returning false.
        super(bindingComponent, root, 0);
        this.ivHeadWear = (ImageView) bindings[1];
        this.tvDays = (TextView) bindings[3];
        this.tvName = (TextView) bindings[2];
        this.tvUsed = (TextView) bindings[4];
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.ivHeadWear.setTag(null);
        this.tvName.setTag(null);
        this.tvDays.setTag(null);
        this.tvUsed.setTag(null);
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
        // 24 is headWearInfo.
        if (24 == variableId) {
            setHeadWearInfo((HeadWearInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setHeadWearInfo(@Nullable HeadWearInfo headWearInfo) {
        // The item is stored before bit 0x1 is raised, so the pass that clears that bit reads this
        // item or a newer one.
        this.mHeadWearInfo = headWearInfo;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Listeners on this binding for id 24 are told the item changed before the pass is
        // scheduled.
        notifyPropertyChanged(24);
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
        HeadWearInfo headWearInfo = this.mHeadWearInfo;

        // Bit 0x1 comes from setHeadWearInfo and 0x2 from invalidateAll, and either one rewrites
        // every view; for example, after a set the flags are 0x1, and 0x1 & 0x3 = 1.
        if ((dirtyFlags & 0x3L) != 0) {
            String headWearInfoName = null;
            String headWearInfoPic = null;
            String headWearInfoDaysText = null;
            boolean headWearInfoUsed = false;
            // With a null item the name and days text stay null and used stays false, so the badge
            // is hidden.
            if (headWearInfo != null) {
                headWearInfoName = headWearInfo.getName();
                headWearInfoPic = headWearInfo.getPic();
                // Example: getExpireDays() returning 7 yields the fixed prefix, then 7, then the
                // fixed suffix, with no spaces between them.
                headWearInfoDaysText = "剩余" + headWearInfo.getExpireDays() + "天";
                headWearInfoUsed = headWearInfo.isUsed();
            }
            // The whole item, which may be null, is handed to ViewAdapter.headWearUrl rather than
            // only its picture string.
            ViewAdapter.headWearUrl(this.ivHeadWear, headWearInfo);
            TextViewBindingAdapter.setText(this.tvName, headWearInfoName);
            TextViewBindingAdapter.setText(this.tvDays, headWearInfoDaysText);
            // GONE rather than INVISIBLE, so a row whose item is not in use leaves no space for
            // the badge.
            this.tvUsed.setVisibility(headWearInfoUsed ? View.VISIBLE : View.GONE);
        }
    }
}
