/*
 * Binds a search layout and routes one click listener to the back icon, the clear icon and the
 * cancel text. The constructor scans the view tree into seven slots, passes typed views to the
 * base class and clears the tags of the views it will bind. setClickListener marks bit 0x1 dirty
 * and requests a binding pass; executeBindings then swaps the flags out and, when bit 0x1 or the
 * invalidate bit 0x2 is set, installs the listener on those three views.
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

public class SearchBinding extends SearchBaseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes =  null;

    /**
     * Only slots 4 to 6 are found by id; slots 1 to 3 are found by their layout tags and slot 0 is
     * the root, all below the count of 7.
     */
    @Nullable private static final SparseIntArray sViewsWithIds =  new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.search_icon, 4);
        sViewsWithIds.put(R.id.search_edit, 5);
        sViewsWithIds.put(R.id.recycler_view, 6);
    }

    public SearchBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private SearchBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[1]
            , (ImageView) bindings[2]
            , (RecyclerView) bindings[6]
            , (EditText) bindings[5]
            , (ImageView) bindings[4]
            , (TextView) bindings[3]
        );
        // The tags that located slots 1 to 3 are cleared once the views are held in fields; these
        // are the views executeBindings gives the listener to.
        this.imageBack.setTag(null);
        this.imageClear.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.cancelText.setTag(null);

        setRootTag(root);

        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 2 is the invalidate bit, kept apart from the listener bit 0x1 so both can be
                // pending at once (2 | 1 = 3).
                mDirtyFlags = 2;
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
        // Only id 20 is accepted; a value that is not a View.OnClickListener throws
        // ClassCastException at the cast, and any other id returns false.
        boolean variableSet = true;
        // 20: id of the click listener variable
        if (20 == variableId) {
            setClickListener((View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setClickListener(@Nullable View.OnClickListener ClickListener) {
        this.clickListener = ClickListener;
        synchronized(this) {
            // The lock pairs with the swap in executeBindings so a change made during a pass is
            // not lost.
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of property id 20, the same id setVariable accepts, before the rebind
        // is scheduled.
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once into a local so all three views get the same listener in one pass.
        android.view.View.OnClickListener clickListener = this.clickListener;

        // Mask 0x3 covers the listener bit and the invalidate bit: after construction the flags
        // are 2, and 2 & 3 = 2, so the first pass installs the listener; after setClickListener
        // alone, 1 & 3 = 1 also passes.
        if ((dirtyFlags & 0x3L) != 0) {
            this.imageBack.setOnClickListener(clickListener);
            this.imageClear.setOnClickListener(clickListener);
            this.cancelText.setOnClickListener(clickListener);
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
