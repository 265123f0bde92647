/*
 * Contract for a barrage view's items: createViewHolder builds a holder that wraps one reusable
 * item view, and bindViewHolder fills that view with one data item.
 */
package com.priderex.duanhun.ui.widget.barrage;

import android.view.View;
import android.view.ViewGroup;

public abstract class BarrageAdapter<T, VH extends BarrageAdapter.ViewHolder> {

    public abstract VH createViewHolder(ViewGroup parent);

    public abstract void bindViewHolder(VH holder, T data);

    public static class ViewHolder {
        public View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

    }
}
