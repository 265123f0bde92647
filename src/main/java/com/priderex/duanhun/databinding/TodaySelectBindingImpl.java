/*
 * Maps a six-view layout with no bindable variables. The RelativeLayout root is the tagged slot 0,
 * kept as mboundView0, and five views come from ids in slots 1 to 5. The constructor hands those
 * five to TodaySelectBinding, clears the root's tag, tags the root with this binding and calls
 * invalidateAll. executeBindings only clears the dirty flags, since there is nothing to bind.
 */
package com.priderex.duanhun.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.priderex.duanhun.R;
import com.priderex.duanhun.base.TitleBar;
import com.priderex.duanhun.ui.widget.magicindicator.MagicIndicator;

public class TodaySelectBindingImpl extends TodaySelectBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // magic_indicator2 feeds magicIndicator, vPager feeds vPager and iv_today_select feeds
        // ivTodaySelect. Slot numbers do not follow the constructor's argument order, where slot 5
        // comes first.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_bar, 1);
        sViewsWithIds.put(R.id.magic_indicator2, 2);
        sViewsWithIds.put(R.id.vPager, 3);
        sViewsWithIds.put(R.id.tv_selector_date, 4);
        sViewsWithIds.put(R.id.iv_today_select, 5);
    }
    @NonNull
    private final RelativeLayout mboundView0;
    private long mDirtyFlags = -1L;

    public TodaySelectBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: the root plus the five ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private TodaySelectBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[5]
            , (MagicIndicator) bindings[2]
            , (TitleBar) bindings[1]
            , (ImageView) bindings[4]
            , (ViewPager) bindings[3]
            );
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the invalidate bit here, as no variable bit exists.
                mDirtyFlags = 0x1L;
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
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Clearing here leaves hasPendingBindings false until invalidateAll runs again.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
