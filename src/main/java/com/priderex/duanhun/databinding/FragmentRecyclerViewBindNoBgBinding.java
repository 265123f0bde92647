/*
 * Shows a paged list from a BaseListViewModel in a RecyclerView and stops the SwipeRefreshLayout
 * spinner when loading ends. setViewModel marks bit 0x20. Each of the model's five observables
 * (data, newData, loadMore, error, loading) is registered as a local field, and when one reports a
 * change it sets its own bit, from 0x1 up to 0x10. executeBindings then re-registers the
 * observables that may have been replaced, passes the list state to RvAdapter.bindRvData and
 * updates the spinner. Each of those steps is guarded by a mask of the bits it depends on.
 */
package com.priderex.duanhun.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.priderex.duanhun.base.BaseListViewModel;
import com.priderex.duanhun.bindadapter.RvAdapter;

import java.util.List;

/**
 * Binds the prize record list of the gold box to its view model.
 */
public class FragmentRecyclerViewBindNoBgBinding extends SwipeRecyclerBindingBase {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // With no id map, both list views are located through the mapping itself, which is why
        // their mapping tags are cleared below.
        sViewsWithIds = null;
    }
    @NonNull
    private final LinearLayout mboundView0;
    private long mDirtyFlags = -1L;

    public FragmentRecyclerViewBindNoBgBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private FragmentRecyclerViewBindNoBgBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 5 is the number of observable slots this binding can watch, one for each model
        // observable registered in executeBindings.
        super(bindingComponent, root, 5
            , (RecyclerView) bindings[2]
            , (SwipeRefreshLayout) bindings[1]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.refreshLayout.setTag(null);
        this.recyclerView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40L asks for a full pass; the lower bits mark single variables and observed fields.
                mDirtyFlags = 0x40L;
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
        // 25 is viewModel.
        if (25 == variableId) {
            setViewModel((BaseListViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable BaseListViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            // Bit 0x20 is part of every registration mask below, so a new model makes all five
            // observables re-register against it.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration in executeBindings: 0 data, 1
        // newData, 2 loadMore, 3 error, 4 loading. Returning true tells the base class that a
        // rebind is needed.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelData((ObservableField) object, fieldId);
            case 1 :
                return onChangeViewModelNewData((ObservableField) object, fieldId);
            case 2 :
                return onChangeViewModelLoadMore((ObservableBoolean) object, fieldId);
            case 3 :
                return onChangeViewModelError((ObservableField) object, fieldId);
            case 4 :
                return onChangeViewModelLoading((ObservableBoolean) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelData(ObservableField viewModelData, int fieldId) {
        // 0 is BR._all: the observable reports that its value changed.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelNewData(ObservableField viewModelNewData, int fieldId) {
        // 0 is BR._all: the observable reports that its value changed.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelLoadMore(ObservableBoolean viewModelLoadMore, int fieldId) {
        // 0 is BR._all: the observable reports that its value changed.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelError(ObservableField viewModelError, int fieldId) {
        // 0 is BR._all: the observable reports that its value changed.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelLoading(ObservableBoolean viewModelLoading, int fieldId) {
        // 0 is BR._all: the observable reports that its value changed.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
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
        BaseListViewModel viewModel = this.viewModel;
        ObservableField viewModelData = null;
        ObservableField viewModelNewData = null;
        ObservableBoolean viewModelLoadMore = null;
        ObservableField viewModelError = null;
        ObservableBoolean viewModelLoading = null;
        // A null model leaves every observable null; this unregisters all five slots below and
        // skips the list update.
        if (viewModel != null) {
            viewModelData = viewModel.data;
        }
        // 0x61 is data's bit, the model bit or the full-pass bit. updateRegistration points slot 0
        // at the current observable, or drops it when that is null, so a replaced model stops
        // reporting into this binding.
        if ((dirtyFlags & 0x61L) != 0) {
            updateRegistration(0, viewModelData);
        }
        if (viewModel != null) {
            viewModelNewData = viewModel.newData;
        }
        if ((dirtyFlags & 0x62L) != 0) {
            updateRegistration(1, viewModelNewData);
        }
        if (viewModel != null) {
            viewModelLoadMore = viewModel.loadMore;
        }
        if ((dirtyFlags & 0x64L) != 0) {
            updateRegistration(2, viewModelLoadMore);
        }
        if (viewModel != null) {
            viewModelError = viewModel.error;
        }
        if ((dirtyFlags & 0x68L) != 0) {
            updateRegistration(3, viewModelError);
        }
        if (viewModel != null) {
            viewModelLoading = viewModel.loading;
        }
        if ((dirtyFlags & 0x70L) != 0) {
            updateRegistration(4, viewModelLoading);
        }

        // 0x6f covers every bit except loading's, so a change to loading alone does not rebind the
        // list. Example: if newData reports a change, dirtyFlags is 0x2, 0x2 & 0x6f is nonzero,
        // and bindRvData runs with all four current values.
        if ((dirtyFlags & 0x6fL) != 0) {
            if (viewModel != null) {
                // A missing observable becomes a null list, a false loadMore or a null error, and
                // the adapter call still runs with those defaults.
                List data = viewModelData != null ? (List) viewModelData.get() : null;
                List newData = viewModelNewData != null ? (List) viewModelNewData.get() : null;
                boolean loadMore = viewModelLoadMore != null && viewModelLoadMore.get();
                Throwable error = viewModelError != null ? (Throwable) viewModelError.get() : null;
                RvAdapter.bindRvData(this.recyclerView, data, newData, loadMore, error, viewModel.getPageSize());
            }
        }

        // 0x70 is loading's bit, the model bit or the full-pass bit; this step only turns the
        // spinner off, when loading is false or absent, and never turns it on.
        if ((dirtyFlags & 0x70L) != 0) {
            if (viewModelLoading == null || !viewModelLoading.get()) {
                this.refreshLayout.setRefreshing(false);
            }
        }
    }
}
