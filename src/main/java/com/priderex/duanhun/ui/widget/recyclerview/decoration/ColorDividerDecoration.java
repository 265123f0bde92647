package com.priderex.duanhun.ui.widget.recyclerview.decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A gap after every item, filled with a colour: width pixels to the right of each item in a
 * horizontal list, height pixels below each item in a vertical one. A colour of 0 leaves the gap
 * empty. The last item gets the gap only when includeLast is set.
 */
public class ColorDividerDecoration extends RecyclerView.ItemDecoration {

    private final int color;
    private final int width;
    private final int height;
    private final boolean includeLast;
    private final Paint paint = new Paint();

    public ColorDividerDecoration(int color, int width, int height, boolean includeLast) {
        this.color = color;
        this.width = width;
        this.height = height;
        this.includeLast = includeLast;
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    private boolean hasGap(View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return false;
        }
        return includeLast || position < state.getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (hasGap(view, parent, state)) {
            outRect.set(0, 0, width, height);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (color == 0) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasGap(child, parent, state)) {
                continue;
            }
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (height > 0) {
                int top = child.getBottom() + lp.bottomMargin;
                c.drawRect(child.getLeft(), top, child.getRight(), top + height, paint);
            }
            if (width > 0) {
                int left = child.getRight() + lp.rightMargin;
                c.drawRect(left, child.getTop(), left + width, child.getBottom(), paint);
            }
        }
    }
}
