/*
 * Fills the bubble's content layout with one TextView per given line, stacked top to bottom. The
 * base setupContent runs first. Each line then becomes a TextView with the content colour, a pixel
 * text size and 21 dp by 15 dp padding. Every view after the first is placed below the one before
 * it, with margins. The created views are kept in line order and returned by getContentTextViews.
 */
package com.priderex.duanhun.ui.widget.bubble;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class LeBubbleTextViews extends LeBubbleView implements Runnable {

    private TextView textView;
    /**
     * Null until setupContent has run.
     */
    private ArrayList<TextView> textViews;

    public LeBubbleTextViews(Context context) {
        super(context);
    }

    public LeBubbleTextViews(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LeBubbleTextViews(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void setupContent(float radius, int contentPaddingTop, int contentColor, float contentTextSize, String... lines) {
        super.setupContent(radius, contentPaddingTop, contentColor, contentTextSize, lines);
        textViews = new ArrayList<>(lines.length);
        int index = 0;
        View previousView = null;
        for (String line : lines) {
            textView = new TextView(context);
            // Every view gets a generated id, which the BELOW rule of the next line refers to;
            // RelativeLayout ignores a rule whose anchor id is 0. index only marks the first line.
            textView.setId(View.generateViewId());

            textView.setTextColor(contentColor);
            // COMPLEX_UNIT_PX means contentTextSize is taken as pixels, not sp.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentTextSize);
            textView.setText(line);

            int paddingHorizontal = dp2px(21.0F);
            int paddingVertical = dp2px(15.0F);
            textView.setPaddingRelative(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);

            if (index > 0) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                // 22 dp on each side, 1 dp above the previous line and 15 dp below.
                params.setMargins(dp2px(22.0F), dp2px(1.0F), dp2px(22.0F), dp2px(15.0F));
                // previousView is set by the end of the first pass, so it is non-null whenever
                // index > 0.
                params.addRule(RelativeLayout.BELOW, previousView.getId());

                textView.setLayoutParams(params);
                contentLayout.addView(textView, params);
            } else {
                // The first line has no rule, so it sits at the top of contentLayout.
                contentLayout.addView(textView);
            }

            textViews.add(textView);
            index = View.generateViewId();
            previousView = textView;
        }
    }

    public List<TextView> getContentTextViews() {
        return textViews;
    }
}
