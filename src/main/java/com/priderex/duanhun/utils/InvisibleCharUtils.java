package com.priderex.duanhun.utils;

/**
 * Cleans nicknames of characters that take no visible space (zero-width spaces and joiners, bidi
 * marks, control characters), which users put in names to look blank or to disturb layout.
 */
public class InvisibleCharUtils {

    /**
     * text without its invisible characters; null stays null.
     */
    public static String removeInvisibleChars(String text) {
        if (text == null || text.isEmpty()) {
            return text;
        }
        StringBuilder builder = new StringBuilder(text.length());
        int i = 0;
        while (i < text.length()) {
            int codePoint = text.codePointAt(i);
            if (!isInvisible(codePoint)) {
                builder.appendCodePoint(codePoint);
            }
            i += Character.charCount(codePoint);
        }
        return builder.toString();
    }

    private static boolean isInvisible(int codePoint) {
        switch (Character.getType(codePoint)) {
            case Character.CONTROL:
            case Character.FORMAT:
            case Character.LINE_SEPARATOR:
            case Character.PARAGRAPH_SEPARATOR:
                return true;
            default:
                // U+3164 HANGUL FILLER and U+115F/U+1160 are letters that draw nothing.
                return codePoint == 0x3164 || codePoint == 0x115F || codePoint == 0x1160 || codePoint == 0xFFA0;
        }
    }
}
