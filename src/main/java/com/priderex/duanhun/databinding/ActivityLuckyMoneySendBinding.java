/*
 * Connects the inflated send-lucky-money layout to its binding. The constructor collects the views
 * from the tree, and the click variable is stored by setVariable or setClick. executeBindings then
 * hands that one listener to eight views. Each change is recorded as a bit in mDirtyFlags under
 * the object's lock and a rebind is requested. The next pass reads and clears the bits and
 * reassigns the listener when the click bit or the full-pass bit is set, so every one of those
 * views shares a single OnClickListener that must tell them apart by the clicked view.
 */
package com.priderex.duanhun.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priderex.duanhun.R;

/**
 * Binds the send-lucky-money page; the click listener goes to the type buttons, the icons,
 * the greeting, the count limit and the send button.
 */
public class ActivityLuckyMoneySendBinding extends LuckyMoneySendBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_room_lucky_money, 9);
        sViewsWithIds.put(R.id.et_money_amount, 10);
        sViewsWithIds.put(R.id.tv_amount_tips, 11);
        sViewsWithIds.put(R.id.et_lucky_money_count, 12);
        sViewsWithIds.put(R.id.tv_count_tips, 13);
        sViewsWithIds.put(R.id.et_greeting, 14);
        sViewsWithIds.put(R.id.tv_greeting_count, 15);
        sViewsWithIds.put(R.id.layout_service_lucky_money, 16);
        sViewsWithIds.put(R.id.tv_lucky_money_tips, 17);
        sViewsWithIds.put(R.id.tv_wallet_balance, 18);
    }
    @NonNull
    private final LinearLayout mboundView0;
    /**
     * Zero means no pass is pending, which is what hasPendingBindings reports; the constructor's
     * invalidateAll replaces the initial -1L before any pass reads it.
     */
    private long mDirtyFlags = -1L;

    public ActivityLuckyMoneySendBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Asks the library to walk the root's tree into an array of 19 slots: slot 0 is the root,
        // the slots named in the id table are filled by id, and the rest come from the views'
        // binding tags.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }

    private ActivityLuckyMoneySendBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments must follow the superclass constructor's parameter order, and each cast must
        // match the view type found at that slot or construction fails with a ClassCastException;
        // slots 1 to 8 are the tag-found views whose tags are cleared below.
        super(bindingComponent, root, 0
            , (TextView) bindings[8]
            , (TextView) bindings[1]
            , (TextView) bindings[2]
            , (EditText) bindings[14]
            , (EditText) bindings[12]
            , (EditText) bindings[10]
            , (ImageView) bindings[4]
            , (ImageView) bindings[5]
            , (ImageView) bindings[6]
            , (LinearLayout) bindings[9]
            , (LinearLayout) bindings[16]
            , (TextView) bindings[7]
            , (TextView) bindings[11]
            , (TextView) bindings[3]
            , (TextView) bindings[13]
            , (TextView) bindings[15]
            , (TextView) bindings[17]
            , (TextView) bindings[18]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        // The binding tags were only needed for mapBindings to find these views; clearing them
        // leaves getTag() of each view free for the page.
        this.mboundView0.setTag(null);
        this.btnRoomLuckyMoney.setTag(null);
        this.btnServiceLuckyMoney.setTag(null);
        this.tvCountLimit.setTag(null);
        this.ivAllServiceLucky01.setTag(null);
        this.ivAllServiceLucky02.setTag(null);
        this.ivAllServiceLucky03.setTag(null);
        this.tvAllServiceLuckyMoneyGreeting.setTag(null);
        this.btnReadyToSend.setTag(null);
        // Links the root view to this binding, then invalidateAll runs last so the first pass sees
        // every field already assigned.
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
        // Any id other than 20 returns false and changes nothing, so a caller can tell the
        // variable does not belong to this layout; a value under id 20 that is not a listener
        // fails the cast.
        boolean variableSet = true;
        // 20 is click.
        if (20 == variableId) {
            setClick((View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setClick(@Nullable View.OnClickListener click) {
        this.mClick = click;
        // The field is written before the bit is set, so the pass that requestRebind schedules
        // reads the new listener. Example: flags at 0, setClick makes them 0x1, and 0x1 & 0x3 is
        // nonzero, so that pass reassigns all eight listeners.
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
        // The listener is read once, so all eight views get the same object even if setClick runs
        // during the pass; such a call sets a new bit and another pass follows.
        View.OnClickListener click = this.mClick;

        // Mask 0x3 covers both the click bit and the full-pass bit, so the listeners are set on
        // the first pass after invalidateAll as well as after each setClick.
        if ((dirtyFlags & 0x3L) != 0) {
            this.btnRoomLuckyMoney.setOnClickListener(click);
            this.btnServiceLuckyMoney.setOnClickListener(click);
            this.tvCountLimit.setOnClickListener(click);
            this.ivAllServiceLucky01.setOnClickListener(click);
            this.ivAllServiceLucky02.setOnClickListener(click);
            this.ivAllServiceLucky03.setOnClickListener(click);
            this.tvAllServiceLuckyMoneyGreeting.setOnClickListener(click);
            this.btnReadyToSend.setOnClickListener(click);
        }
    }
}
