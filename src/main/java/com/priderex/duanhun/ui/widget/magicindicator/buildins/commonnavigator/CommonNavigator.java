/*
 * Builds a title row and an indicator layer from a CommonNavigatorAdapter and keeps both in step
 * with the ViewPager callbacks that MagicIndicator relays. rebuild discards and recreates all
 * views whenever the adapter or the adjust mode changes. onLayout then measures every title's
 * bounds into positions and hands them to the indicator. During a swipe, onPageScrolled drives the
 * titles' enter and leave states, the indicator and the scroll position, while onPageSelected and
 * the return to idle settle the selection. selectedIndex and scrollState are shared by these
 * callbacks and decide which of them moves the row.
 */
package com.priderex.duanhun.ui.widget.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priderex.duanhun.ui.widget.magicindicator.abs.IPagerNavigator;
import com.priderex.duanhun.ui.widget.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.priderex.duanhun.ui.widget.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.priderex.duanhun.ui.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.priderex.duanhun.ui.widget.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of titles from a {@link CommonNavigatorAdapter} with the adapter's indicator drawn behind
 * them. The current title is selected and the indicator follows the pager. In adjust mode the
 * titles share the width equally; otherwise they keep their own width and the row scrolls so the
 * current title stays in view.
 */
public class CommonNavigator extends FrameLayout implements IPagerNavigator {

    /**
     * Source of the titles and the indicator; null leaves the navigator empty.
     */
    private CommonNavigatorAdapter adapter;
    private boolean adjustMode;
    private int leftPadding;
    private int rightPadding;
    /**
     * Stored so that rebuild can apply it again to a new title container.
     */
    private Drawable titleDivider;

    /**
     * Exists only outside adjust mode; while it is null, scrollToTitle does nothing.
     */
    private HorizontalScrollView scrollView;
    private LinearLayout titleContainer;
    private FrameLayout indicatorContainer;
    private IPagerIndicator indicator;
    /**
     * One entry per adapter position, including titles that are not views.
     */
    private final List<IPagerTitleView> titles = new ArrayList<>();
    /**
     * Title bounds in the coordinates of the frame that holds both layers, refreshed on every
     * layout.
     */
    private final List<PositionData> positions = new ArrayList<>();

    /**
     * Kept across rebuilds, so a new adapter keeps the current page if it has that many titles.
     */
    private int selectedIndex;
    private int scrollState = ViewPager.SCROLL_STATE_IDLE;
    /**
     * The previous positionOffset, used only to tell the swipe direction.
     */
    private float lastOffset;

    public CommonNavigator(Context context) {
        super(context);
    }

    /**
     * true: the titles fill the width in equal parts and nothing scrolls.
     */
    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
        // Changing the mode replaces all views, including the titles.
        rebuild();
    }

    /**
     * Space in pixels before the first title.
     */
    public void setLeftPadding(int leftPadding) {
        this.leftPadding = leftPadding;
        if (titleContainer != null) {
            // Applied at once when the views exist; otherwise rebuild applies the stored value.
            titleContainer.setPadding(leftPadding, 0, rightPadding, 0);
        }
    }

    /**
     * Space in pixels after the last title.
     */
    public void setRightPadding(int rightPadding) {
        this.rightPadding = rightPadding;
        if (titleContainer != null) {
            titleContainer.setPadding(leftPadding, 0, rightPadding, 0);
        }
    }

    /**
     * Drawn between neighbouring titles.
     */
    public void setTitleDivider(Drawable titleDivider) {
        this.titleDivider = titleDivider;
        if (titleContainer != null) {
            applyDivider();
        }
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        this.adapter = adapter;
        rebuild();
    }

    public CommonNavigatorAdapter getAdapter() {
        return adapter;
    }

    private void applyDivider() {
        titleContainer.setDividerDrawable(titleDivider);
        // SHOW_DIVIDER_MIDDLE draws the divider only between titles, not at the ends.
        titleContainer.setShowDividers(titleDivider == null
                ? LinearLayout.SHOW_DIVIDER_NONE : LinearLayout.SHOW_DIVIDER_MIDDLE);
    }

    private void rebuild() {
        // Old views and state are cleared first, so a null adapter leaves an empty navigator
        // rather than stale titles.
        removeAllViews();
        titles.clear();
        positions.clear();
        indicator = null;
        scrollView = null;
        titleContainer = null;
        indicatorContainer = null;
        if (adapter == null) {
            return;
        }
        Context context = getContext();
        FrameLayout content = new FrameLayout(context);
        indicatorContainer = new FrameLayout(context);
        titleContainer = new LinearLayout(context);
        titleContainer.setOrientation(LinearLayout.HORIZONTAL);
        titleContainer.setPadding(leftPadding, 0, rightPadding, 0);
        applyDivider();
        // The indicator is added first, so it is drawn behind the titles.
        content.addView(indicatorContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // In adjust mode the title row is as wide as the navigator so the weights can split it.
        // Otherwise it wraps its titles and the scroll view scrolls it.
        content.addView(titleContainer, new LayoutParams(
                adjustMode ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        if (adjustMode) {
            addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            scrollView = new HorizontalScrollView(context);
            scrollView.setHorizontalScrollBarEnabled(false);
            // With fillViewport set, a short row still stretches to the navigator's width.
            scrollView.setFillViewport(true);
            scrollView.addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }

        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = adapter.getTitleView(context, i);
            titles.add(title);
            if (title instanceof View) {
                // Adjust mode gives each title weight 1 over width 0, so four titles on a 400 px
                // row get 100 px each.
                LinearLayout.LayoutParams lp = adjustMode
                        ? new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f)
                        : new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                titleContainer.addView((View) title, lp);
            }
        }
        indicator = adapter.getIndicator(context);
        if (indicator instanceof View) {
            View indicatorView = (View) indicator;
            ViewGroup.LayoutParams lp = indicatorView.getLayoutParams();
            // An indicator that already has FrameLayout params keeps them, such as its gravity or
            // height; it gets full-size params only when it has none of that type.
            if (!(lp instanceof LayoutParams)) {
                lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            }
            indicatorContainer.addView(indicatorView, lp);
        }
        // If the new adapter is shorter, the old index would be out of range, so the selection
        // falls back to the first title.
        if (selectedIndex >= count) {
            selectedIndex = 0;
        }
        // Titles and indicator start in the settled state for the current selection; positions are
        // supplied later, in onLayout.
        applySelection(selectedIndex, true);
        if (indicator != null) {
            indicator.onPageSelected(selectedIndex);
        }
    }

    /**
     * Marks one title selected and the others deselected. When settled, each title also gets its
     * fully entered or fully left state.
     */
    private void applySelection(int index, boolean settled) {
        int count = titles.size();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = titles.get(i);
            if (title == null) {
                continue;
            }
            if (i == index) {
                title.onSelected(i, count);
                if (settled) {
                    // Settled states use fraction 1, the end of the enter or leave transition.
                    title.onEnter(i, count, 1f, false);
                }
            } else {
                title.onDeselected(i, count);
                if (settled) {
                    title.onLeave(i, count, 1f, false);
                }
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (titleContainer == null) {
            return;
        }
        // Positions are rebuilt on every layout because title widths and bounds can change with
        // it.
        collectPositions();
        if (indicator != null) {
            indicator.onPositionDataProvide(positions);
        }
        // While idle, the indicator is placed on the selected title and the row jumps there
        // without animation; during a swipe, onPageScrolled does both.
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            if (indicator != null) {
                indicator.onPageScrolled(selectedIndex, 0f, 0);
            }
            scrollToTitle(selectedIndex, 0f, false);
        }
    }

    private void collectPositions() {
        positions.clear();
        int baseLeft = titleContainer.getLeft();
        int baseTop = titleContainer.getTop();
        for (int i = 0; i < titleContainer.getChildCount(); i++) {
            View v = titleContainer.getChildAt(i);
            PositionData data = new PositionData();
            // Child bounds are relative to titleContainer, so its offset is added. The container's
            // padding is already included in each child's left.
            data.left = baseLeft + v.getLeft();
            data.top = baseTop + v.getTop();
            data.right = baseLeft + v.getRight();
            data.bottom = baseTop + v.getBottom();
            if (v instanceof TextView) {
                TextView textView = (TextView) v;
                Paint paint = textView.getPaint();
                CharSequence text = textView.getText();
                int textWidth = text == null ? 0 : (int) paint.measureText(text.toString());
                Paint.FontMetrics fm = paint.getFontMetrics();
                int textHeight = (int) (fm.bottom - fm.top);
                // A TextView's content box is its measured text centred in the view. Example: a
                // title spanning 20 to 120 with text 40 px wide gets content from 50 to 90. The
                // height uses the font's top-to-bottom extent, not the actual glyphs.
                data.contentLeft = data.left + (data.width() - textWidth) / 2;
                data.contentRight = data.contentLeft + textWidth;
                data.contentTop = data.top + (data.height() - textHeight) / 2;
                data.contentBottom = data.contentTop + textHeight;
            } else {
                // Other views use their padding box as the content box.
                data.contentLeft = data.left + v.getPaddingLeft();
                data.contentRight = data.right - v.getPaddingRight();
                data.contentTop = data.top + v.getPaddingTop();
                data.contentBottom = data.bottom - v.getPaddingBottom();
            }
            positions.add(data);
        }
    }

    /**
     * Scrolls the row so that the point between title position and the next one, at offset,
     * is in the middle.
     */
    private void scrollToTitle(int position, float offset, boolean smooth) {
        if (scrollView == null || positions.isEmpty()) {
            return;
        }
        // The index is clamped to the known titles. For the last title there is no next one, so
        // from and to are equal.
        int current = Math.max(0, Math.min(position, positions.size() - 1));
        int next = Math.min(current + 1, positions.size() - 1);
        float from = positions.get(current).horizontalCenter();
        float to = positions.get(next).horizontalCenter();
        // Example: centres at 150 and 250, offset 0.4 and a 400 px wide scroll view give x = 150 +
        // 40 - 200 = -10.
        int x = (int) (from + (to - from) * offset - scrollView.getWidth() / 2f);
        if (smooth) {
            scrollView.smoothScrollTo(x, 0);
        } else {
            scrollView.scrollTo(x, 0);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (adapter == null) {
            return;
        }
        // A growing offset means moving toward the next page; for example, 0.2 followed by 0.3
        // gives true. The first call compares against 0, or against the last offset of an earlier
        // swipe.
        boolean leftToRight = positionOffset >= lastOffset;
        lastOffset = positionOffset;
        int count = titles.size();
        if (position >= 0 && position < count && titles.get(position) != null) {
            // The current title leaves and the next one enters by the same offset, so at 0.3 the
            // next title is 30% entered.
            titles.get(position).onLeave(position, count, positionOffset, leftToRight);
        }
        if (position + 1 < count && titles.get(position + 1) != null) {
            titles.get(position + 1).onEnter(position + 1, count, positionOffset, leftToRight);
        }
        if (indicator != null) {
            indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
        // Only a swipe in progress moves the row here; while idle, scrolling is left to onLayout
        // and onPageSelected.
        if (scrollState != ViewPager.SCROLL_STATE_IDLE) {
            scrollToTitle(position, positionOffset, false);
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (adapter == null) {
            return;
        }
        selectedIndex = position;
        // During a swipe only the selected flags change, and the enter and leave fractions stay
        // with onPageScrolled until the pager goes idle.
        applySelection(position, scrollState == ViewPager.SCROLL_STATE_IDLE);
        if (indicator != null) {
            indicator.onPageSelected(position);
        }
        // A selection made without a swipe, such as the initial one from
        // MagicIndicatorHelper.bind, animates the row to the title.
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            scrollToTitle(position, 0f, true);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        scrollState = state;
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            // On reaching idle every title is set fully entered or fully left, whatever offset the
            // last scroll callback had.
            applySelection(selectedIndex, true);
        }
        if (indicator != null) {
            indicator.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onAttachToMagicIndicator() {
        // Forces a layout so that positions are collected and the indicator is placed once the
        // navigator is in its new parent.
        requestLayout();
    }

    @Override
    public void onDetachFromMagicIndicator() {
    }
}
