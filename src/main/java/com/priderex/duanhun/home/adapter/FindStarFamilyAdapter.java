/*
 * RecyclerView adapter that inflates each row through data binding and binds one
 * FamilyItemViewModel per row. getItemView stores the row's binding on its root view under the
 * BaseQuickAdapter_databinding_support tag. bindItem gets the binding through the
 * BindingViewHolder, sets variable 18 and applies it.
 */
package com.priderex.duanhun.home.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableList;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priderex.duanhun.R;
import com.priderex.duanhun.bindadapter.BindingViewHolder;
import com.priderex.duanhun.home.viewmodel.FamilyItemViewModel;

public class FindStarFamilyAdapter extends BaseQuickAdapter {

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindItem((BindingViewHolder) helper, (FamilyItemViewModel) item);
    }

    protected void bindItem(BindingViewHolder bindingViewHolder, FamilyItemViewModel item) {
        ViewDataBinding binding = bindingViewHolder.getBinding();
        // 18 is the data binding variable id of the item
        binding.setVariable(18, item);
        // Applying at once keeps a recycled row from showing the previous item's values until the
        // next frame.
        binding.executePendingBindings();
    }

    @Override
    protected View getItemView(int layoutResId, ViewGroup parent) {
        ViewDataBinding binding = DataBindingUtil.inflate(mLayoutInflater, layoutResId, parent, false);
        // A layout without a data binding root gives null here, and plain inflation is used
        // instead.
        if (binding == null) {
            return super.getItemView(layoutResId, parent);
        }
        View view = binding.getRoot();
        view.setTag(R.id.BaseQuickAdapter_databinding_support, binding);
        return view;
    }

    public interface Factory {
        FindStarFamilyAdapter create(Context context, ObservableList<FamilyItemViewModel> items);
    }

    protected FindStarFamilyAdapter() {
        super(0);
    }
}
