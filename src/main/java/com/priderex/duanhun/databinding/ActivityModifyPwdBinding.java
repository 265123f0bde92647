/*
 * Connects the change-password layout to its binding and hands one click listener to the forget
 * and commit buttons. The constructor maps the tree, clears the two buttons' binding tags and
 * requests a first pass; setClick stores the listener, sets bit 0x1 and requests another.
 * executeBindings takes and clears mDirtyFlags under the lock and reassigns the listener whenever
 * bit 0x1 or the full-pass bit 0x2 is set. The title bar and the three password inputs are only
 * exposed as views; no expression writes to them.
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
import com.priderex.duanhun.base.TitleBar;
import com.priderex.duanhun.ui.widget.PasswordInputView;

/**
 * Binds the change-password page; the click listener goes to the forget and commit buttons.
 */
public class ActivityModifyPwdBinding extends ModifyPwdBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_bar, 3);
        sViewsWithIds.put(R.id.old_pwd_input, 4);
        sViewsWithIds.put(R.id.old_pwd_line, 5);
        sViewsWithIds.put(R.id.new_pwd_input, 6);
        sViewsWithIds.put(R.id.confirm_pwd_input, 7);
    }
    @NonNull
    private final LinearLayout mboundView0;
    private long mDirtyFlags = -1L;

    public ActivityModifyPwdBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots: 0 is the root, 3 to 7 come from the id table, and 1 and 2 from the buttons'
        // binding tags.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private ActivityModifyPwdBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The old-password line is cast only to View, so any view type at that id is accepted; the
        // other casts fail at construction if the layout changes the type of the view at that
        // slot.
        super(bindingComponent, root, 0
            , (TextView) bindings[2]
            , (TextView) bindings[1]
            , (PasswordInputView) bindings[7]
            , (PasswordInputView) bindings[6]
            , (PasswordInputView) bindings[4]
            , (View) bindings[5]
            , (TitleBar) bindings[3]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.btnForget.setTag(null);
        this.btnCommit.setTag(null);
        setRootTag(root);
        // Replaces the initial -1L with the full-pass bit, so the first pass sets both listeners
        // even if setClick is never called, using whatever mClick holds at that moment.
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
        // Only variable id 20 is accepted; any other id returns false and leaves the state
        // unchanged.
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
            // Example: after a pass the flags are 0; setClick makes them 0x1, so
            // hasPendingBindings stays true until the scheduled pass clears them.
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

        // Both buttons receive the same listener object, read once into click above.
        if ((dirtyFlags & 0x3L) != 0) {
            this.btnForget.setOnClickListener(click);
            this.btnCommit.setOnClickListener(click);
        }
    }
}
