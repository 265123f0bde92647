/*
 * Shows a one-line title whose text colour flips between the normal and the selected colour when
 * the navigator reports its page selected or deselected. The view's own selected state records
 * which colour is showing, so the colour setters repaint only when they change the visible colour.
 */
package com.priderex.duanhun.ui.widget.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import com.priderex.duanhun.ui.widget.magicindicator.buildins.commonnavigator.base.PagerTitleView;

/**
 * A one-line text title: the selected colour while its page is current, the normal colour
 * otherwise.
 */
public class SimplePagerTitleView extends TextView implements PagerTitleView {

    /**
     * Both start at 0 until set, and 0 is a fully transparent colour.
     */
    private int normalColor;
    private int selectedColor;

    public SimplePagerTitleView(Context context) {
        super(context);
        // Centred, single-line text cut with an ellipsis at the end, with 10dp of padding on left
        // and right only.
        setGravity(Gravity.CENTER);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
        if (!isSelected()) {
            setTextColor(normalColor);
        }
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
        if (isSelected()) {
            setTextColor(selectedColor);
        }
    }

    public int getNormalColor() {
        return normalColor;
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        // Marking the view selected is what lets setSelectedColor and setNormalColor later tell
        // which colour is on screen.
        setSelected(true);
        setTextColor(selectedColor);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setSelected(false);
        setTextColor(normalColor);
    }

    /**
     * The colour changes only at selection and does not fade while the pager scrolls.
     */
    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
    }
}
