/*
 * Connects the member search layout to one click handler. mapBindings fills seven slots: the root
 * and four clickable views (slots 1 to 4) are found by their binding tags, and the search field
 * and list (slots 5 and 6) are found by id. setEventHandler stores the handler, sets dirty bit 0x1
 * and requests a rebind. executeBindings clears the bits under the lock and, when either bit is
 * set, hands the same listener to all four clickable views, so the handler must tell them apart by
 * the view it receives.
 */
package com.priderex.duanhun.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priderex.duanhun.R;

/**
 * Binds the member search page; eventHandler takes the clicks of the back, clear, search and
 * confirm buttons.
 */
public class ActivityAddTeamMemberSearchListBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // These slot numbers must match the casts in the constructor: etSearch 5, recyclerView 6.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.et_search, 5);
        sViewsWithIds.put(R.id.recycler_view, 6);
    }
    @NonNull
    public final EditText etSearch;
    @NonNull
    public final ImageView ivClear;
    @NonNull
    public final RecyclerView recyclerView;
    @Nullable
    private View.OnClickListener mEventHandler;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final ImageView mboundView1;
    @NonNull
    private final TextView mboundView3;
    @NonNull
    private final TextView mboundView4;
    /**
     * All bits start set, so the binding is pending until the constructor's invalidateAll sets the
     * flags to 0x2.
     */
    private long mDirtyFlags = -1L;

    public ActivityAddTeamMemberSearchListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 is the slot count: the root plus six views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private ActivityAddTeamMemberSearchListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.etSearch = (EditText) bindings[5];
        this.ivClear = (ImageView) bindings[2];
        this.recyclerView = (RecyclerView) bindings[6];
        this.mboundView0 = (LinearLayout) bindings[0];
        // The tags that located slots 0 to 4 are cleared once the views are held in fields.
        this.mboundView0.setTag(null);
        this.mboundView1 = (ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.ivClear.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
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
        // 20 is eventHandler.
        if (20 == variableId) {
            setEventHandler((View.OnClickListener) variable);
        }
        else {
            // Other ids return false, so the caller learns that this layout has no such variable.
            variableSet = false;
        }
            return variableSet;
    }

    public void setEventHandler(@Nullable View.OnClickListener eventHandler) {
        this.mEventHandler = eventHandler;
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
        View.OnClickListener eventHandler = this.mEventHandler;

        // 0x3 covers both the full-pass bit 0x2 set at construction and the bit 0x1 set by
        // setEventHandler, so either one triggers the update; with no handler set yet, the four
        // views get a null listener.
        if ((dirtyFlags & 0x3L) != 0) {
            this.mboundView1.setOnClickListener(eventHandler);
            this.ivClear.setOnClickListener(eventHandler);
            this.mboundView3.setOnClickListener(eventHandler);
            this.mboundView4.setOnClickListener(eventHandler);
        }
    }
}
