/*
 * Wires the register layout's views to one click listener through Android data binding. The
 * constructor finds eleven views with mapBindings, passes ten of them to the parent's fields,
 * clears their tags and calls invalidateAll to schedule a first pass. setClick stores the
 * listener, sets a dirty bit and requests a rebind. executeBindings then takes the bits and, if
 * any is set, hands the listener to seven views.
 */
package com.priderex.duanhun.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priderex.duanhun.R;

/**
 * Binds the sign-up page; the click listener goes to its buttons and links.
 */
public class ActivityRegisterBindingImpl extends ActivityRegisterBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Views that have an id but no expression are found by id, and each value is that view's
        // slot in the bindings array.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.et_phone, 8);
        sViewsWithIds.put(R.id.et_code, 9);
        sViewsWithIds.put(R.id.et_password, 10);
    }
    @NonNull
    private final LinearLayout mboundView0;
    /**
     * -1 sets every bit, so the binding counts as pending until the constructor's invalidateAll
     * narrows it to the full-pass bit.
     */
    private long mDirtyFlags = -1L;

    public ActivityRegisterBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has 11 slots: the root at 0, the seven views that get the listener at 1 to 7,
        // and the three inputs at 8 to 10.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private ActivityRegisterBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 is the number of observable fields watched, which is why onFieldChange has nothing to
        // handle.
        super(bindingComponent, root, 0
            , (TextView) bindings[2]
            , (TextView) bindings[4]
            , (EditText) bindings[9]
            , (EditText) bindings[10]
            , (EditText) bindings[8]
            , (ImageView) bindings[1]
            , (ImageView) bindings[3]
            , (ImageView) bindings[5]
            , (TextView) bindings[6]
            , (TextView) bindings[7]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.ivClearPhone.setTag(null);
        this.btnGetCode.setTag(null);
        this.ivEyes.setTag(null);
        this.btnRegist.setTag(null);
        this.ivPrivacyCheck.setTag(null);
        this.tvAgreement.setTag(null);
        this.tvAgreement2.setTag(null);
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
        // 20 is click.
        if (20 == variableId) {
            setClick((View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setClick(@Nullable View.OnClickListener click) {
        // Only the dirty bit is guarded. The pass reads the field after taking the bits, so it
        // sees this listener or a newer one.
        this.mClick = click;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(20);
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
        View.OnClickListener click = this.mClick;

        // Either bit makes this true. After setClick alone the flags are 0x1, and 0x1 & 0x3 = 1,
        // so the seven views get the listener; a null listener removes theirs.
        if ((dirtyFlags & 0x3L) != 0) {
            this.ivClearPhone.setOnClickListener(click);
            this.btnGetCode.setOnClickListener(click);
            this.ivEyes.setOnClickListener(click);
            this.btnRegist.setOnClickListener(click);
            this.ivPrivacyCheck.setOnClickListener(click);
            this.tvAgreement.setOnClickListener(click);
            this.tvAgreement2.setOnClickListener(click);
        }
    }
}
