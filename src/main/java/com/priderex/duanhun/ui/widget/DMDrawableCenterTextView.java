/*
 * Text view with centred drawables that sets the DINAlternateBold font from assets, fetched
 * through TypefaceCache, in each of its constructors. The font therefore applies both when the
 * view is built in code and when it is inflated from XML.
 */
package com.priderex.duanhun.ui.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.priderex.duanhun.utils.TypefaceCache;
import com.priderex.xchat_android_library.widget.DrawableCenterTextView;

public class DMDrawableCenterTextView extends DrawableCenterTextView {
    public DMDrawableCenterTextView(Context context) {
        super(context);
        initFont(context);
    }

    public DMDrawableCenterTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initFont(context);
    }

    public DMDrawableCenterTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFont(context);
    }


    /**
     * Runs after the superclass constructor, so it replaces any typeface the XML attributes set.
     */
    private void initFont(Context context){
        context.getAssets();
        Typeface typeface = TypefaceCache.getTypeface(context, "fonts/DINAlternateBold.ttf");
        setTypeface(typeface);
    }
}
