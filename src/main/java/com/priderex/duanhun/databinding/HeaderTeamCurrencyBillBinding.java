/*
 * Binds the header of the weekly group bill. mapBindings finds the three text views by id and puts
 * them in slots 1 to 3 of a four-slot array. The private constructor keeps them as public fields,
 * and the dirty-flag methods drive rebinds under the binding's lock. No variables or expressions
 * are bound, so this class never writes the texts, and a pass only clears the pending flag.
 */
package com.priderex.duanhun.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priderex.duanhun.R;

/**
 * Binds the header of the weekly group bill: the week's title, the balance and the income.
 */
public class HeaderTeamCurrencyBillBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot numbers here must agree with the indices cast in the private constructor. For
        // example, tv_team_currency_balance takes slot 2, which is read back as
        // tvTeamCurrencyBalance.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_team_currency_weekly_bill, 1);
        sViewsWithIds.put(R.id.tv_team_currency_balance, 2);
        sViewsWithIds.put(R.id.tv_team_currency_income, 3);
    }
    @NonNull
    public final TextView tvTeamCurrencyBalance;
    @NonNull
    public final TextView tvTeamCurrencyIncome;
    @NonNull
    public final TextView tvTeamCurrencyWeeklyBill;
    @NonNull
    private final LinearLayout mboundView0;
    /**
     * -1 keeps every bit set until invalidateAll in the constructor replaces it with 0x1.
     */
    private long mDirtyFlags = -1L;

    public HeaderTeamCurrencyBillBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 slots: the root in slot 0 plus the three mapped text views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private HeaderTeamCurrencyBillBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.tvTeamCurrencyBalance = (TextView) bindings[2];
        this.tvTeamCurrencyIncome = (TextView) bindings[3];
        this.tvTeamCurrencyWeeklyBill = (TextView) bindings[1];
        this.mboundView0 = (LinearLayout) bindings[0];
        // The root's own tag is cleared before setRootTag stores this binding on it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag this layout uses. hasPendingBindings reports true until
                // executeBindings sets it back to zero.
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
        // The layout declares no variables, so there is nothing to store.
            return variableSet;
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
    }
}
