/*
 * Connects the password login layout to the view fields held by LoginBinding and routes one click
 * listener to ten of its views. Construction maps a thirteen-slot array, passes twelve views up to
 * the parent, clears the tags of the ten clickable views and requests a full pass. setClick stores
 * the listener and requests another pass, after which executeBindings sets it on all ten views in
 * one step. The two edit texts at slots 11 and 12 are found by id and get no listener.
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

import com.coorchice.library.SuperTextView;
import com.priderex.duanhun.R;

/**
 * Binds the password login page. Its one variable is the click listener, which every
 * button and link of the page shares.
 */
public class ActivityLogin2Binding extends LoginBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Only the two edit texts are mapped by id; slots 1 to 10 hold the listener targets, which
        // are found through the layout's binding tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.et_phone, 11);
        sViewsWithIds.put(R.id.et_password, 12);
    }
    @NonNull
    private final LinearLayout mboundView0;
    private long mDirtyFlags = -1L;

    public ActivityLogin2Binding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 slots: the root at 0, ten tagged views at 1 to 10 and the two edit texts at 11 and
        // 12.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    private ActivityLogin2Binding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The parent takes the views in its own constructor order, not slot order: et_password's
        // slot 12 comes first and et_phone's slot 11 second. Reordering these casts changes which
        // parent field gets which view.
        super(bindingComponent, root, 0
            , (EditText) bindings[12]
            , (EditText) bindings[11]
            , (ImageView) bindings[1]
            , (ImageView) bindings[2]
            , (ImageView) bindings[8]
            , (ImageView) bindings[7]
            , (ImageView) bindings[6]
            , (SuperTextView) bindings[4]
            , (TextView) bindings[9]
            , (TextView) bindings[10]
            , (TextView) bindings[3]
            , (TextView) bindings[5]
            );
        // The root is kept here only so its tag can be cleared.
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Each of the ten views whose tag is cleared here is one of the ten listener targets in
        // executeBindings.
        this.ivClearPhone.setTag(null);
        this.ivEyes.setTag(null);
        this.tvForgetPwd.setTag(null);
        this.stvLogin.setTag(null);
        this.tvRegister.setTag(null);
        this.ivWechatLogin.setTag(null);
        this.ivQqLogin.setTag(null);
        this.ivPrivacyCheck.setTag(null);
        this.tvAgreement3.setTag(null);
        this.tvAgreement4.setTag(null);
        setRootTag(root);
        // The first pass applies the current listener to all ten views, which is null if setClick
        // has not been called.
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
        this.mClick = click;
        synchronized(this) {
            // The OR keeps a pending full pass: flags 0x2 become 0x3.
            mDirtyFlags |= 0x1L;
        }
        // Tells callbacks registered on this binding that variable 20 changed.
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
        // A local copy, so all ten views get the same listener even if setClick runs during the
        // pass.
        View.OnClickListener click = this.mClick;

        // Either bit selects the same ten calls: 0x2 comes from invalidateAll and 0x1 from
        // setClick. Flags of 0x3 give 0x3 & 0x3 = 3, which still sets each listener once per pass.
        if ((dirtyFlags & 0x3L) != 0) {
            // One listener serves all ten views, so it receives every click and has to tell them
            // apart by the clicked view.
            this.ivClearPhone.setOnClickListener(click);
            this.ivEyes.setOnClickListener(click);
            this.tvForgetPwd.setOnClickListener(click);
            this.stvLogin.setOnClickListener(click);
            this.tvRegister.setOnClickListener(click);
            this.ivWechatLogin.setOnClickListener(click);
            this.ivQqLogin.setOnClickListener(click);
            this.ivPrivacyCheck.setOnClickListener(click);
            this.tvAgreement3.setOnClickListener(click);
            this.tvAgreement4.setOnClickListener(click);
        }
    }
}
