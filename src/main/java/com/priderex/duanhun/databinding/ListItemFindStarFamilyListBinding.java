/*
 * Binds one list row to a FamilyItemViewModel: the two text views show the model's observable
 * title and subtitle, and the root layout forwards taps to openFamilyHome. Setting a model, or a
 * change in either observed field, sets a bit in mDirtyFlags and requests a rebind.
 * executeBindings then takes and clears the bits, moves listener registrations onto the current
 * fields, and rewrites only the views those bits touch. The bits are 0x1 for a title change, 0x2
 * for a subtitle change, 0x4 for a new model and 0x8 for a full pass.
 */
package com.priderex.duanhun.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priderex.duanhun.home.viewmodel.FamilyItemViewModel;

/**
 * One family of the star family list: its title and subtitle, observed; a tap opens the
 * family's home page.
 */
public class ListItemFindStarFamilyListBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = null;
    }
    @NonNull
    public final TextView tvSubtitle;
    @NonNull
    public final TextView tvTitle;
    @Nullable
    private FamilyItemViewModel mViewmodel;
    @NonNull
    private final LinearLayout mboundView0;
    /**
     * Starts with every bit set, so hasPendingBindings is true from construction; the
     * constructor's invalidateAll narrows it to the full-pass bit.
     */
    private long mDirtyFlags = -1L;

    public ListItemFindStarFamilyListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 3 is the number of view slots: root at index 0, title at 1 and subtitle at 2,
        // matching how the private constructor reads them.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ListItemFindStarFamilyListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Reserves two observed-field slots: 0 for the title field and 1 for the subtitle field,
        // matching the cases in onFieldChange.
        super(bindingComponent, root, 2);
        this.tvSubtitle = (TextView) bindings[2];
        this.tvTitle = (TextView) bindings[1];
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvTitle.setTag(null);
        this.tvSubtitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8L asks for a full pass; the lower bits mark single variables and observed fields.
                mDirtyFlags = 0x8L;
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
        // 18 is viewmodel.
        if (18 == variableId) {
            setViewmodel((FamilyItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * A null model is allowed: the next pass clears both texts and removes the click listener.
     */
    public void setViewmodel(@Nullable FamilyItemViewModel viewmodel) {
        this.mViewmodel = viewmodel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewmodelTitle((ObservableField) object, fieldId);
            case 1 :
                return onChangeViewmodelSubtitle((ObservableField) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewmodelTitle(ObservableField viewmodelTitle, int fieldId) {
        // 0 is BR._all: the observable reports that its value changed.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewmodelSubtitle(ObservableField viewmodelSubtitle, int fieldId) {
        // 0 is BR._all: the observable reports that its value changed.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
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
        FamilyItemViewModel viewmodel = this.mViewmodel;
        ObservableField viewmodelTitle = null;
        ObservableField viewmodelSubtitle = null;
        if (viewmodel != null) {
            viewmodelTitle = viewmodel.title;
        }
        // 0xd is 0x8|0x4|0x1, so the title is redone on a full pass, a new model or a title
        // change; a subtitle-only change (0x2 & 0xd = 0) skips it.
        if ((dirtyFlags & 0xdL) != 0) {
            // Moves the slot 0 listener onto the current title field; a null field drops it, so an
            // earlier model's title stops updating this row.
            updateRegistration(0, viewmodelTitle);
        }
        if (viewmodel != null) {
            viewmodelSubtitle = viewmodel.subtitle;
        }
        // 0xe is 0x8|0x4|0x2, which applies the same rule to the subtitle, so a title-only change
        // leaves it alone.
        if ((dirtyFlags & 0xeL) != 0) {
            updateRegistration(1, viewmodelSubtitle);
        }

        if ((dirtyFlags & 0xdL) != 0) {
            TextViewBindingAdapter.setText(this.tvTitle,
                    viewmodelTitle != null ? (String) viewmodelTitle.get() : null);
        }

        if ((dirtyFlags & 0xeL) != 0) {
            TextViewBindingAdapter.setText(this.tvSubtitle,
                    viewmodelSubtitle != null ? (String) viewmodelSubtitle.get() : null);
        }

        if ((dirtyFlags & 0xfL) != 0) {
            // 0xf matches any bit, so every pass with work rebuilds the listener; the lambda
            // captures the model read at the start of this pass.
            this.mboundView0.setOnClickListener(viewmodel == null ? null : v -> viewmodel.openFamilyHome());
        }
    }
}
