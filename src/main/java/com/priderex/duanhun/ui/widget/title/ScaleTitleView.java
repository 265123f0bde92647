/*
 * A pager title that shrinks as its page is scrolled away, grows back as it is scrolled in, and
 * draws its text bold only while selected.
 */
package com.priderex.duanhun.ui.widget.title;

import android.content.Context;

import com.priderex.duanhun.ui.widget.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * A title view with scale effect.
 */
public class ScaleTitleView extends SimplePagerTitleView {

    private float minScale = 0.75f;

    public ScaleTitleView(Context context) {
        super(context);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        super.onEnter(index, totalCount, enterPercent, leftToRight);
        // Scales linearly from minScale up to 1: with 0.75, an enterPercent of 0.5 gives 0.75 +
        // 0.25 × 0.5 = 0.875.
        setScaleX(minScale + (1.0f - minScale) * enterPercent);
        setScaleY(minScale + (1.0f - minScale) * enterPercent);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        super.onLeave(index, totalCount, leavePercent, leftToRight);
        // The mirror of onEnter: a leavePercent of 0 keeps 1, 1 reaches minScale, and 0.5 gives
        // 0.875 at a minScale of 0.75.
        setScaleX((minScale - 1.0f) * leavePercent + 1.0f);
        setScaleY((minScale - 1.0f) * leavePercent + 1.0f);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        super.onSelected(index, totalCount);
        getPaint().setFakeBoldText(true);
        // Changing the paint does not redraw the view by itself, so a redraw is posted.
        postInvalidate();

    }

    @Override
    public void onDeselected(int index, int totalCount) {
        super.onDeselected(index, totalCount);
        getPaint().setFakeBoldText(false);
        postInvalidate();

    }

    public float getMinScale() {
        return minScale;
    }

    public void setMinScale(float minScale) {
        this.minScale = minScale;
    }
}
