/*
 * A bill row layout with a left icon, a text label, a right arrow and a divider line, whose icon,
 * text, margins, text style, line height and line visibility come from BillItemView XML
 * attributes. It falls back to the resource defaults held in the fields. Construction reads the
 * attributes once, applies margins and text style, then sets the icon and text and the line
 * visibility. Callers can later change the icon, text and line visibility through the two public
 * setters.
 */
package com.priderex.duanhun.bills.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priderex.duanhun.R;

public class BillItemView extends RelativeLayout {

    private Context context;
    private ImageView leftIcon;
    private TextView itemText;
    private ImageView arrowRight;
    private View lineView;

    /**
     * The default icon is looked up by resource name, so it is 0 if no drawable has that name.
     * Field initializers run before the constructor body, so every default here is ready when
     * initAttributes reads it.
     */
    private int defaultIcon = getResources().getIdentifier(
            "icon_bills_gift_expend", "drawable",
            getContext().getPackageName());
    private float leftMargin = getResources().getDimension(R.dimen.dp_15);
    private float rightMargin = getResources().getDimension(R.dimen.dp_15);
    private float textSize = getResources().getDimension(R.dimen.sp_15);
    private int textColor = getContext().getResources().getColor(R.color.color_333333);
    private float textStartMargin = getResources().getDimension(R.dimen.dp_15);
    private float lineHeight = getResources().getDimension(R.dimen.dp_0_5);

    public BillItemView(Context context) {
        this(context, null);
    }

    public BillItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All three constructors end here, so XML and code creation share the same setup.
     */
    public BillItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr);
    }

    private void initAttributes(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this.context = context;
        // The child views must be inflated before findViewById can find them and before applyStyle
        // changes their layout params.
        inflate(context, R.layout.layout_bill_item_view, this);

        // Attributes are read by index within the BillItemView styleable; each one falls back to
        // the matching field default. The array is recycled before the values are used.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BillItemView, defStyleAttr, 0);
        int leftIcon = typedArray.getResourceId(4, defaultIcon);
        String text = typedArray.getString(1);
        boolean viewLine = typedArray.getBoolean(0, true);
        float leftMargin = typedArray.getDimension(6, this.leftMargin);
        float rightMargin = typedArray.getDimension(5, this.rightMargin);
        float textSize = typedArray.getDimension(3, this.textSize);
        int textColor = typedArray.getColor(2, this.textColor);
        float textStartMargin = typedArray.getDimension(7, this.textStartMargin);
        float lineHeight = typedArray.getDimension(8, this.lineHeight);
        typedArray.recycle();

        this.leftIcon = findViewById(R.id.iv_left_icon);
        itemText = findViewById(R.id.tv_item_text);
        arrowRight = findViewById(R.id.iv_arrow_right);
        lineView = findViewById(R.id.view_line);

        applyStyle(leftMargin, rightMargin, textSize, textColor, textStartMargin, lineHeight);

        setIconAndText(leftIcon, text);

        setViewLine(viewLine);
    }

    private void applyStyle(float leftMargin, float rightMargin, float textSize, int textColor, float textStartMargin,
                            float lineHeight) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) leftIcon.getLayoutParams();
        // Dimensions arrive in pixels as floats and are truncated when cast; for example, 15.75 px
        // becomes a 15 px margin.
        layoutParams.setMarginStart((int) leftMargin);
        leftIcon.setLayoutParams(layoutParams);

        layoutParams = (RelativeLayout.LayoutParams) itemText.getLayoutParams();
        layoutParams.setMarginStart((int) textStartMargin);
        itemText.setLayoutParams(layoutParams);
        // The size is given in pixels because getDimension has already converted it, which avoids
        // scaling it a second time.
        itemText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        itemText.setTypeface(Typeface.DEFAULT);
        itemText.setTextColor(textColor);

        layoutParams = (RelativeLayout.LayoutParams) arrowRight.getLayoutParams();
        layoutParams.setMarginEnd((int) rightMargin);
        arrowRight.setLayoutParams(layoutParams);

        lineView.setMinimumHeight((int) lineHeight);
    }

    public void setIconAndText(@DrawableRes int drawableRes, String text) {
        leftIcon.setImageResource(drawableRes);
        itemText.setText(text);
    }

    /**
     * Passing true sets the line GONE and false makes it VISIBLE; the attribute read in
     * initAttributes defaults to true.
     */
    public void setViewLine(boolean hidden) {
        lineView.setVisibility(hidden ? GONE : VISIBLE);
    }
}
