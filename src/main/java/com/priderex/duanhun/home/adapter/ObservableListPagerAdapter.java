/*
 * Pager adapter over a data-binding ObservableList, where each page inflates item_find_adv and
 * binds its item to variable 18. The constructor registers an ItemsChangeCallback, so every change
 * to the list, whatever its kind, triggers a full notifyDataSetChanged. The callback holds the
 * adapter only weakly, so the list keeping its callback does not keep the adapter alive. Once the
 * adapter is collected, the callback stays registered but returns without doing anything. Factory
 * and createFactory let callers obtain adapters without calling the constructor directly.
 */
package com.priderex.duanhun.home.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableList;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.priderex.duanhun.R;
import com.jude.rollviewpager.adapter.StaticPagerAdapter;

import java.lang.ref.WeakReference;

public class ObservableListPagerAdapter<T> extends StaticPagerAdapter {

    public interface Factory<T> {

        ObservableListPagerAdapter<T> create(Context context, ObservableList<T> items);

    }

    /**
     * Each call returns a new factory, and each create call builds a new adapter that registers
     * its own callback on the given list.
     */
    public static <T> Factory<T> createFactory() {
        return new Factory<T>() {

            @Override
            public ObservableListPagerAdapter<T> create(Context context, ObservableList<T> items) {
                return new ObservableListPagerAdapter<T>(context, items);
            }

        };
    }

    private Context context;
    private ObservableList<T> items;

    public ObservableListPagerAdapter(Context context, ObservableList<T> items) {
        this.context = context;
        // items must be non-null, since the callback is registered on it right away.
        this.items = items;
        items.addOnListChangedCallback(new ItemsChangeCallback<T>(this));
    }

    @Override
    public View getView(ViewGroup viewContainer, int position) {
        T item = items.get(position);
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_find_adv, viewContainer, false);
        // 18 is the data binding variable id of the item
        binding.setVariable(18, item);
        // Bindings are applied before the page is returned, so it appears with its data already
        // set.
        binding.executePendingBindings();
        return binding.getRoot();
    }

    @Override
    public int getCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    /**
     * Static, so it holds no implicit reference to the adapter beyond the weak one.
     */
    private static class ItemsChangeCallback<T> extends ObservableList.OnListChangedCallback<ObservableList<T>> {

        final WeakReference<ObservableListPagerAdapter<T>> adapterRef;

        public ItemsChangeCallback(ObservableListPagerAdapter<T> adapter) {
            this.adapterRef = new WeakReference<ObservableListPagerAdapter<T>>(adapter);
        }

        /**
         * All five callbacks ignore positions and counts; each one only refreshes the whole pager.
         */
        @Override
        public void onChanged(ObservableList<T> sender) {
            ObservableListPagerAdapter<T> adapter = adapterRef.get();
            if (adapter == null) {
                return;
            }
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(ObservableList<T> sender, int positionStart, int itemCount) {
            ObservableListPagerAdapter<T> adapter = adapterRef.get();
            if (adapter == null) {
                return;
            }
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeInserted(ObservableList<T> sender, int positionStart, int itemCount) {
            ObservableListPagerAdapter<T> adapter = adapterRef.get();
            if (adapter == null) {
                return;
            }
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeMoved(ObservableList<T> sender, int fromPosition, int toPosition, int itemCount) {
            ObservableListPagerAdapter<T> adapter = adapterRef.get();
            if (adapter == null) {
                return;
            }
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeRemoved(ObservableList<T> sender, int positionStart, int itemCount) {
            ObservableListPagerAdapter<T> adapter = adapterRef.get();
            if (adapter == null) {
                return;
            }
            adapter.notifyDataSetChanged();
        }
    }
}
