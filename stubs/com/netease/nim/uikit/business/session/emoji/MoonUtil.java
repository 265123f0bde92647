// Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit, a source module of the original project,
// not served), written from this app's calls: shows the
// emoticon tags in a text as emoticons (see EmojiManager). The scale sets an emoticon's size: 1 is
// twice the text's size, so 0.5 matches the text. The align is 0 to sit on the line's bottom, 1 to
// sit on the text's baseline.
package com.netease.nim.uikit.business.session.emoji;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ReplacementSpan;
import android.view.View;
import android.widget.TextView;

import java.util.regex.Matcher;

public final class MoonUtil {

    private static final float DEFAULT_SCALE = 0.5f;
    private static final int ALIGN_BOTTOM = 0;

    private MoonUtil() {
    }

    /** Sets the text on the view (a TextView), with its emoticon tags shown as emoticons. */
    public static void identifyFaceExpression(Context context, View textView, String value, int align) {
        ((TextView) textView).setText(replaceEmoticons(context, value, DEFAULT_SCALE, align));
    }

    /** The text with its emoticon tags shown as emoticons. */
    public static SpannableString replaceEmoticons(Context context, String value, float scale, int align) {
        SpannableString text = new SpannableString(value == null ? "" : value);
        markEmoticons(text, 0, text.length(), scale, align);
        return text;
    }

    /** Shows the emoticon tags typed or pasted into an edited text (count characters at start). */
    public static void replaceEmoticons(Context context, Editable editable, int start, int count) {
        if (count <= 0 || editable.length() < start + count) {
            return;
        }
        // A tag may have been completed by the new characters, so look a little before them too.
        int from = Math.max(0, start - 8);
        markEmoticons(editable, from, start + count, DEFAULT_SCALE, ALIGN_BOTTOM);
    }

    private static void markEmoticons(Spannable text, int from, int to, float scale, int align) {
        Matcher matcher = EmojiManager.getPattern().matcher(text);
        matcher.region(from, to);
        while (matcher.find()) {
            if (text.getSpans(matcher.start(), matcher.end(), EmoticonSpan.class).length > 0) {
                continue;
            }
            String emoji = EmojiManager.getEmoji(matcher.group());
            text.setSpan(new EmoticonSpan(emoji, scale * 2, align), matcher.start(), matcher.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /** Draws an emoji character in place of the tag it covers. */
    private static final class EmoticonSpan extends ReplacementSpan {

        private final String emoji;
        private final float sizeFactor;
        private final int align;

        EmoticonSpan(String emoji, float sizeFactor, int align) {
            this.emoji = emoji;
            this.sizeFactor = sizeFactor;
            this.align = align;
        }

        private Paint scaled(Paint paint) {
            Paint copy = new Paint(paint);
            copy.setTextSize(paint.getTextSize() * sizeFactor);
            return copy;
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            Paint emojiPaint = scaled(paint);
            if (fm != null) {
                Paint.FontMetricsInt metrics = emojiPaint.getFontMetricsInt();
                fm.ascent = Math.min(fm.ascent, metrics.ascent);
                fm.top = Math.min(fm.top, metrics.top);
                fm.descent = Math.max(fm.descent, metrics.descent);
                fm.bottom = Math.max(fm.bottom, metrics.bottom);
            }
            return (int) Math.ceil(emojiPaint.measureText(emoji));
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                         int bottom, Paint paint) {
            Paint emojiPaint = scaled(paint);
            float baseline = align == ALIGN_BOTTOM ? bottom - emojiPaint.getFontMetrics().descent : y;
            canvas.drawText(emoji, x, baseline, emojiPaint);
        }
    }
}
