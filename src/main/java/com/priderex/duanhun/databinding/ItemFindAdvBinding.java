/*
 * Binds one banner page's views to an ItemViewModel whose title, subtitle and click listener are
 * observable fields. setViewmodel or setVariable stores the model and sets a dirty bit, and each
 * observed field reports its own changes through onFieldChange, which sets a narrower bit.
 * executeBindings later takes and clears all bits under the lock and redoes only the view updates
 * those bits touch. The dirty bits are the state these methods share: 0x1 title, 0x2 subtitle, 0x4
 * click listener, 0x8 view model and 0x10 full pass.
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
import android.widget.FrameLayout;
import android.widget.TextView;

import com.priderex.duanhun.home.viewmodel.ItemViewModel;

/**
 * One page of the find banner. It shows the item's title and subtitle and calls its click
 * listener when the page is tapped; all three are observed, so later changes show at once.
 */
public class ItemFindAdvBinding extends ViewDataBinding {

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
    private ItemViewModel mViewmodel;
    @NonNull
    private final FrameLayout mboundView0;
    /**
     * Starts with every bit set, so the binding counts as pending until the first pass; the
     * constructor's invalidateAll then narrows it to the full-pass bit.
     */
    private long mDirtyFlags = -1L;

    public ItemFindAdvBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects the 3 bound views into an array indexed root 0, title 1, subtitle
        // 2; sViewsWithIds is null because no view is found by id alone.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ItemFindAdvBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the number of observable slots, matching the local field ids 0 to 2 that
        // onFieldChange switches on.
        super(bindingComponent, root, 3);
        this.tvSubtitle = (TextView) bindings[2];
        this.tvTitle = (TextView) bindings[1];
        this.mboundView0 = (FrameLayout) bindings[0];
        // Clears the tags mapBindings used to locate each bound view.
        this.mboundView0.setTag(null);
        this.tvTitle.setTag(null);
        this.tvSubtitle.setTag(null);
        // Stores this binding on the root view so it can be looked up from the view later.
        setRootTag(root);
        // Schedules a first pass so the views are filled even before any model is set; with no
        // model, that pass sets both texts to null and removes the click handler.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10L asks for a full pass; the lower bits mark single variables and observed fields.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any bit waits for executeBindings, including one set after a pass has
            // taken the flags.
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
            setViewmodel((ItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            // False tells the caller that the id is not a variable of this layout, and the value
            // is ignored.
            return variableSet;
    }

    public void setViewmodel(@Nullable ItemViewModel viewmodel) {
        this.mViewmodel = viewmodel;
        synchronized(this) {
            // Bit 0x8 falls in all three masks of executeBindings, so a new model re-registers
            // every field and refreshes every view.
            mDirtyFlags |= 0x8L;
        }
        // Notifies property listeners on this binding under the same id that setVariable accepts.
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration in executeBindings: 0 title, 1
        // subtitle, 2 click listener.
        switch (localFieldId) {
            case 0 :
                return onChangeViewmodelTitle((ObservableField) object, fieldId);
            case 1 :
                return onChangeViewmodelSubtitle((ObservableField) object, fieldId);
            case 2 :
                return onChangeViewmodelClickListener((ObservableField) object, fieldId);
        }
        // Any other slot reports no change, so no rebind is requested.
        return false;
    }

    private boolean onChangeViewmodelTitle(ObservableField viewmodelTitle, int fieldId) {
        // 0 is BR._all: the observable reports that its value changed.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            // Returning true lets the library schedule a rebind; only bit 0x1 is set, so that pass
            // touches the title alone.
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

    private boolean onChangeViewmodelClickListener(ObservableField viewmodelClickListener, int fieldId) {
        // 0 is BR._all: the observable reports that its value changed.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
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
        // The model is read once, outside the lock; a setViewmodel after the flags were taken sets
        // its bit again and gets its own pass.
        ItemViewModel viewmodel = this.mViewmodel;
        ObservableField viewmodelTitle = null;
        ObservableField viewmodelSubtitle = null;
        ObservableField viewmodelClickListener = null;
        if (viewmodel != null) {
            viewmodelTitle = viewmodel.title;
        }
        // 0x19 is the full-pass, model and title bits. Example: after only the title field
        // changes, dirtyFlags is 0x1, so 0x1 & 0x19 is nonzero while 0x1 & 0x1a and 0x1 & 0x1c are
        // zero, and only the title is re-registered and redrawn.
        if ((dirtyFlags & 0x19L) != 0) {
            // Registering a null field, as when no model is set, drops the observer on the
            // previous field so its later changes no longer reach this binding.
            updateRegistration(0, viewmodelTitle);
        }
        if (viewmodel != null) {
            viewmodelSubtitle = viewmodel.subtitle;
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            updateRegistration(1, viewmodelSubtitle);
        }
        if (viewmodel != null) {
            viewmodelClickListener = viewmodel.clickListener;
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            updateRegistration(2, viewmodelClickListener);
        }

        if ((dirtyFlags & 0x19L) != 0) {
            // The title field must hold a String or null; any other value fails the cast.
            TextViewBindingAdapter.setText(this.tvTitle,
                    viewmodelTitle != null ? (String) viewmodelTitle.get() : null);
        }

        if ((dirtyFlags & 0x1aL) != 0) {
            TextViewBindingAdapter.setText(this.tvSubtitle,
                    viewmodelSubtitle != null ? (String) viewmodelSubtitle.get() : null);
        }

        if ((dirtyFlags & 0x1cL) != 0) {
            final ItemViewModel.ClickListener itemClickListener = viewmodelClickListener != null
                    ? (ItemViewModel.ClickListener) viewmodelClickListener.get() : null;
            // The wrapper calls the listener taken in this pass, so a later change to the field
            // takes effect only after the next pass; a null listener clears the click handler.
            this.mboundView0.setOnClickListener(itemClickListener == null ? null : v -> itemClickListener.onClick());
        }
    }
}
