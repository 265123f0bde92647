/*
 * A LinearLayout that builds its own children in code: an icon, a spacer and a text label, always
 * in that order. The XML constructor reads styleable values to size the icon, set the drawable,
 * set the text size, color and content, set the spacing, and fix the line count. Overriding
 * setSelected passes the selected state to the icon and the label, so selector drawables and color
 * lists on them follow the layout.
 */
package com.priderex.duanhun.community.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import com.priderex.duanhun.R;

public class IconTextLayout extends LinearLayout {
    private ImageView imageView;
    private TextView textView;
    private Space spacer;

    public TextView getTextView() {
        return textView;
    }

    public ImageView getImageView() {
        return imageView;
    }

    /**
     * Only adds the three children, which keep default layout params and no attribute styling.
     */
    public IconTextLayout(Context context) {
        super(context);
        initViews();
    }

    public IconTextLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
        // Values are read by position within R.styleable.IconTextLayout, so each index must match
        // that styleable's attribute order.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.IconTextLayout);
        // Without a size attribute the icon uses MATCH_PARENT in that direction.
        int iconWidth = typedArray.getDimensionPixelSize(2, LayoutParams.MATCH_PARENT);
        int iconHeight = typedArray.getDimensionPixelSize(0, LayoutParams.MATCH_PARENT);
        Drawable icon = typedArray.getDrawable(1);
        ColorStateList textColor = typedArray.getColorStateList(5);
        // The fallback of 15 is in pixels, because it is applied with COMPLEX_UNIT_PX below.
        float textSize = typedArray.getDimension(7, 15);
        CharSequence text = typedArray.getText(4);
        // The spacing is used for both width and height, so the gap is right in either a
        // horizontal or a vertical orientation.
        int spacing = typedArray.getDimensionPixelSize(3, 0);
        // Defaults to 1. setLines fixes the label to exactly this many lines, and longer text is
        // cut with an ellipsis at the end.
        int maxLine = typedArray.getInt(6, 1);
        imageView.setLayoutParams(new LayoutParams(iconWidth, iconHeight));
        if (null != icon) {
            imageView.setImageDrawable(icon);
        }
        spacer.setLayoutParams(new LayoutParams(spacing, spacing));
        textView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        if (null != textColor) {
            textView.setTextColor(textColor);
        }
        textView.setText(text);
        textView.setLines(maxLine);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        // Recycled only after every attribute has been read.
        typedArray.recycle();
    }

    private void initViews() {
        imageView = new ImageView(getContext());
        addView(imageView);
        spacer = new Space(getContext());
        addView(spacer);
        textView = new TextView(getContext());
        addView(textView);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // The children get the same state, so their state-based resources switch together.
        imageView.setSelected(selected);
        textView.setSelected(selected);
    }
}
