/*
 * Holds the gold package page's avatar, nick, amount input and keyboard views, and routes one
 * click listener to a text view without an id. Construction maps a six-slot array and requests a
 * full pass. setClickListener stores the listener, sets its dirty bit and requests another pass,
 * and executeBindings then hands the listener to that text view. A newly set listener reaches the
 * view only when that pass runs.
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
import com.priderex.duanhun.ui.widget.keyBoard.GoldPackageKeyboardView;

/**
 * Binds the gold package page; the click listener goes to the description link.
 */
public class ActivityGoldPackageCreationBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 1 has no entry here; that text view is found through the layout's binding tag, not
        // by id.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.avatar_image, 2);
        sViewsWithIds.put(R.id.nick_text, 3);
        sViewsWithIds.put(R.id.amount_input, 4);
        sViewsWithIds.put(R.id.keyboard_view, 5);
    }
    @NonNull
    public final EditText amountInput;
    @NonNull
    public final ImageView avatarImage;
    @NonNull
    public final GoldPackageKeyboardView keyboardView;
    @NonNull
    public final TextView nickText;
    /**
     * Null until setClickListener runs; it is read without the lock during a pass.
     */
    @Nullable
    private View.OnClickListener mClickListener;
    @NonNull
    private final LinearLayout mboundView0;
    /**
     * Receives mClickListener on each pass that has bit 0x1 or 0x2 set.
     */
    @NonNull
    private final TextView mboundView1;
    private long mDirtyFlags = -1L;

    public ActivityGoldPackageCreationBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: the root, the tagged text view at 1 and the four id-mapped views at 2 to 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private ActivityGoldPackageCreationBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.amountInput = (EditText) bindings[4];
        this.avatarImage = (ImageView) bindings[2];
        this.keyboardView = (GoldPackageKeyboardView) bindings[5];
        this.nickText = (TextView) bindings[3];
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        // Its tag served only for mapping, so it is cleared like the root's.
        this.mboundView1.setTag(null);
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
        // 20 is clickListener.
        if (20 == variableId) {
            setClickListener((View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setClickListener(@Nullable View.OnClickListener clickListener) {
        // The field is written before the flag, so the pass scheduled below reads the new
        // listener.
        this.mClickListener = clickListener;
        synchronized(this) {
            // The OR keeps a pending full pass intact; for example flags 0x2 become 0x3.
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
        // A local copy, so one pass applies a single listener value even if setClickListener runs
        // meanwhile.
        View.OnClickListener clickListener = this.mClickListener;

        // 0x3 covers both bits. After construction the flags are 0x2, and 0x2 & 0x3 = 2, so the
        // listener, still null, is applied. After setClickListener alone, 0x1 & 0x3 = 1 and it is
        // applied again. A pass with flags 0 skips the call.
        if ((dirtyFlags & 0x3L) != 0) {
            this.mboundView1.setOnClickListener(clickListener);
        }
    }
}
