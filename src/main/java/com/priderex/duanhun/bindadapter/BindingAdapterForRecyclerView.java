/*
 * A data binding adapter that configures a RecyclerView from four XML attributes: a layout manager
 * factory, an item decoration factory, a FindStarFamilyAdapter factory and an observable list of
 * FamilyItemViewModel. Each factory is given the view's context.
 */
package com.priderex.duanhun.bindadapter;

import android.databinding.BindingAdapter;
import android.databinding.ObservableList;
import android.support.v7.widget.RecyclerView;

import com.priderex.duanhun.home.adapter.FindStarFamilyAdapter;
import com.priderex.duanhun.home.viewmodel.FamilyItemViewModel;
import com.priderex.duanhun.ui.widget.recyclerview.decoration.ItemDecorationHolder;
import com.priderex.duanhun.ui.widget.recyclerview.layoutmanager.BindingLinearLayoutManager;

/**
 * <p> 使用databingding适配器 给recyclerview控件添加属性
 */
public class BindingAdapterForRecyclerView {
    /**
     * requireAll is true, so data binding calls this method only when all four attributes are set
     * on the view.
     */
    @BindingAdapter(value = {"RVLayoutManager", "RVItemDecoration", "RVAdapter", "RVItemList"}, requireAll = true)
    public static void setRecyclerViewAdapter(RecyclerView recyclerView,
                                              BindingLinearLayoutManager.LayoutManagerFactory menager,
                                              ItemDecorationHolder.DecorationFactory decoration,
                                              FindStarFamilyAdapter.Factory adapterFactory,
                                              ObservableList<FamilyItemViewModel> itemList) {
        // A new layout manager is created each time the binding is evaluated.
        recyclerView.setLayoutManager(menager.create(recyclerView.getContext()));

        // The decoration is added only when none is present. Re-evaluating the binding would
        // otherwise stack another decoration each time and widen the spacing.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(decoration.create(recyclerView.getContext()));
        }
        // The adapter is built around the observable list itself.
        FindStarFamilyAdapter adapter = adapterFactory.create(recyclerView.getContext(), itemList);
        recyclerView.setAdapter(adapter);
    }

}
