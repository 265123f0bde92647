/*
 * Binds a home-screen layout that has a LinearLayout root, and attaches one click listener to four
 * of its views. The public constructor walks the inflated tree once through mapBindings into a
 * 19-slot array. The private constructor casts each slot into the superclass view fields and then
 * clears the tags that the mapping used. All state lives in one dirty-bit word: setClickListener
 * and invalidateAll set bits and request a rebind, and executeBindings later takes and clears
 * those bits under the object lock before it touches any view. The listener is the only bound
 * value; every other view is simply exposed as a field.
 */
package com.priderex.duanhun.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;

import com.priderex.duanhun.R;

public class HomeFragmentBinding extends HomeBindingBase {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    /**
     * Dirty bits: 0x1 means the click listener changed and 0x2 means rebind everything. The
     * starting value of -1 marks every bit dirty until the constructor's invalidateAll replaces it
     * with 0x2.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final LinearLayout rootLayout;

    static {
        // Views without a binding expression are found by resource id, and each id maps to its
        // slot in the bindings array. For example, R.id.swipe lands in slot 5 and is passed on as
        // the SwipeRefreshLayout. Slots 1 to 4 are filled from tagged views and slot 0 holds the
        // root.
        sViewsWithIds.put(R.id.swipe, 5);
        sViewsWithIds.put(R.id.app_bar, 6);
        sViewsWithIds.put(R.id.roll_view, 7);
        sViewsWithIds.put(R.id.iv_rank, 8);
        sViewsWithIds.put(R.id.iv_ktv, 9);
        sViewsWithIds.put(R.id.tv_online_ktv, 10);
        sViewsWithIds.put(R.id.tv_ktv_desc, 11);
        sViewsWithIds.put(R.id.iv_home_rank, 12);
        sViewsWithIds.put(R.id.tv_rank, 13);
        sViewsWithIds.put(R.id.tv_rank_desc, 14);
        sViewsWithIds.put(R.id.text, 15);
        sViewsWithIds.put(R.id.recyclerView, 16);
        sViewsWithIds.put(R.id.main_indicator, 17);
        sViewsWithIds.put(R.id.main_viewpager, 18);
    }

    public HomeFragmentBinding(
            @Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {
        // 19 is the array length, covering slots 0 to 18, and 18 is the highest slot in the id
        // map.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }

    private HomeFragmentBinding(DataBindingComponent bindingComponent, View root,
                                Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.support.design.widget.AppBarLayout) bindings[6]
                , (android.support.constraint.ConstraintLayout) bindings[3]
                , (android.support.constraint.ConstraintLayout) bindings[4]
                , (com.coorchice.library.SuperTextView) bindings[2]
                , (android.widget.ImageView) bindings[12]
                , (android.widget.ImageView) bindings[9]
                , (android.widget.ImageView) bindings[1]
                , (android.widget.ImageView) bindings[8]
                , (com.priderex.duanhun.home.weight.CommonTabLayout) bindings[17]
                , (android.support.v4.view.ViewPager) bindings[18]
                , (com.priderex.duanhun.ui.widget.MyRv) bindings[16]
                , (com.priderex.duanhun.ui.widget.Banner) bindings[7]
                , (android.support.v4.widget.SwipeRefreshLayout) bindings[5]
                , (android.widget.TextView) bindings[15]
                , (android.widget.TextView) bindings[11]
                , (android.widget.TextView) bindings[10]
                , (android.widget.TextView) bindings[13]
                , (android.widget.TextView) bindings[14]);
        // Clearing the tags that mapBindings read means they are not matched again; only views
        // that carry a binding are cleared here.
        this.ktvLayout.setTag(null);
        this.rankLayout.setTag(null);
        this.onlineKtvText.setTag(null);
        this.searchImage.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Stores this binding on the root so it can be looked up from the view later.
        // invalidateAll then queues the first bind.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so a pending 0x1 is replaced; 0x2 on its own still passes
            // the 0x3 test in executeBindings.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 20 is accepted, which is the same id notified in setClickListener. Any
        // other id returns false and leaves the state unchanged.
        if (20 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
        this.clickListener = ClickListener;
        // The bit is set under the lock before requestRebind, so a pass that is already running
        // either sees it or leaves it for the next pass.
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying and resetting the flags in one locked step means a setter called during
            // binding marks a fresh pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener clickListener = this.clickListener;

        // Example: after setClickListener the flags are 0x1, and 0x1 & 0x3 is nonzero, so the four
        // views get the listener. A null listener is passed through as it is.
        if ((dirtyFlags & 0x3L) != 0) {
            this.ktvLayout.setOnClickListener(clickListener);
            this.rankLayout.setOnClickListener(clickListener);
            this.onlineKtvText.setOnClickListener(clickListener);
            this.searchImage.setOnClickListener(clickListener);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
