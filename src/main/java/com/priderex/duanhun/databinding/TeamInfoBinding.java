/*
 * Binds a team information layout: the constructor resolves ten slots, hands typed views to the
 * base class and clears the tags of the six views that take the click listener. Property ids 21
 * (team info) and 20 (click listener) arrive through setVariable. The listener setter raises dirty
 * bit 0x2, and executeBindings attaches the listener to the button, the four rows and the switch
 * when bit 0x2 or the invalidate bit 0x4 is set. setTeamInfo stores the object and raises no bit.
 */
package com.priderex.duanhun.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.priderex.duanhun.R;
import com.priderex.duanhun.base.TitleBar;
import com.priderex.xchat_android_core.team.bean.TeamInfo;

public class TeamInfoBinding extends TeamInfoBaseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes =  null;

    /**
     * Slots 7 to 9 are found by id; slots 1 to 6 are found by layout tag and slot 0 is the root,
     * all below the count of 10.
     */
    @Nullable private static final SparseIntArray sViewsWithIds =  new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.title_bar, 7);
        sViewsWithIds.put(R.id.tv_team_member_count, 8);
        sViewsWithIds.put(R.id.tv_update, 9);
    }

    public TeamInfoBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private TeamInfoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The rows map out of slot order, rowFour from slot 1 and rowOne from slot 2, so
        // renumbering slots means updating these casts.
        super(bindingComponent, root, 0
            , (Button) bindings[6]
            , (RelativeLayout) bindings[2]
            , (RelativeLayout) bindings[3]
            , (RelativeLayout) bindings[4]
            , (RelativeLayout) bindings[1]
            , (Switch) bindings[5]
            , (TitleBar) bindings[7]
            , (TextView) bindings[8]
            , (TextView) bindings[9]
        );
        // The tags cleared here belong to the six views that receive the listener, plus the root.
        this.actionButton.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.rowOne.setTag(null);
        this.rowTwo.setTag(null);
        this.rowThree.setTag(null);
        this.rowFour.setTag(null);
        this.switchOption.setTag(null);

        setRootTag(root);

        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 4 is the invalidate bit; the listener uses 0x2, so both can be pending together
                // as 6.
                mDirtyFlags = 4;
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
        // Checks 21 first, then 20; an id matching neither returns false and changes nothing.
        boolean variableSet = true;
        // 21: id of the team info variable, 20: id of the click listener variable
        if (21 == variableId) {
            setTeamInfo((TeamInfo) variable);
        }
        else if (20 == variableId) {
            setClickListener((View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTeamInfo(@Nullable TeamInfo teamInfo) {
        // Only the field is written; no dirty bit is set and no pass is requested.
        this.teamInfo = teamInfo;
    }

    @Override
    public void setClickListener(@Nullable View.OnClickListener ClickListener) {
        this.clickListener = ClickListener;
        synchronized(this) {
            // Bit 0x2 is the one executeBindings tests, together with 0x4, through its mask 0x6.
            mDirtyFlags |= 0x2L;
        }
        // Observers of property 20 hear of the change before the pass that applies it.
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the flags in one locked step, so a setter running during this pass
        // marks work for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener clickListener = this.clickListener;

        // Mask 0x6 is 0x2 | 0x4, so a listener change or a full invalidation both re-attach: after
        // construction the flags are 4, and 4 & 6 = 4 passes; a stray 0x1 alone (1 & 6 = 0) would
        // not.
        if ((dirtyFlags & 0x6L) != 0) {
            this.actionButton.setOnClickListener(clickListener);
            this.rowOne.setOnClickListener(clickListener);
            this.rowTwo.setOnClickListener(clickListener);
            this.rowThree.setOnClickListener(clickListener);
            this.rowFour.setOnClickListener(clickListener);
            this.switchOption.setOnClickListener(clickListener);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    @NonNull
    private final LinearLayout rootLayout;
}
