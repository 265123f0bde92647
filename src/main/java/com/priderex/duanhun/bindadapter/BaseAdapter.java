/*
 * A BaseQuickAdapter whose rows are data binding layouts. getItemView inflates each row through
 * DataBindingUtil and keeps the binding on the row's root view. convert then writes the item into
 * the binding variable brid and applies it at once. Layouts without a binding fall back to the
 * superclass's plain inflation.
 */
package com.priderex.duanhun.bindadapter;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.priderex.duanhun.R;

/**
 * <p> dataBinding通用的adapter
 */
public class BaseAdapter<T> extends BaseQuickAdapter<T, com.priderex.duanhun.bindadapter.BindingViewHolder> {
    @Nullable
    private int[] clickIds;
    private int brid;

    public BaseAdapter(@LayoutRes int layoutResId, int brid) {
        this(layoutResId, brid, null);
    }

    /**
     * brid is the generated BR id of the layout variable that receives each item.
     */
    public BaseAdapter(@LayoutRes int layoutResId, int brid, @Nullable int[] clickIds) {
        super(layoutResId);
        this.clickIds = clickIds;
        this.brid = brid;
    }



    @Override
    protected void convert(com.priderex.duanhun.bindadapter.BindingViewHolder helper, T item) {
        ViewDataBinding binding = helper.getBinding();
        // Assigning through the generic variable id lets one adapter serve any item type, as long
        // as the layout declares a variable with that BR id.
        binding.setVariable(brid, item);
        // Applying the bindings right away means a recycled row shows the new item before it is
        // measured and drawn, not one frame later.
        binding.executePendingBindings();
    }

    @Override
    protected View getItemView(int layoutResId, ViewGroup parent) {
        ViewDataBinding binding = DataBindingUtil.inflate(mLayoutInflater, layoutResId, parent, false);
        // DataBindingUtil.inflate returns null when the layout has no layout tag, so those layouts
        // are inflated the normal way.
        if (null == binding) {
            return super.getItemView(layoutResId, parent);
        }
        View view = binding.getRoot();
        // The binding is stored on the root under this id so it can be read back from the row view
        // later.
        view.setTag(R.id.BaseQuickAdapter_databinding_support, binding);
        return view;
    }
}
