/*
 * Binds a settings screen and gives one click listener to the cancellation view and to eighteen
 * setting rows, settingRow2 through settingRow19. The constructor scans the tree into 37 slots,
 * casts each slot to the view type the base constructor expects, and clears the layout tags of the
 * views it later binds. setClickListener sets dirty bit 0x1, notifies property 20 and requests a
 * binding pass; executeBindings attaches the listener to every one of those views when bit 0x1 or
 * the invalidate bit 0x2 is set.
 */
package com.priderex.duanhun.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priderex.duanhun.R;
import com.priderex.duanhun.base.TitleBar;

/**
 * Extends SettingBinding, whose constructor fixes the order of the 36 view arguments passed below.
 */
public class SettingsBinding extends SettingBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes =  null;

    /**
     * Slots 20 to 36 are looked up by id. Slots 1 to 19 have no entry and are found by their
     * layout tag, and slot 0 is the root. Every slot must stay below the count of 37.
     */
    @Nullable private static final SparseIntArray sViewsWithIds =  new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.title_bar, 20);
        sViewsWithIds.put(R.id.tv_third, 21);
        sViewsWithIds.put(R.id.tv_wx, 22);
        sViewsWithIds.put(R.id.binder_right, 23);
        sViewsWithIds.put(R.id.tv_phone, 24);
        sViewsWithIds.put(R.id.iv_alipay_right, 25);
        sViewsWithIds.put(R.id.tv_alipay, 26);
        sViewsWithIds.put(R.id.tv_card, 27);
        sViewsWithIds.put(R.id.iv_card_right, 28);
        sViewsWithIds.put(R.id.tv_modify, 29);
        sViewsWithIds.put(R.id.tv_pay_modify, 30);
        sViewsWithIds.put(R.id.account_cancellation_right, 31);
        sViewsWithIds.put(R.id.setting_right, 32);
        sViewsWithIds.put(R.id.versions, 33);
        sViewsWithIds.put(R.id.lab_right, 34);
        sViewsWithIds.put(R.id.hidden_row, 35);
        sViewsWithIds.put(R.id.layout_third_account, 36);
    }

    public SettingsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 37 slots are the root at 0, nineteen tag-found views at 1 to 19 and seventeen
        // id-found views at 20 to 36.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 37, sIncludes, sViewsWithIds));
    }

    private SettingsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each slot is cast to the type its parameter needs, so a layout view of another type
        // throws ClassCastException during construction; the slot numbers appear out of order
        // because the parameter order is set by the base constructor, not by the slots.
        super(bindingComponent, root, 0
            , (ImageView) bindings[31]
            , (ImageView) bindings[23]
            , (TextView) bindings[19]
            , (ImageView) bindings[25]
            , (ImageView) bindings[28]
            , (ImageView) bindings[34]
            , (RelativeLayout) bindings[1]
            , (RelativeLayout) bindings[15]
            , (RelativeLayout) bindings[12]
            , (RelativeLayout) bindings[13]
            , (RelativeLayout) bindings[3]
            , (RelativeLayout) bindings[2]
            , (RelativeLayout) bindings[4]
            , (RelativeLayout) bindings[17]
            , (RelativeLayout) bindings[14]
            , (RelativeLayout) bindings[10]
            , (RelativeLayout) bindings[8]
            , (RelativeLayout) bindings[11]
            , (RelativeLayout) bindings[18]
            , (RelativeLayout) bindings[5]
            , (RelativeLayout) bindings[6]
            , (RelativeLayout) bindings[16]
            , (ImageView) bindings[32]
            , (TitleBar) bindings[20]
            , (TextView) bindings[26]
            , (TextView) bindings[9]
            , (TextView) bindings[27]
            , (TextView) bindings[29]
            , (TextView) bindings[30]
            , (TextView) bindings[24]
            , (TextView) bindings[21]
            , (TextView) bindings[22]
            , (RelativeLayout) bindings[7]
            , (TextView) bindings[33]
            , (RelativeLayout) bindings[35]
            , (LinearLayout) bindings[36]
        );
        // The views cleared here are exactly the ones executeBindings gives the listener to, plus
        // the root; the views found by id need no clearing.
        this.cancellation.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.settingRow10.setTag(null);
        this.settingRow11.setTag(null);
        this.settingRow12.setTag(null);
        this.settingRow13.setTag(null);
        this.settingRow14.setTag(null);
        this.settingRow15.setTag(null);
        this.settingRow16.setTag(null);
        this.settingRow17.setTag(null);
        this.settingRow18.setTag(null);
        this.settingRow19.setTag(null);
        this.settingRow2.setTag(null);
        this.settingRow3.setTag(null);
        this.settingRow4.setTag(null);
        this.settingRow5.setTag(null);
        this.settingRow6.setTag(null);
        this.settingRow7.setTag(null);
        this.settingRow8.setTag(null);
        this.settingRow9.setTag(null);

        // Stores this binding on the root so it can be found from the view.
        setRootTag(root);

        // Replaces the all-ones starting flags with 2 and schedules the first binding pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 2 is the invalidate bit, separate from the listener bit 0x1, so both can be
                // pending together as 3.
                mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads under the same lock the setters and executeBindings use, so it never sees a
        // half-updated value.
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
        // ClassCastException at the cast, and any other id returns false without changing
        // anything.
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

    @Override
    public void setClickListener(@Nullable View.OnClickListener ClickListener) {
        this.clickListener = ClickListener;
        synchronized(this) {
            // Bit 0x1 records the listener change; the lock pairs with the swap in executeBindings
            // so the bit is not lost.
            mDirtyFlags |= 0x1L;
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
        // Read once into a local so all nineteen views receive the same listener in one pass.
        android.view.View.OnClickListener clickListener = this.clickListener;

        // Mask 0x3 lets flags 1 (listener changed), 2 (invalidated) or 3 (both) through; passing a
        // null listener removes the listeners from these views.
        if ((dirtyFlags & 0x3L) != 0) {
            this.cancellation.setOnClickListener(clickListener);
            this.settingRow10.setOnClickListener(clickListener);
            this.settingRow11.setOnClickListener(clickListener);
            this.settingRow12.setOnClickListener(clickListener);
            this.settingRow13.setOnClickListener(clickListener);
            this.settingRow14.setOnClickListener(clickListener);
            this.settingRow15.setOnClickListener(clickListener);
            this.settingRow16.setOnClickListener(clickListener);
            this.settingRow17.setOnClickListener(clickListener);
            this.settingRow18.setOnClickListener(clickListener);
            this.settingRow19.setOnClickListener(clickListener);
            this.settingRow2.setOnClickListener(clickListener);
            this.settingRow3.setOnClickListener(clickListener);
            this.settingRow4.setOnClickListener(clickListener);
            this.settingRow5.setOnClickListener(clickListener);
            this.settingRow6.setOnClickListener(clickListener);
            this.settingRow7.setOnClickListener(clickListener);
            this.settingRow8.setOnClickListener(clickListener);
            this.settingRow9.setOnClickListener(clickListener);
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
