// Stand-in for LabelsView 1.x com.donkingliang.labels.LabelsView (the library is not served here).
// Shows a list of texts as labels that wrap into rows. A tap on a label reports the click and then
// flips that label's selection, reporting the change.
package com.donkingliang.labels;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays text labels out in rows with a fixed 8dp gap and wraps to a new row when the next label
 * would pass the width; a tap reports the click and then flips that label's selection. Colours,
 * padding, corner radius and spacing are fixed in code, and the AttributeSet goes only to
 * ViewGroup. The library reads its own XML attributes for label colours, backgrounds, text and
 * margins, but in this stub those attributes have no effect.
 */
public class LabelsView extends ViewGroup {

    private static final int SELECTED_COLOR = 0xFFFF6F8E;
    private static final int NORMAL_COLOR = 0xFFF2F2F2;

    private final int spacing;
    private final List<String> labels = new ArrayList<>();
    private OnLabelClickListener labelClickListener;
    private OnLabelSelectChangeListener labelSelectChangeListener;

    public LabelsView(Context context) {
        this(context, null);
    }

    public LabelsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = dp(8);
    }

    public interface OnLabelClickListener {
        void onLabelClick(View label, String labelText, int position);
    }

    public interface OnLabelSelectChangeListener {
        void onLabelSelectChange(View label, String labelText, boolean isSelect, int position);
    }

    public void setOnLabelClickListener(OnLabelClickListener l) {
        labelClickListener = l;
    }

    public void setOnLabelSelectChangeListener(OnLabelSelectChangeListener l) {
        labelSelectChangeListener = l;
    }

    /** Shows these texts, one label each, none selected. */
    public void setLabels(List<String> labels) {
        removeAllViews();
        this.labels.clear();
        if (labels != null) {
            this.labels.addAll(labels);
        }
        for (int i = 0; i < this.labels.size(); i++) {
            addView(makeLabel(this.labels.get(i), i));
        }
    }

    /** Selects the labels at these positions and no other. */
    public void setSelects(int... positions) {
        for (int i = 0; i < getChildCount(); i++) {
            boolean select = false;
            for (int p : positions) {
                if (p == i) {
                    select = true;
                    break;
                }
            }
            setLabelSelected(getChildAt(i), select);
        }
    }

    private void setLabelSelected(View label, boolean selected) {
        if (label.isSelected() != selected) {
            label.setSelected(selected);
            if (labelSelectChangeListener != null) {
                int position = indexOfChild(label);
                labelSelectChangeListener.onLabelSelectChange(label, labels.get(position), selected, position);
            }
        }
    }

    private TextView makeLabel(String text, int position) {
        TextView label = new TextView(getContext());
        label.setText(text);
        label.setGravity(Gravity.CENTER);
        label.setPadding(dp(12), dp(5), dp(12), dp(5));
        label.setTextColor(new ColorStateList(
                new int[][]{{android.R.attr.state_selected}, {}},
                new int[]{0xFFFFFFFF, 0xFF666666}));
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_selected}, shape(SELECTED_COLOR));
        background.addState(new int[]{}, shape(NORMAL_COLOR));
        label.setBackground(background);
        label.setOnClickListener(v -> {
            int index = indexOfChild(v);
            if (labelClickListener != null) {
                labelClickListener.onLabelClick(v, labels.get(index), index);
            }
            setLabelSelected(v, !v.isSelected());
        });
        return label;
    }

    private GradientDrawable shape(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(dp(14));
        return drawable;
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (lineWidth > 0 && lineWidth + spacing + w > maxWidth) {
                height += lineHeight + spacing;
                usedWidth = Math.max(usedWidth, lineWidth);
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += (lineWidth > 0 ? spacing : 0) + w;
            lineHeight = Math.max(lineHeight, h);
        }
        height += lineHeight;
        usedWidth = Math.max(usedWidth, lineWidth);
        setMeasuredDimension(
                resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + spacing;
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
