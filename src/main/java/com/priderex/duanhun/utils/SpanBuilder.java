package com.priderex.duanhun.utils;

import android.graphics.drawable.ColorDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.TextView;

import com.priderex.duanhun.common.widget.GlideImageSpan;

/**
 * Builds the text of a TextView out of inline images loaded from URLs.
 */
public class SpanBuilder {

    private final SpannableStringBuilder spannable = new SpannableStringBuilder();
    private final TextView textView;

    public SpanBuilder(TextView textView) {
        this.textView = textView;
    }

    /**
     * Appends the image at url, heightPixels high; an empty url adds nothing.
     */
    public SpanBuilder appendSpan(String url, int heightPixels) {
        if (TextUtils.isEmpty(url)) {
            return this;
        }
        int start = spannable.length();
        spannable.append("-");
        spannable.setSpan(new GlideImageSpan(new ColorDrawable(0), textView, url, heightPixels),
                start, spannable.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return this;
    }

    public SpannableStringBuilder getSpannable() {
        return spannable;
    }
}
