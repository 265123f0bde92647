package com.priderex.duanhun.room.widget;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表项之间的间距 (像素): 网格中每项四周各留一半, 线性列表中每项下方留一份
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public SpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            // Half on each side, so neighbouring cells add up to one full space.
            int half = space / 2;
            outRect.set(half, half, half, half);
        } else {
            outRect.set(0, 0, 0, space);
        }
    }
}
