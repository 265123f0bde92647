// Stand-in for BaseRecyclerViewAdapterHelper 2.x com.chad.library.adapter.base.BaseMultiItemQuickAdapter
// (the library is not served here). A BaseQuickAdapter whose items say their own type
// (MultiItemEntity.getItemType), each type inflated from the layout registered with addItemType.
package com.chad.library.adapter.base;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.ViewGroup;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public abstract class BaseMultiItemQuickAdapter<T extends MultiItemEntity, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    private SparseIntArray layouts;

    public BaseMultiItemQuickAdapter(@Nullable List<T> data) {
        super(data);
    }

    @Override
    protected int getDefItemViewType(int position) {
        T item = mData.get(position);
        return item != null ? item.getItemType() : -0xff;
    }

    @Override
    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(getItemView(getLayoutId(viewType), parent));
    }

    private int getLayoutId(int viewType) {
        // In this stub an unregistered type throws IllegalStateException here. The library looks
        // the type up with a not-found default and fails only when it inflates that layout.
        if (layouts == null || layouts.indexOfKey(viewType) < 0) {
            throw new IllegalStateException("no layout registered for item type " + viewType);
        }
        return layouts.get(viewType);
    }

    protected void addItemType(int type, @LayoutRes int layoutResId) {
        if (layouts == null) {
            layouts = new SparseIntArray();
        }
        layouts.put(type, layoutResId);
    }
}
