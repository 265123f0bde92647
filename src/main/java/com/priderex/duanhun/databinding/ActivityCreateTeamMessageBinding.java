/*
 * Connects the create-group layout to its views and binds one variable, the click listener, to
 * five views: three row layouts, the verification switch and the create button. The listener
 * arrives through setVariable or setClickListener, which store it in the base class field, set
 * flag bit 0x1 and schedule a pass. executeBindings then copies and clears the flags under the
 * lock and assigns the listener to all five views when bit 0x1 or the full-pass bit 0x2 is set.
 * The rows are kept in private fields here because the base class does not expose them.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priderex.duanhun.R;
import com.priderex.duanhun.ui.widget.SwitchButton;

/**
 * Binds the create-group page; the click listener goes to the icon, member and verification
 * rows, the switch and the create button.
 */
public class ActivityCreateTeamMessageBinding extends CreateTeamMessageBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slots 1 to 5 belong to the tagged views that get the listener, so the id table runs from
        // 6 to 11. The array size of 12 covers slots 0 to 11.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.team_icon, 6);
        sViewsWithIds.put(R.id.team_name_input, 7);
        sViewsWithIds.put(R.id.member_icon1, 8);
        sViewsWithIds.put(R.id.member_icon2, 9);
        sViewsWithIds.put(R.id.member_icon3, 10);
        sViewsWithIds.put(R.id.member_count_text, 11);
    }
    @NonNull
    private final LinearLayout mboundView0;
    /**
     * Rows 1 to 3 have no public field; they are kept only so executeBindings can give them the
     * listener.
     */
    @NonNull
    private final RelativeLayout mboundView1;
    @NonNull
    private final RelativeLayout mboundView2;
    @NonNull
    private final RelativeLayout mboundView3;
    /**
     * All bits start set, so the binding counts as pending until the first pass.
     */
    private long mDirtyFlags = -1L;

    public ActivityCreateTeamMessageBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private ActivityCreateTeamMessageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Views go to the base class in the order of its parameters, which differs from the slot
        // order; each cast must match the layout's view type.
        super(bindingComponent, root, 0
            , (SwitchButton) bindings[4]
            , (TextView) bindings[5]
            , (TextView) bindings[11]
            , (ImageView) bindings[8]
            , (ImageView) bindings[9]
            , (ImageView) bindings[10]
            , (ImageView) bindings[6]
            , (EditText) bindings[7]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (RelativeLayout) bindings[1];
        // Each row was found by its marker tag; clearing the tag frees getTag for the page.
        this.mboundView1.setTag(null);
        this.mboundView2 = (RelativeLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (RelativeLayout) bindings[3];
        this.mboundView3.setTag(null);
        // The switch and the button were also found by marker tags, which are cleared here.
        this.authSwitch.setTag(null);
        this.createButton.setTag(null);
        setRootTag(root);
        // Sets the full-pass bit so the first pass gives the five views the current listener.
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
        // Only id 20 is accepted; for any other id false is returned and nothing changes. A value
        // of the wrong type for 20 throws ClassCastException.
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

    @Override
    public void setClickListener(@Nullable View.OnClickListener clickListener) {
        this.mClickListener = clickListener;
        synchronized(this) {
            // Bit 0x1 marks the listener as changed; the OR keeps a pending full pass.
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of property 20 on this binding.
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
        View.OnClickListener clickListener = this.mClickListener;

        // Example: the first pass after the constructor sees 0x2, and 0x2 & 0x3 = 0x2, so all five
        // views get the current listener, possibly null. A later setClickListener leaves 0x1 and
        // does the same with the new listener.
        if ((dirtyFlags & 0x3L) != 0) {
            this.mboundView1.setOnClickListener(clickListener);
            this.mboundView2.setOnClickListener(clickListener);
            this.mboundView3.setOnClickListener(clickListener);
            this.authSwitch.setOnClickListener(clickListener);
            this.createButton.setOnClickListener(clickListener);
        }
    }
}
