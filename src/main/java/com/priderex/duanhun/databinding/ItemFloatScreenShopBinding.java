/*
 * Binds one float screen item of the store list to a FloatScreenInfo. setCarInfo or setVariable
 * stores the item and sets dirty bit 0x1, and executeBindings later copies its picture, name,
 * price text and label type into the four child views. No field inside the item is observed, so a
 * change to the item's values shows only after the item is set again or invalidateAll runs.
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
import com.priderex.xchat_android_core.decoration.floatscreen.bean.FloatScreenInfo;

/**
 * One float screen of the store list. The adapter sets it under the carInfo id, so the
 * variable keeps that name.
 */
public class ItemFloatScreenShopBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = null;
    }
    @NonNull
    public final ImageView ivFloatScreen;
    @NonNull
    public final TextView tvLabel;
    @NonNull
    public final TextView tvName;
    @NonNull
    public final TextView tvPrice;
    @Nullable
    private FloatScreenInfo mCarInfo;
    @NonNull
    private final LinearLayout mboundView0;
    /**
     * Bits: 0x1 item set, 0x2 full pass; all bits start set, so the binding counts as pending
     * until the first pass.
     */
    private long mDirtyFlags = -1L;

    public ItemFloatScreenShopBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 5 bound views land at index 0 root, 1 image, 2 name, 3 price and 4 label.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ItemFloatScreenShopBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable slots: updateRegistration is never called, so onFieldChange has nothing
        // to act on.
        super(bindingComponent, root, 0);
        this.ivFloatScreen = (ImageView) bindings[1];
        this.tvLabel = (TextView) bindings[4];
        this.tvName = (TextView) bindings[2];
        this.tvPrice = (TextView) bindings[3];
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.ivFloatScreen.setTag(null);
        this.tvName.setTag(null);
        this.tvPrice.setTag(null);
        this.tvLabel.setTag(null);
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
        // 12 is carInfo.
        if (12 == variableId) {
            setCarInfo((FloatScreenInfo) variable);
        }
        else {
            variableSet = false;
        }
            // False for any other id tells the caller the value was not taken.
            return variableSet;
    }

    public void setCarInfo(@Nullable FloatScreenInfo carInfo) {
        this.mCarInfo = carInfo;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies property listeners on this binding under the id that setVariable accepts.
        notifyPropertyChanged(12);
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
        // Read outside the lock; a setCarInfo after the flags were taken sets bit 0x1 again and
        // gets its own pass.
        FloatScreenInfo carInfo = this.mCarInfo;

        // 0x3 covers both bits, so either a new item or a full pass redraws all four views.
        if ((dirtyFlags & 0x3L) != 0) {
            String carInfoName = null;
            String carInfoPic = null;
            String carInfoPriceText = null;
            // With no item, the views get null texts, a null picture and label type 0.
            int carInfoLabelType = 0;
            if (carInfo != null) {
                carInfoName = carInfo.getName();
                carInfoPic = carInfo.getPic();
                // Example: price 30 and days 7 give "30D币/7天".
                carInfoPriceText = carInfo.getPrice() + "D币/" + carInfo.getDays() + "天";
                carInfoLabelType = carInfo.getLabelType();
            }
            ViewAdapter.setCarShopUrl(this.ivFloatScreen, carInfoPic);
            TextViewBindingAdapter.setText(this.tvName, carInfoName);
            TextViewBindingAdapter.setText(this.tvPrice, carInfoPriceText);
            ViewAdapter.setLimitType(this.tvLabel, carInfoLabelType);
        }
    }
}
