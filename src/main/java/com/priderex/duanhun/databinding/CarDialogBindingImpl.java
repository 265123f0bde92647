/*
 * Binds a CarInfo to a dialog layout. mapBindings finds the eight views by tag or id, and the
 * constructor hands seven of them to CarDialogBinding, keeps the root as mboundView0 and calls
 * invalidateAll to schedule a first pass. setCarInfo stores the value, sets bit 0x1 in mDirtyFlags
 * and requests a rebind. executeBindings then takes and clears the flags under the lock and, when
 * bit 0x1 or the invalidate bit 0x2 is set, pushes the car's name to carName and its pic to
 * carImage. No observable fields are tracked, so a change inside an existing CarInfo shows only
 * after setCarInfo or invalidateAll runs again.
 */
package com.priderex.duanhun.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priderex.duanhun.R;
import com.priderex.duanhun.bindadapter.ViewAdapter;
import com.priderex.xchat_android_core.decoration.car.bean.CarInfo;

public class CarDialogBindingImpl extends CarDialogBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Views found by id fill slots 3 to 7, while slots 0 to 2 are tagged views whose tags the
        // constructor clears.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_counters, 3);
        sViewsWithIds.put(R.id.tv_car_price, 4);
        sViewsWithIds.put(R.id.ll_bottom, 5);
        sViewsWithIds.put(R.id.btn_cancel, 6);
        sViewsWithIds.put(R.id.btn_ok, 7);
    }
    @NonNull
    private final FrameLayout mboundView0;
    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces that with 0x2 before
     * the binding is used.
     */
    private long mDirtyFlags = -1L;

    public CarDialogBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private CarDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[6]
            , (TextView) bindings[7]
            , (ImageView) bindings[1]
            , (LinearLayout) bindings[5]
            , (TextView) bindings[2]
            , (TextView) bindings[4]
            , (TextView) bindings[3]
            );
        this.carImage.setTag(null);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.carName.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the invalidate bit, and together with the 0x1 carInfo bit it makes up the
                // 0x3 mask that executeBindings tests.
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
        if (12 == variableId) {
            setCarInfo((CarInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCarInfo(@Nullable CarInfo CarInfo) {
        this.mCarInfo = CarInfo;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Reports the same id 12 that setVariable matches to any registered property callbacks
        // before the rebind is requested.
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The binding observes no fields, so no callback ever marks anything dirty here.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The flags are cleared under the lock before mCarInfo is read, so a setCarInfo that
            // lands mid-pass sets its bit again and gets its own rebind instead of being lost.
            mDirtyFlags = 0;
        }
        String stringCarInfoName = null;
        CarInfo carInfo = mCarInfo;
        String carInfoPic = null;

        if ((dirtyFlags & 0x3L) != 0) {
                // With a null carInfo both strings stay null and are still handed to the adapters
                // below. For example, the 0x2 left by construction plus a setCarInfo gives 0x3,
                // which passes the mask, so both views update in one pass.
                if (carInfo != null) {
                    // read carInfo.name
                    stringCarInfoName = carInfo.getName();
                    // read carInfo.pic
                    carInfoPic = carInfo.getPic();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // The pic string goes to ViewAdapter.setNomalUrl together with carImage, and the name
            // goes to carName through TextViewBindingAdapter.
            ViewAdapter.setNomalUrl(this.carImage, carInfoPic);
            TextViewBindingAdapter.setText(this.carName, stringCarInfoName);
        }
    }
}
