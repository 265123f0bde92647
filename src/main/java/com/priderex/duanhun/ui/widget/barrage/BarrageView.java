/*
 * Scrolls data items from right to left across a fixed number of horizontal rows and loops through
 * the data list. One infinite, linear, 15-second animator drives everything. On each frame it
 * shifts every child left by the view width times the progress delta and records how far right
 * each row reaches. It removes children that have passed the left edge and pools their holders,
 * then starts the next data item at the right edge of any row with room. Item views come from the
 * adapter through getViewHolder, and dataIndex is the data cursor, which addData and removeData
 * keep in step. Width and height are 0 until the first layout, so nothing moves before it.
 */
package com.priderex.duanhun.ui.widget.barrage;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.v4.util.Pools;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import com.priderex.duanhun.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BarrageView<T> extends FrameLayout {

    private List<T> data = new ArrayList<>();
    private BarrageAdapter adapter;
    private int dataIndex = 0;
    /**
     * Holds at most 12 released holders for reuse; getViewHolder asks the adapter for a new one
     * only when this is empty.
     */
    private Pools.Pool<BarrageAdapter.ViewHolder> viewHolderPool = new Pools.SimplePool<>(12);
    private int width, height;
    private float lastProgress = 0;
    private ValueAnimator animator;
    /**
     * Per row, the furthest right edge plus gap of any child in that row; rebuilt from zero on
     * every frame.
     */
    private float[] rowEnds;
    private int rowCount;
    private float gap;

    public BarrageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.BarrageView,
                0, 0);
        try {
            // Reads the styleable by index: index 1 is the gap (20 px if unset) and index 0 the
            // row count, which is forced to at least 1.
            gap = a.getDimension(1, 20);
            rowCount = a.getInt(0, 1);
            if (rowCount <= 0) {
                rowCount = 1;
            }
        } finally {
            a.recycle();
        }

        setupAnimator();
    }

    private void setupAnimator() {
        // Sized from rowCount, so this must run after the attributes are read.
        rowEnds = new float[rowCount];

        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setDuration(15000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = (float) animation.getAnimatedValue();
                // A frame that goes backwards is skipped but still becomes the new base, because
                // lastProgress is set before the check. For example, 0.98 then 0.01 gives a delta
                // of -0.97, which is skipped, and the next frame measures from 0.01.
                if (lastProgress == 1.f && progress < lastProgress) {
                    lastProgress = 0.f;
                }
                float deltaProgress = progress - lastProgress;
                lastProgress = progress;
                if (deltaProgress <= 0) {
                    return;
                }


                Arrays.fill(rowEnds, 0);
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    // A full pass across the width always takes 15 s; with width 1080, a delta of
                    // 0.001 moves each child about 1.08 px.
                    child.setTranslationX(child.getTranslationX() - width * deltaProgress);

                    float end = child.getTranslationX() + child.getMeasuredWidth() + gap;
                    Object tag = child.getTag(R.id.tag_barrageView_row);
                    // Children without a valid row tag still move and can be removed, but they are
                    // not counted toward any row's end.
                    int index = tag instanceof Integer ? (int) tag : -1;
                    if (index >= 0 && index < rowEnds.length) {
                        rowEnds[index] = Math.max(rowEnds[index], end);
                    }

                    if (end < 0) {
                        // A child is removed only once its right edge plus the gap is left of 0.
                        removeAndRecycleView(child);
                        // 已经被删除了，留意 i 的位置
                        i--;
                    }
                }

                if (adapter != null) {
                    // 每一行如果有空间可以填入，则填入弹幕
                    for (int i = 0; i < rowEnds.length; i++) {
                        // A row counts as full until its last item, plus the gap, has entirely
                        // entered the view. For example, with width 1080, a child at 900 that is
                        // 150 wide with gap 20 ends at 1070, so the next item starts at 1080, 10
                        // px behind it.
                        if (rowEnds[i] >= width) {
                            // 当前这一行有东西，不加载新的子View
                            continue;
                        }
                        T model = getNextData();
                        if (model != null) {
                            BarrageAdapter.ViewHolder viewHolder = getViewHolder();

                            View child = viewHolder.itemView;
                            // 标记这个 View 是哪一行的
                            child.setTag(R.id.tag_barrageView_row, i);
                            addView(viewHolder.itemView);
                            // The view is bound after it is added and then measured with no size
                            // limit, so its measured size is its content size.
                            adapter.bindViewHolder(viewHolder, model);

                            child.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
                            // 强制在指定的行
                            LayoutParams lp = (LayoutParams) child.getLayoutParams();
                            // Centres the child vertically in its row. For example, height 300
                            // with 3 rows, a 40 px child and row 1 give 100 * 1.5 - 20 = 130.
                            lp.topMargin = (int) ((height / (float) rowCount) * (i + 0.5f) - child.getMeasuredHeight() / 2);
                            child.setLayoutParams(lp);
                            // 放到最右边
                            child.setTranslationX(width);
                        }
                    }
                }


            }
        });
    }

    /**
     * Uses a pooled holder when there is one; otherwise it creates a holder and tags its view with
     * it so that removeAndRecycleView can return it to the pool. Returns null when the pool is
     * empty and there is no adapter.
     */
    private BarrageAdapter.ViewHolder getViewHolder() {
        BarrageAdapter.ViewHolder viewHolder = viewHolderPool.acquire();
        if (viewHolder == null && adapter != null) {
            viewHolder = adapter.createViewHolder(this);
            viewHolder.itemView.setTag(R.id.tag_barrageView_viewHolder, viewHolder);
        }
        return viewHolder;
    }

    /**
     * Cycles through data. An index left out of range, for example past the end after a removal,
     * restarts at 0.
     */
    private T getNextData() {
        if (data == null || data.size() == 0) {
            return null;
        }

        if (dataIndex < 0 || dataIndex >= data.size()) {
            dataIndex = 0;
        }
        // The post-increment leaves the cursor on the item after the one returned.
        return data.get(dataIndex++);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Cached here for the animator, which reads them on every frame.
        width = getWidth();
        height = getHeight();
    }

    /**
     * Keeps the caller's list object itself, so later changes to that list change what is shown.
     */
    public void setNewData(List<T> data) {
        clearData();
        if (data == null) {
            this.data = new ArrayList<>();
        } else {
            this.data = data;
        }
    }

    public void setAdapter(BarrageAdapter adapter) {
        this.adapter = adapter;
    }

    public void addData(T model) {
        addData(data == null ? 0 : data.size(), model);
    }

    public void addData(int position, T model) {
        if (data == null) {
            data = new ArrayList<>();
        }
        // position must be between 0 and size, or the list throws.
        data.add(position, model);

        // Keeps the cursor on the same upcoming item. For example, dataIndex 3 and an insert at 1
        // give 4. An insert exactly at dataIndex also moves the cursor, so the new item waits a
        // full cycle.
        if (position <= dataIndex) {
            dataIndex++;
        }
    }

    /**
     * dataIndex may end up past the end here; getNextData then restarts at 0.
     */
    public void removeData(int position) {
        if (data == null) {
            data = new ArrayList<>();
        }
        data.remove(position);
        if (position < dataIndex) {
            dataIndex--;
        }
    }

    public @NonNull
    List<T> getData() {
        return data;
    }

    public void start() {
        // A running, unpaused animator is left alone. Otherwise start() begins again from 0, and
        // lastProgress is reset so the first delta is measured from 0.
        if (!animator.isRunning() || !animator.isStarted() || animator.isPaused()) {
            lastProgress = 0.f;
            animator.start();
        }
    }

    public void pause() {
        animator.pause();
    }

    public void stop() {
        // The listener is removed before end() because end() sends a final update. Nothing here
        // adds the listener back, so a later start() moves no children.
        animator.removeAllUpdateListeners();
        animator.end();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching only pauses the animation; attaching again calls start().
        pause();
    }

    private void clearData() {
        // New data is read from its first item.
        dataIndex = 0;
        // 更新数据时，把旧的 View 都清掉
        removeAllViews();
        while (getChildCount() > 0) {
            removeAndRecycleView(getChildAt(0));
        }
    }

    private void removeAndRecycleView(View itemView) {
        // The holder is found through the tag set in getViewHolder; views without that tag are
        // only removed.
        removeView(itemView);
        Object tag = itemView.getTag(R.id.tag_barrageView_viewHolder);
        if (tag instanceof BarrageAdapter.ViewHolder) {
            viewHolderPool.release((BarrageAdapter.ViewHolder) tag);
        }
    }
}
