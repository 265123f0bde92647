/*
 * Binds one owned room background to a BgInfo, showing its picture, name, remaining days and a
 * marker shown only when the background is in use. setBgInfo or setVariable stores the item and
 * sets dirty bit 0x1, and executeBindings later copies the values into the views. No field inside
 * the item is observed, so a change to the item's values shows only after the item is set again or
 * invalidateAll runs.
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
import com.priderex.xchat_android_core.decoration.backgroud.bean.BgInfo;

/**
 * One of the user's room backgrounds (BgFragment's adapter sets bgInfo).
 */
public class ItemMyBgBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = null;
    }
    @NonNull
    public final ImageView ivBg;
    @NonNull
    public final TextView tvDays;
    @NonNull
    public final TextView tvName;
    @NonNull
    public final TextView tvUsed;
    @Nullable
    private BgInfo mBgInfo;
    @NonNull
    private final LinearLayout mboundView0;
    /**
     * Bits: 0x1 item set, 0x2 full pass; all bits start set, so the binding counts as pending
     * until the first pass.
     */
    private long mDirtyFlags = -1L;

    public ItemMyBgBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 5 bound views land at index 0 root, 1 image, 2 name, 3 days and 4 used marker.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ItemMyBgBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable slots: updateRegistration is never called, so onFieldChange has nothing
        // to act on.
        super(bindingComponent, root, 0);
        this.ivBg = (ImageView) bindings[1];
        this.tvDays = (TextView) bindings[3];
        this.tvName = (TextView) bindings[2];
        this.tvUsed = (TextView) bindings[4];
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.ivBg.setTag(null);
        this.tvName.setTag(null);
        this.tvDays.setTag(null);
        this.tvUsed.setTag(null);
        setRootTag(root);
        // Schedules a first pass, which with no item resets every view.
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
        // 13 is bgInfo.
        if (13 == variableId) {
            setBgInfo((BgInfo) variable);
        }
        else {
            variableSet = false;
        }
            // False for any other id tells the caller the value was not taken.
            return variableSet;
    }

    public void setBgInfo(@Nullable BgInfo bgInfo) {
        this.mBgInfo = bgInfo;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies property listeners on this binding under the id that setVariable accepts.
        notifyPropertyChanged(13);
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
        // Read outside the lock; a setBgInfo after the flags were taken sets bit 0x1 again and
        // gets its own pass.
        BgInfo bgInfo = this.mBgInfo;

        // 0x3 covers both bits, so either a new item or a full pass redraws all four views.
        if ((dirtyFlags & 0x3L) != 0) {
            String bgInfoName = null;
            String bgInfoPic = null;
            String bgInfoDaysText = null;
            // With no item the texts and picture become null and the used marker is hidden.
            boolean bgInfoUsed = false;
            if (bgInfo != null) {
                bgInfoName = bgInfo.getName();
                bgInfoPic = bgInfo.getPic();
                // Example: 5 expire days give "剩余5天".
                bgInfoDaysText = "剩余" + bgInfo.getExpireDays() + "天";
                bgInfoUsed = bgInfo.isUsed();
            }
            ViewAdapter.setNomalUrl(this.ivBg, bgInfoPic);
            TextViewBindingAdapter.setText(this.tvName, bgInfoName);
            TextViewBindingAdapter.setText(this.tvDays, bgInfoDaysText);
            // GONE rather than INVISIBLE, so the marker takes no space in the row when the
            // background is not in use.
            this.tvUsed.setVisibility(bgInfoUsed ? View.VISIBLE : View.GONE);
        }
    }
}
