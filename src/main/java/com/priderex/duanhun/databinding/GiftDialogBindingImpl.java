/*
 * Builds the gift dialog binding. mapBindings fills 28 slots from the inflated tree, and the
 * constructor hands all of them to GiftDialogBinding, clears the tags of the eleven tagged views
 * and calls invalidateAll. No separate root field is kept because slot 0, the root, is vpAllGift.
 * Setting the click listener, directly or through setVariable with id 20, sets bit 0x1 and
 * requests a rebind. executeBindings then copies the listener onto every tagged view except
 * vpAllGift.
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.priderex.duanhun.R;
import com.priderex.duanhun.common.widget.CircleImageView;
import com.priderex.duanhun.ui.widget.gift.PageIndicatorView;

public class GiftDialogBindingImpl extends GiftDialogBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slots 11 to 27 come from ids, and slots 0 to 10 are tagged views. Several ids feed
        // differently named fields: nick feeds nickText, text_gold feeds goldText, ll_tabs
        // feeds tabGroup, rl_dialog_gift_layout feeds vTab, rl_gift feeds vgGiftDialog and rv_magic
        // feeds magicList.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rl_dialog_gift_layout, 11);
        sViewsWithIds.put(R.id.gift_dialog_header, 12);
        sViewsWithIds.put(R.id.avatar_list, 13);
        sViewsWithIds.put(R.id.desc_layout, 14);
        sViewsWithIds.put(R.id.avatar, 15);
        sViewsWithIds.put(R.id.nick, 16);
        sViewsWithIds.put(R.id.ll_tabs, 17);
        sViewsWithIds.put(R.id.rl_gift, 18);
        sViewsWithIds.put(R.id.gridView, 19);
        sViewsWithIds.put(R.id.rv_magic, 20);
        sViewsWithIds.put(R.id.gift_layout_indicator, 21);
        sViewsWithIds.put(R.id.et_gift_message, 22);
        sViewsWithIds.put(R.id.gift_dialog_footer, 23);
        sViewsWithIds.put(R.id.tv_title_count, 24);
        sViewsWithIds.put(R.id.text_gold, 25);
        sViewsWithIds.put(R.id.gift_dialog_amount_layout, 26);
        sViewsWithIds.put(R.id.gift_number_text, 27);
    }
    /**
     * Starts with every bit set, and the constructor's invalidateAll narrows it to 0x2 before any
     * pass runs.
     */
    private long mDirtyFlags = -1L;

    public GiftDialogBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 28 is one more than the highest slot, 27, which gift_number_text uses.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 28, sIncludes, sViewsWithIds));
    }
    private GiftDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot numbers do not follow the tab names: tab4 is slot 6, tab2 slot 4, tab3
        // slot 5, tab1 slot 3 and sendText slot 2.
        super(bindingComponent, root, 0
            , (CircleImageView) bindings[15]
            , (RecyclerView) bindings[13]
            , (TextView) bindings[8]
            , (TextView) bindings[10]
            , (LinearLayout) bindings[14]
            , (EditText) bindings[22]
            , (RelativeLayout) bindings[26]
            , (ImageView) bindings[1]
            , (LinearLayout) bindings[23]
            , (LinearLayout) bindings[12]
            , (PageIndicatorView) bindings[21]
            , (RelativeLayout) bindings[9]
            , (TextView) bindings[27]
            , (RecyclerView) bindings[19]
            , (ImageView) bindings[7]
            , (RadioGroup) bindings[17]
            , (TextView) bindings[16]
            , (LinearLayout) bindings[11]
            , (RelativeLayout) bindings[18]
            , (RecyclerView) bindings[20]
            , (ScrollView) bindings[0]
            , (TextView) bindings[25]
            , (RadioButton) bindings[6]
            , (RadioButton) bindings[4]
            , (RadioButton) bindings[5]
            , (RadioButton) bindings[3]
            , (TextView) bindings[2]
            , (TextView) bindings[24]
            );
        // The eleven tagged views, slots 0 to 10, get their tags cleared so View.getTag is free
        // for app code, and setRootTag then stores this binding on the root.
        this.rightText.setTag(null);
        this.leftText.setTag(null);
        this.closeIcon.setTag(null);
        this.dialogLayout.setTag(null);
        this.shareIcon.setTag(null);
        this.vpAllGift.setTag(null);
        this.tab4.setTag(null);
        this.tab2.setTag(null);
        this.tab3.setTag(null);
        this.tab1.setTag(null);
        this.sendText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 marks a full invalidate, and together with the listener bit 0x1 it forms the
                // 0x3 mask checked in executeBindings.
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
        // Only id 20 is accepted; any other id returns false and leaves the binding unchanged.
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
        this.mClickListener = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // notifyPropertyChanged reports the same id 20 to registered property callbacks before the
        // rebind is requested.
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
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The flags are taken and cleared under the lock before mClickListener is read, so a
            // listener set during the pass marks the flags again and triggers another rebind.
            mDirtyFlags = 0;
        }
        View.OnClickListener clickListener = mClickListener;

        // For example, setClickListener right after construction gives 0x2 | 0x1 = 0x3, and one
        // pass sets the listener on all ten views, while a null listener clears the listeners they
        // had. Views found only by id, such as gridView or avatar, get no listener here.
        if ((dirtyFlags & 0x3L) != 0) {
            this.rightText.setOnClickListener(clickListener);
            this.leftText.setOnClickListener(clickListener);
            this.closeIcon.setOnClickListener(clickListener);
            this.dialogLayout.setOnClickListener(clickListener);
            this.shareIcon.setOnClickListener(clickListener);
            this.tab4.setOnClickListener(clickListener);
            this.tab2.setOnClickListener(clickListener);
            this.tab3.setOnClickListener(clickListener);
            this.tab1.setOnClickListener(clickListener);
            this.sendText.setOnClickListener(clickListener);
        }
    }
}
