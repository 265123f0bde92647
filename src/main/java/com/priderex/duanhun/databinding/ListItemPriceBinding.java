/*
 * Binds one prize row to a PrizeInfo given through setPrizeRecord or through setVariable with id
 * 19. The setter sets bit 0x1 and invalidateAll sets the full-pass bit 0x2. On either bit,
 * executeBindings copies the picture url, name and type text from the record into the three views.
 * Nothing is observed, so a change inside the same PrizeInfo shows only after the record is set
 * again or the binding is invalidated.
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
import com.priderex.xchat_android_core.room.bean.PrizeInfo;

/**
 * One prize of the gold box prize pool: picture, name and kind, from prizeRecord.
 */
public class ListItemPriceBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = null;
    }
    @NonNull
    public final ImageView ivPrize;
    @NonNull
    public final TextView tvPrizeName;
    @NonNull
    public final TextView tvPrizeType;
    @Nullable
    private PrizeInfo mPrizeRecord;
    @NonNull
    private final LinearLayout mboundView0;
    private long mDirtyFlags = -1L;

    public ListItemPriceBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // There are 4 slots: root at 0, picture at 1, name at 2 and type at 3, the order the
        // private constructor reads them.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ListItemPriceBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There are no observed-field slots, so onFieldChange has nothing to route and returns
        // false.
        super(bindingComponent, root, 0);
        this.ivPrize = (ImageView) bindings[1];
        this.tvPrizeName = (TextView) bindings[2];
        this.tvPrizeType = (TextView) bindings[3];
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.ivPrize.setTag(null);
        this.tvPrizeName.setTag(null);
        this.tvPrizeType.setTag(null);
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
        // 19 is prizeRecord.
        if (19 == variableId) {
            setPrizeRecord((PrizeInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Setting the same record again still marks bit 0x1 and rebinds, which is how edits made
     * inside the object reach the views.
     */
    public void setPrizeRecord(@Nullable PrizeInfo prizeRecord) {
        this.mPrizeRecord = prizeRecord;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(19);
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
        PrizeInfo prizeRecord = this.mPrizeRecord;

        // 0x3 is 0x1|0x2, so a new record and a full pass both refresh all three views together.
        if ((dirtyFlags & 0x3L) != 0) {
            String prizeImgUrl = null;
            String prizeName = null;
            String prizeTypeDesc = null;
            // With a null record all three values stay null, so the image gets a null url and both
            // texts are given null, which replaces whatever an earlier record showed.
            if (prizeRecord != null) {
                prizeImgUrl = prizeRecord.getPrizeImgUrl();
                prizeName = prizeRecord.getPrizeName();
                prizeTypeDesc = prizeRecord.getPrizeTypeDesc();
            }
            ViewAdapter.setNomalUrl(this.ivPrize, prizeImgUrl);
            TextViewBindingAdapter.setText(this.tvPrizeName, prizeName);
            TextViewBindingAdapter.setText(this.tvPrizeType, prizeTypeDesc);
        }
    }
}
