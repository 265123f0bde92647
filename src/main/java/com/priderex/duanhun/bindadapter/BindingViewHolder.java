/*
 * Gives list rows access to their data binding, which is read back from a tag on the row's root
 * view rather than kept in a field.
 */
package com.priderex.duanhun.bindadapter;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.priderex.duanhun.R;

/**
 * 数据绑定列表项的 ViewHolder: 列表项的绑定保存在根 View 的 tag (BaseQuickAdapter_databinding_support) 中
 */
public class BindingViewHolder extends BaseViewHolder {

    public BindingViewHolder(View view) {
        super(view);
    }

    /**
     * 列表项的绑定; 列表项不是数据绑定布局时为 null
     */
    public ViewDataBinding getBinding() {
        // The cast throws ClassCastException if a value of another type is stored under this tag.
        return (ViewDataBinding) itemView.getTag(R.id.BaseQuickAdapter_databinding_support);
    }
}
