/*
 * Turns a View click into an ItemClickCallback call that also passes the position fixed at
 * construction, so each list row gets its own listener and reports which row was tapped.
 */
package com.priderex.duanhun.click;

import android.view.View;

public final class PositionClickListener implements View.OnClickListener {
    /**
     * 使用接口进行回调
     */
    public interface ItemClickCallback {
        void onItemClick(int position, View view);
    }

    final ItemClickCallback callback;
    final int position;

    public PositionClickListener(ItemClickCallback callback, int position) {
        this.callback = callback;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        callback.onItemClick(position, v);
    }
}
