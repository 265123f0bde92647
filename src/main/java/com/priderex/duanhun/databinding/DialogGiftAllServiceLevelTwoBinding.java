/*
 * Fills a level two gift notice from one bean. The message row and the enter-room text are found
 * by id only, and five views are set by expression. setBean sets a dirty bit and schedules a pass.
 * executeBindings copies nick, target nick, gift name, gift url and the x-prefixed count from the
 * bean.
 */
package com.priderex.duanhun.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priderex.duanhun.R;
import com.priderex.duanhun.bindadapter.ViewAdapter;
import com.priderex.xchat_android_core.noble.AllServiceGiftProtocol;

/**
 * Shows a level two all-service gift notice, which slides across the screen.
 */
public class DialogGiftAllServiceLevelTwoBinding extends GiftLevelTwoBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The message row and the enter-room text take slots 6 and 7, after the root and the five
     * tagged views.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.message_view, 6);
        sViewsWithIds.put(R.id.enter_room_view, 7);
    }
    @NonNull
    private final FrameLayout mboundView0;
    /**
     * The constructor replaces the all-ones start with 0x2L when it calls invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public DialogGiftAllServiceLevelTwoBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots: the root at 0, the tagged views at 1 to 5, the message row at 6 and the
        // enter-room text at 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private DialogGiftAllServiceLevelTwoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 7, the enter-room text, goes first because the superclass lists it first; slot 6 is
        // passed as the LinearLayout message row.
        super(bindingComponent, root, 0
            , (TextView) bindings[7]
            , (ImageView) bindings[4]
            , (LinearLayout) bindings[6]
            , (TextView) bindings[3]
            , (TextView) bindings[5]
            , (TextView) bindings[1]
            , (TextView) bindings[2]
            );
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Clears the tags on the five views set by expression once mapBindings has found them.
        this.tvNick.setTag(null);
        this.tvTargetNick.setTag(null);
        this.tvGiftName.setTag(null);
        this.ivGift.setTag(null);
        this.tvGiftNum.setTag(null);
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
            // Stays true until executeBindings takes the flags and sets them back to 0.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for any id other than 9, so the caller learns the layout has no such
        // variable.
        boolean variableSet = true;
        // 9 is bean.
        if (9 == variableId) {
            setBean((AllServiceGiftProtocol.DataBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setBean(@Nullable AllServiceGiftProtocol.DataBean bean) {
        this.mBean = bean;
        synchronized(this) {
            // Taken under the same lock as the read in executeBindings, so a bit set during a pass
            // survives to the next one.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because this binding watches no observable fields.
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
        AllServiceGiftProtocol.DataBean bean = this.mBean;

        // Either dirty bit, 0x1L from setBean or 0x2L from invalidateAll, makes the pass rewrite
        // all five views.
        if ((dirtyFlags & 0x3L) != 0) {
            String beanNick = null;
            String beanTargetNick = null;
            String beanGiftName = null;
            String beanGiftUrl = null;
            String beanGiftNumText = null;
            if (bean != null) {
                beanNick = bean.getNick();
                beanTargetNick = bean.getTargetNick();
                beanGiftName = bean.getGiftName();
                beanGiftUrl = bean.getGiftUrl();
                // A count of 7 shows as x7; a null bean leaves this and the other four values
                // null.
                beanGiftNumText = "x" + bean.getGiftNum();
            }
            TextViewBindingAdapter.setText(this.tvNick, beanNick);
            TextViewBindingAdapter.setText(this.tvTargetNick, beanTargetNick);
            TextViewBindingAdapter.setText(this.tvGiftName, beanGiftName);
            // The image gets the gift url together with the fixed 0f argument.
            ViewAdapter.allServiceGiftUrl(this.ivGift, beanGiftUrl, 0f);
            TextViewBindingAdapter.setText(this.tvGiftNum, beanGiftNumText);
        }
    }
}
