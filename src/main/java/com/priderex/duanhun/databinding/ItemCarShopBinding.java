/*
 * Binds one car of the store list to a CarInfo, the same way the background item binds a BgInfo.
 * setCarInfo stores the car and marks bit 0x1. executeBindings then loads the picture through
 * ViewAdapter.setCarShopUrl, sets the name and price text, and hands the label type to
 * setLimitType. sViewsWithIds is null, so the four views are found by their binding tags in a
 * five-slot array.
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
import com.priderex.xchat_android_core.decoration.car.bean.CarInfo;

/**
 * One car of the store list (CarShopFragment's adapter sets carInfo).
 */
public class ItemCarShopBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = null;
    }
    @NonNull
    public final ImageView ivCar;
    @NonNull
    public final TextView tvLabel;
    @NonNull
    public final TextView tvName;
    @NonNull
    public final TextView tvPrice;
    @Nullable
    private CarInfo mCarInfo;
    @NonNull
    private final LinearLayout mboundView0;
    /**
     * Starts at -1, so the binding is pending from creation; invalidateAll then leaves only the
     * full-pass bit 0x2.
     */
    private long mDirtyFlags = -1L;

    public ItemCarShopBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ItemCarShopBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.ivCar = (ImageView) bindings[1];
        this.tvLabel = (TextView) bindings[4];
        this.tvName = (TextView) bindings[2];
        this.tvPrice = (TextView) bindings[3];
        this.mboundView0 = (LinearLayout) bindings[0];
        // The binding tags are needed only by mapBindings, so they are cleared from the root and
        // the four views before setRootTag stores this binding on the root.
        this.mboundView0.setTag(null);
        this.ivCar.setTag(null);
        this.tvName.setTag(null);
        this.tvPrice.setTag(null);
        this.tvLabel.setTag(null);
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
        // 12 is carInfo.
        if (12 == variableId) {
            // Id 12 is the only one handled. The cast throws if the value is not a CarInfo, and
            // any other id returns false.
            setCarInfo((CarInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setCarInfo(@Nullable CarInfo carInfo) {
        this.mCarInfo = carInfo;
        // Setting bit 0x1 under the lock makes hasPendingBindings return true until the next pass
        // clears the flags.
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(12);
        // The listeners on property 12 are told first, and then the pass that reads mCarInfo is
        // requested.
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
        CarInfo carInfo = this.mCarInfo;

        // A setCarInfo call gives flags 0x1, and 0x1 & 0x3 is nonzero, so every car change
        // refreshes all four views together.
        if ((dirtyFlags & 0x3L) != 0) {
            String carInfoName = null;
            String carInfoPic = null;
            String carInfoPriceText = null;
            // These defaults are what the views receive when carInfo is null: null name, picture
            // and price text, and label type 0.
            int carInfoLabelType = 0;
            if (carInfo != null) {
                carInfoName = carInfo.getName();
                carInfoPic = carInfo.getPic();
                // For a price of 30 and days of 3 the text reads "30D币/3天".
                carInfoPriceText = carInfo.getPrice() + "D币/" + carInfo.getDays() + "天";
                carInfoLabelType = carInfo.getLabelType();
            }
            ViewAdapter.setCarShopUrl(this.ivCar, carInfoPic);
            TextViewBindingAdapter.setText(this.tvName, carInfoName);
            TextViewBindingAdapter.setText(this.tvPrice, carInfoPriceText);
            ViewAdapter.setLimitType(this.tvLabel, carInfoLabelType);
        }
    }
}
