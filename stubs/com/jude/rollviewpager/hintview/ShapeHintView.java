// Stand-in for RollViewPager 1.4.x com.jude.rollviewpager.hintview.ShapeHintView (the library is
// not served here). The page indicator of a RollPagerView: a row of one drawable per page, the
// current page's in the focus drawable and the others in the normal one.
package com.jude.rollviewpager.hintview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

public abstract class ShapeHintView extends LinearLayout {

    private ImageView[] dots = new ImageView[0];
    private int current;

    public ShapeHintView(Context context) {
        super(context);
    }

    public abstract Drawable makeFocusDrawable();

    public abstract Drawable makeNormalDrawable();

    /** Lays out one dot for each of length pages, placed by gravity. */
    public void initView(int length, int gravity) {
        removeAllViews();
        setOrientation(HORIZONTAL);
        setGravity(gravity | Gravity.CENTER_VERTICAL);
        int margin = (int) (3 * getResources().getDisplayMetrics().density);
        dots = new ImageView[length];
        for (int i = 0; i < length; i++) {
            ImageView dot = new ImageView(getContext());
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.setMargins(margin, 0, margin, 0);
            dot.setImageDrawable(i == 0 ? makeFocusDrawable() : makeNormalDrawable());
            addView(dot, lp);
            dots[i] = dot;
        }
        current = 0;
    }

    /** Marks the page now shown. */
    public void setCurrent(int current) {
        if (current < 0 || current >= dots.length) {
            return;
        }
        if (this.current < dots.length) {
            dots[this.current].setImageDrawable(makeNormalDrawable());
        }
        dots[current].setImageDrawable(makeFocusDrawable());
        this.current = current;
    }
}
