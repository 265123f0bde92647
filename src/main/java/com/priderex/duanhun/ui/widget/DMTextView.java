/*
 * AppCompatTextView that always uses the DINAlternateBold asset font. The one- and two-argument
 * constructors chain to the three-argument one, which sets the typeface from TypefaceCache after
 * the superclass has read the XML attributes.
 */
package com.priderex.duanhun.ui.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.priderex.duanhun.utils.TypefaceCache;

public class DMTextView extends AppCompatTextView {

    public DMTextView(Context context) {
        this(context, null);
    }

    public DMTextView(Context context, @Nullable AttributeSet attrs) {
        // Passes the platform textViewStyle as the default style, so a view inflated without a
        // style still gets normal TextView defaults.
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public DMTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFont(context);
    }


    private void initFont(Context context){
        context.getAssets();
        Typeface typeface = TypefaceCache.getTypeface(context, "fonts/DINAlternateBold.ttf");
        setTypeface(typeface);
    }
}
